/*
 * Builds one DVOUserData object from an XML document as a SAX parser reports its events.
 * startElement clears the shared text buffer at every opening tag and creates a fresh DVOUserData
 * when a userData element opens. characters collects the element text. endElement passes the
 * collected text to the setter that matches the closing element's local name. Field elements must
 * come after a userData start tag, because endElement calls setters on the object that start tag
 * creates.
 */
package com.evtatro.immoapp.xml;

import com.evtatro.immoapp.dvo.DVOUserData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserDataSAXHandler extends DefaultHandler {

	/**
	 * Object being filled. It stays null until a userData start tag arrives, and each later
	 * userData start replaces it, so the getter returns only the last one.
	 */
	private DVOUserData dvoUserData;
	/**
	 * Text of the element being read. Field elements are expected to hold no child elements, so
	 * the text between a start and end tag builds up here undisturbed.
	 */
	private StringBuilder builder = new StringBuilder();

	/**
	 * Tag names are compared case-sensitively with the localName that SAX reports. SAX fills
	 * localName only when the parser is namespace aware.
	 */
	private static final String ELEMENT_ANBIETERNR = "anbieternr";
	private static final String ELEMENT_AUFSICHTSBEHOERDE = "aufsichtsbehoerde";
	private static final String ELEMENT_BERUFSKAMMER = "berufskammer";
	private static final String ELEMENT_COLOR = "color";
	private static final String ELEMENT_EMAIL = "email";
	private static final String ELEMENT_FREITEXT = "freitext";
	private static final String ELEMENT_GESCHAEFTSFUEHRER = "geschaeftsfuehrer";
	private static final String ELEMENT_GESELLSCHAFTER = "gesellschafter";
	private static final String ELEMENT_HRB = "hrb";
	private static final String ELEMENT_HRB_NR = "hrb_nr";
	private static final String ELEMENT_LOGO = "logo";
	private static final String ELEMENT_MITGLIEDSCHAFTEN = "mitgliedschaften";
	private static final String ELEMENT_MOBIL = "mobil";
	private static final String ELEMENT_NACHNAME = "nachname";
	private static final String ELEMENT_ORT = "ort";
	private static final String ELEMENT_PLZ = "plz";
	private static final String ELEMENT_RECHTSFORM = "rechtsform";
	private static final String ELEMENT_REGISTERGERICHT = "registergericht";
	private static final String ELEMENT_STEUERNR = "steuernr";
	private static final String ELEMENT_STRASSE = "strasse";
	private static final String ELEMENT_TAETIGKEITEN = "taetigkeiten";
	private static final String ELEMENT_TECH_FIRMA = "tech_firma";
	private static final String ELEMENT_TECH_FIRMA_URL = "tech_firma_url";
	private static final String ELEMENT_TELEFAX = "telefax";
	private static final String ELEMENT_TELEFON = "telefon";
	private static final String ELEMENT_UID = "uid";
	private static final String ELEMENT_USER = "user";
	private static final String ELEMENT_USERDATA = "userData";
	private static final String ELEMENT_VORNAME = "vorname";
	private static final String ELEMENT_WWW = "www";
	private static final String ELEMENT_ZULASSUNGSBEHOERDE = "zulassungsbehoerde";
	private static final String ELEMENT_ZUST_IHK = "zust_ihk";

	public UserDataSAXHandler() {
		super();
	}

	/**
	 * Meant to be read after parsing ends. It returns null if the input had no userData element.
	 */
	public DVOUserData getDVOUserData() {
		return this.dvoUserData;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		this.builder.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Clearing here drops whitespace and text collected before this tag, such as indentation
		// between sibling elements. The buffer then holds only this element's own content when its
		// end tag arrives.
		this.builder.setLength(0);
		if (ELEMENT_USERDATA.equals(localName)) {
			this.dvoUserData = new DVOUserData();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Text is stored as read, without trimming, so surrounding spaces are kept and an empty
		// element gives an empty string. A value may contain newlines if the source does.
		if (ELEMENT_ANBIETERNR.equals(localName)) {
			this.dvoUserData.setAnbieternr(this.builder.toString());
		} else if (ELEMENT_AUFSICHTSBEHOERDE.equals(localName)) {
			this.dvoUserData.setAufsichtsbehoerde(this.builder.toString());
		} else if (ELEMENT_BERUFSKAMMER.equals(localName)) {
			this.dvoUserData.setBerufskammer(this.builder.toString());
		} else if (ELEMENT_COLOR.equals(localName)) {
			this.dvoUserData.setColor(this.builder.toString());
		} else if (ELEMENT_EMAIL.equals(localName)) {
			this.dvoUserData.setEmail(this.builder.toString());
		} else if (ELEMENT_FREITEXT.equals(localName)) {
			this.dvoUserData.setFreitext(this.builder.toString());
		} else if (ELEMENT_GESCHAEFTSFUEHRER.equals(localName)) {
			this.dvoUserData.setGeschaeftsfuehrer(this.builder.toString());
		} else if (ELEMENT_GESELLSCHAFTER.equals(localName)) {
			this.dvoUserData.setGesellschafter(this.builder.toString());
		} else if (ELEMENT_HRB.equals(localName)) {
			this.dvoUserData.setHrb(this.builder.toString());
		} else if (ELEMENT_HRB_NR.equals(localName)) {
			this.dvoUserData.setHrb_nr(this.builder.toString());
		} else if (ELEMENT_LOGO.equals(localName)) {
			this.dvoUserData.setLogo(this.builder.toString());
		} else if (ELEMENT_MITGLIEDSCHAFTEN.equals(localName)) {
			this.dvoUserData.setMitgliedschaften(this.builder.toString());
		} else if (ELEMENT_MOBIL.equals(localName)) {
			this.dvoUserData.setMobil(this.builder.toString());
		} else if (ELEMENT_NACHNAME.equals(localName)) {
			this.dvoUserData.setNachname(this.builder.toString());
		} else if (ELEMENT_ORT.equals(localName)) {
			this.dvoUserData.setOrt(this.builder.toString());
		} else if (ELEMENT_PLZ.equals(localName)) {
			this.dvoUserData.setPlz(this.builder.toString());
		} else if (ELEMENT_RECHTSFORM.equals(localName)) {
			this.dvoUserData.setRechtsform(this.builder.toString());
		} else if (ELEMENT_REGISTERGERICHT.equals(localName)) {
			this.dvoUserData.setRegistergericht(this.builder.toString());
		} else if (ELEMENT_STEUERNR.equals(localName)) {
			this.dvoUserData.setSteuernr(this.builder.toString());
		} else if (ELEMENT_STRASSE.equals(localName)) {
			this.dvoUserData.setStrasse(this.builder.toString());
		} else if (ELEMENT_TAETIGKEITEN.equals(localName)) {
			this.dvoUserData.setTaetigkeiten(this.builder.toString());
		} else if (ELEMENT_TECH_FIRMA.equals(localName)) {
			this.dvoUserData.setTech_firma(this.builder.toString());
		} else if (ELEMENT_TECH_FIRMA_URL.equals(localName)) {
			this.dvoUserData.setTech_firma_url(this.builder.toString());
		} else if (ELEMENT_TELEFAX.equals(localName)) {
			this.dvoUserData.setTelefax(this.builder.toString());
		} else if (ELEMENT_TELEFON.equals(localName)) {
			this.dvoUserData.setTelefon(this.builder.toString());
		} else if (ELEMENT_UID.equals(localName)) {
			// Reached only after every earlier name failed to match, so a name can match at most
			// one branch.
			this.dvoUserData.setUid(this.builder.toString());
		} else if (ELEMENT_USER.equals(localName)) {
			this.dvoUserData.setUser(this.builder.toString());
		} else if (ELEMENT_VORNAME.equals(localName)) {
			this.dvoUserData.setVorname(this.builder.toString());
		} else if (ELEMENT_WWW.equals(localName)) {
			this.dvoUserData.setWww(this.builder.toString());
		} else if (ELEMENT_ZULASSUNGSBEHOERDE.equals(localName)) {
			this.dvoUserData.setZulassungsbehoerde(this.builder.toString());
		} else if (ELEMENT_ZUST_IHK.equals(localName)) {
			// Closing tags with any other name, including userData itself, fall through without
			// effect, and the buffer is reset at the next start tag.
			this.dvoUserData.setZust_ihk(this.builder.toString());
		}
	}

}
