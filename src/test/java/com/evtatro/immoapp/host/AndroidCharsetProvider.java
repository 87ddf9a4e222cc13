package com.evtatro.immoapp.host;

import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

/**
 * Host stand-in: Android looks up charsets through ICU, which ignores '-' and '_' in their names,
 * so the app's getBytes(Xml.Encoding.UTF_8.toString()) asks for "UTF_8" and gets UTF-8 on a device.
 * The JDK under Robolectric does not know that name; this provider answers it the same way.
 */
public class AndroidCharsetProvider extends CharsetProvider {

	@Override
	public Charset charsetForName(String charsetName) {
		if (charsetName.indexOf('_') < 0) {
			return null;
		}
		String name = charsetName.replace('_', '-');
		return Charset.isSupported(name) ? Charset.forName(name) : null;
	}

	@Override
	public Iterator<Charset> charsets() {
		return Collections.emptyIterator();
	}
}
