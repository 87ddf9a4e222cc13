package com.evtatro.immoapp.xml;

import com.evtatro.immoapp.dvo.DVOImmoAppConfiguration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one DVOImmoAppConfiguration from the attributes of the immoAppMakler element. Tags are
 * matched by localName, which a SAX parser fills only when namespace processing is on.
 */
public class ImmoAppMaklerSAXHandler extends DefaultHandler 
{	
	//Im XML verwendete Tags und Attribute
	private static final String ELEMENT_ROOT_CONFIGURATION = "configuration";
	private static final String ELEMENT_IMMOAPPMAKLER = "immoAppMakler";
	private static final String ATTR_SERVER_URL = "server_url";
	private static final String ATTR_ANBIETERNR = "anbieternr";
	private static final String ATTR_HASH = "hash";
	private static final String ATTR_SORTANBIETER = "sortAnbieter";
	private static final String ATTR_UID = "uid";
	private static final String ATTR_DEMO = "isDemo";
	private static final String ATTR_IS_MAKLER_APP = "isMaklerApp";	
	private static final String ATTR_FIRMENNAME = "firmenname";
	private static final String ATTR_STRASSE = "strasse";
	private static final String ATTR_PLZ = "plz";
	private static final String ATTR_ORT = "ort";
	private static final String ATTR_TELEFON = "telefon";
	private static final String ATTR_FAX = "fax";
	
	//string builder zum auslesen der Charactersektion im XML File.
	private StringBuilder builder;
	
	//Rückgabe in Form des Objektes DVOImmoAppConfiguration(eine Entität).
	private DVOImmoAppConfiguration dvoImmoAppConfiguration;
	
	/**
	 * Gibt die Konfiguration in Form von DVOImmoAppConfiguration zurück.
	 * @return Die Konfiguration in Form von DVOImmoAppConfiguration.
	 */
	public DVOImmoAppConfiguration getDVOImmoAppConfiguration()
	{
		// Stays null until a configuration start tag is seen. A second configuration element
		// replaces the earlier object.
		return dvoImmoAppConfiguration;
	}
	
	//Konstruktor.
	public ImmoAppMaklerSAXHandler()
	{
		builder = new StringBuilder();
	}

	/**
	 * Liest jedes einzele Zeichen (character) ein.
	 * 
	 * @param ch
	 *            Das einzulleseneinde Zeichen.
	 * @param start
	 *            Startposition.
	 * @param length
	 *            Länge.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);		
		// A parser may deliver one text node in several chunks, so the chunks are appended, not
		// assigned.
		builder.append(ch, start, length);
	}

	/**
	 * Startet das parsen des Tags.
	 * 
	 * @param uri Der URI Namespace.
	 * @param localName Der lokale Name.
	 * @param qName Der Tagname.
	 * @param attributes Die Attribute des Tags.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		//Puffer leeren.
		builder.setLength(0);

		//Des aktuellen parsen Objektes wird eine lehre Instanz übergeben.
		if(ELEMENT_ROOT_CONFIGURATION.equals(localName))
		{
			// Must be opened before immoAppMakler. That branch writes into this object and throws
			// NullPointerException while it is still null.
			dvoImmoAppConfiguration = new DVOImmoAppConfiguration();					
		}
		else if (localName.equals(ELEMENT_IMMOAPPMAKLER))
		{
			//Die Attribute werden in das Objekt DVOImmoAppConfiguration geschrieben.
			dvoImmoAppConfiguration.setServerUrl(attributes.getValue(ATTR_SERVER_URL));
			// An attribute missing from the tag is stored as null.
			dvoImmoAppConfiguration.setAnbieterNr(attributes.getValue(ATTR_ANBIETERNR));
			dvoImmoAppConfiguration.setHash(attributes.getValue(ATTR_HASH));
			dvoImmoAppConfiguration.setSortAnbieter(attributes.getValue(ATTR_SORTANBIETER));
			dvoImmoAppConfiguration.setUid(attributes.getValue(ATTR_UID));
			
			//Das Flag gibt an, ob es sich um eine Makler-App handelt.
			boolean isMaklerApp = Boolean.parseBoolean(attributes.getValue(ATTR_IS_MAKLER_APP));
			// parseBoolean gives true only for "true" in any letter case. A missing attribute, "1"
			// or "yes" all give false.
			dvoImmoAppConfiguration.setMaklerApp(isMaklerApp);
			
			//Das Demoflag gibt an, ob es sich um eine Demo handelt.
			boolean isDemo = Boolean.parseBoolean(attributes.getValue(ATTR_DEMO));
			dvoImmoAppConfiguration.setDemo(isDemo);
			
			//Bei einer Makler-App sind die Angaben zum Makler
			//in folgenden Attributen verfügbar.
			if(isMaklerApp)
			{
				// The address fields are written only for a Makler app; otherwise they are left
				// untouched.
				dvoImmoAppConfiguration.setFirmenname(attributes.getValue(ATTR_FIRMENNAME));
				dvoImmoAppConfiguration.setStrasse(attributes.getValue(ATTR_STRASSE));
				dvoImmoAppConfiguration.setPlz(attributes.getValue(ATTR_PLZ));
				dvoImmoAppConfiguration.setOrt(attributes.getValue(ATTR_ORT));
				dvoImmoAppConfiguration.setTelefon(attributes.getValue(ATTR_TELEFON));
				dvoImmoAppConfiguration.setFax(attributes.getValue(ATTR_FAX));
			}
		}
	}

	/**
	 * Beendet das parsen des Tags.
	 * 
	 * @param uri Der URI Namespace.
	 * @param localName Der lokale Name.
	 * @param qName Der Tagname.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException 
	{
	}
}
