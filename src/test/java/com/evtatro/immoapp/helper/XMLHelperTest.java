/*
 * Checks that getStringFromEntity turns a response holding HTML entities, which plain XML leaves
 * undefined, into text that a standard SAX parser reads without error.
 */
package com.evtatro.immoapp.helper;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHelperTest {

	@Test
	public void htmlEntitiesOfAResponseAreDeclared() throws Exception {
		String xml = XMLHelper.getStringFromEntity(new StringEntity(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><preis>250.000 &euro; &rang; &epsilon;</preis>", "UTF-8"));
		final StringBuilder text = new StringBuilder();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
			@Override
			public void characters(char[] ch, int start, int length) {
				text.append(ch, start, length);
			}
		});
		// The parser must resolve euro, rang and epsilon to U+20AC, U+232A and U+03B5.
		assertEquals("250.000 \u20ac \u232a \u03b5", text.toString());
	}
}
