/*
 * Builds one DVOImmobilienObjekt from a SAX stream of property-listing XML. characters collects
 * text into a shared buffer that startElement clears, so when a leaf element ends the buffer holds
 * just that element's text. startElement creates the listing and image holders, reads the "text"
 * attributes and sets the geo and kontaktperson flags. endElement copies the buffered text into
 * the listing, either as a string or parsed as a number, and uses the flags to send shared tag
 * names such as ort, plz, strasse and land to either the location or the contact fields. Images
 * are gathered in a list that is attached when anhaenge closes, and getDVOImmobilienObjekt returns
 * the result once parsing is done.
 */
package com.evtatro.immoapp.xml;

import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektBild;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Every match compares localName, which SAX fills only when the parser is namespace aware, so the
 * parser feeding this handler must have namespace processing on.
 */
public class ImmobilienObjektSAXHandler extends DefaultHandler {

	/**
	 * Each start of this element replaces the current listing, so a document with several objekt
	 * elements leaves only the last one.
	 */
	private static final String ELEMENT_OBJEKT = "objekt";

	private static final String ELEMENT_ANBIETERNR = "anbieternr";
	private static final String ELEMENT_OBJEKTNR = "objektnr";
	private static final String ELEMENT_OBJEKT_TITEL = "objekt_titel";
	private static final String ELEMENT_VERMARKTUNGSART = "vermarktungsart";
	private static final String ELEMENT_OBJEKTART = "objektart";
	private static final String ELEMENT_NUTZUNGSART = "nutzungsart";
	private static final String ELEMENT_OBJEKTTYP = "objekttyp";
	private static final String ELEMENT_BAUJAHR = "baujahr";
	private static final String ELEMENT_BEZUG = "verfuegbar_ab";
	private static final String ELEMENT_PREIS_AUF_HOMEPAGE = "preis_auf_homepage";
	/**
	 * The start tag carries a text attribute that is read in startElement, while the element's
	 * content is parsed as a number in endElement.
	 */
	private static final String ATTR_PREIS_AUF_HOMEPAGE_TEXT = "text";
	private static final String ELEMENT_FLAECHE_AUF_HOMEPAGE = "flaeche_auf_homepage";
	private static final String ATTR_FLAECHE_AUF_HOMEPAGE_TEXT = "text";

	private static final String ELEMENT_WOHNFLAECHE = "wohnflaeche";
	private static final String ELEMENT_NUTZFLAECHE = "nutzflaeche";
	private static final String ELEMENT_GRUNDSTUECKSFLAECHE = "grundstuecksflaeche";
	private static final String ELEMENT_GESAMTNUTZFLAECHE = "gesamtnutzflaeche";
	private static final String ELEMENT_BUEROFLAECHE = "bueroflaeche";
	private static final String ELEMENT_GEWERBEFLAECHE = "gewerbeflaeche"; 
	private static final String ELEMENT_GESAMTFLAECHE = "gesamtflaeche";
	private static final String ELEMENT_VERKAUFSFLAECHE = "verkaufsflaeche";
	private static final String ELEMENT_LAGERFLAECHE = "lagerflaeche";
	private static final String ELEMENT_GASTROFLAECHE = "gastroflaeche";
	private static final String ELEMENT_FREIFLAECHE = "freiflaeche";
	private static final String ELEMENT_SONSTFLAECHE = "sonstflaeche";
	private static final String ELEMENT_VERWALTUNGSFLAECHE = "verwaltungsflaeche";
	private static final String ELEMENT_VERMIETBARE_FLAECHE = "vermietbare_flaeche";
	private static final String ELEMENT_FENSTERFRONT = "fensterfront";
	private static final String ELEMENT_ANZAHL_ZIMMER = "anzahl_zimmer";
	private static final String ELEMENT_ANZAHL_BADEZIMMER = "anzahl_badezimmer";
	private static final String ELEMENT_ANZAHL_SCHLAFZIMMER = "anzahl_schlafzimmer";
	private static final String ELEMENT_STP_GARAGE = "stp_garage";
	private static final String ELEMENT_STP_GARAGE_KAUFPREIS = "stp_garage_kaufpreis";
	private static final String ELEMENT_STP_FREIPLATZ = "stp_freiplatz";
	private static final String ELEMENT_STP_FREIPLATZ_MIETE = "stp_freiplatz_miete";
	private static final String ELEMENT_KAUTION = "kaution";
	private static final String ELEMENT_HAUSGELD = "hausgeld";
	private static final String ELEMENT_WAEHRUNG = "waehrung";
	private static final String ELEMENT_KALTMIETE = "kaltmiete";
	private static final String ELEMENT_WARMMIETE = "warmmiete";
	private static final String ELEMENT_HEIZKOSTEN = "heizkosten";
	private static final String ELEMENT_MIETPREIS_PRO_QM = "mietpreis_pro_qm";
	private static final String ELEMENT_KAUFPREIS_PRO_QM = "kaufpreis_pro_qm";
	private static final String ELEMENT_AUSSEN_COURTAGE = "aussen_courtage";

	private static final String ELEMENT_INNEN_COURTAGE = "innen_courtage";
	private static final String ELEMENT_NETTOKALTMIETE = "nettokaltmiete";
	private static final String ELEMENT_KAUFPREIS = "kaufpreis";
	private static final String ELEMENT_NEBENKOSTEN = "nebenkosten";
	private static final String ELEMENT_GEO = "geo";

	/**
	 * ort, plz, strasse and land are also the names of contact tags (see ELEMENT_KP_STRASSE and
	 * the lines after it), so the geo and kontaktperson flags decide which setters receive the
	 * text.
	 */
	private static final String ELEMENT_ORT = "ort";
	private static final String ELEMENT_PLZ = "plz";
	private static final String ELEMENT_REGIONALER_ZUSATZ = "regionaler_zusatz";
	private static final String ELEMENT_HAUSNUMMER = "hausnummer";
	private static final String ELEMENT_STRASSE = "strasse";
	private static final String ELEMENT_BUNDESLAND = "bundesland";
	private static final String ELEMENT_LAND = "land";
	private static final String ELEMENT_ETAGE = "etage";
	private static final String ELEMENT_OBJEKTBESCHREIBUNG = "objektbeschreibung";
	private static final String ELEMENT_AUSSTATTUNG = "ausstattung";
	private static final String ELEMENT_LAGE = "lage";
	private static final String ELEMENT_SONSTIGES = "sonstiges";

	private static final String ELEMENT_BILD = "bild";
	/**
	 * pfad and titel are matched in the main chain without any flag, so they need a bild to have
	 * started first, or dvoImmobilienBild is still null.
	 */
	private static final String ELEMENT_PFAD_BILD = "pfad";
	private static final String ELEMENT_TITEL_BILD = "titel";

	private static final String ELEMENT_KONTAKTPERSON = "kontaktperson";
	private static final String ELEMENT_KP_EMAIL_ZENTRALE = "email_zentrale";
	private static final String ELEMENT_KP_TEL_ZENTRALE = "tel_zentrale";
	private static final String ELEMENT_KP_TEL_FAX = "tel_fax";
	private static final String ELEMENT_KP_VORNAME = "vorname";
	private static final String ELEMENT_KP_NAME = "name";
	private static final String ELEMENT_KP_FIRMA = "firma";
	private static final String ELEMENT_KP_URL = "url";
	private static final String ELEMENT_KP_STRASSE = "strasse";
	private static final String ELEMENT_KP_PLZ = "plz";
	private static final String ELEMENT_KP_ORT = "ort";
	private static final String ELEMENT_KP_LAND = "land";

	private static final String ELEMENT_ANHAENGE = "anhaenge";

	/**
	 * Null until the first objekt start; every setter in endElement needs it, so all data tags
	 * must sit inside objekt.
	 */
	private DVOImmobilienObjekt dvoImmobilie;
	/**
	 * The image being filled; it is created at bild start and appended to the list at bild end.
	 */
	private DVOImmobilienObjektBild dvoImmobilienBild;

	/**
	 * True only between the start and end of geo, and it routes ort, plz, strasse and similar tags
	 * to the location fields.
	 */
	private boolean geo = false;
	private boolean kontaktperson = false;

	/**
	 * Starts as an empty list so that bild entries outside anhaenge still have a list to go to;
	 * each anhaenge start replaces it.
	 */
	private List<DVOImmobilienObjektBild> dvoImmobilienBilder = new ArrayList<DVOImmobilienObjektBild>();

	private StringBuilder builder = new StringBuilder();

	/**
	 * Returns the listing from the last objekt element, or null if the document had none.
	 */
	public DVOImmobilienObjekt getDVOImmobilienObjekt() {
		return this.dvoImmobilie;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one text node over several calls, for example "Ber" then "lin", so the
		// pieces are appended rather than assigned.
		this.builder.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Clearing on every start drops the whitespace and text seen before this tag, so a leaf's
		// end sees only its own content.
		this.builder.setLength(0); // Pufferbereich leeren

		if (localName.equals(ELEMENT_OBJEKT)) {
			this.dvoImmobilie = new DVOImmobilienObjekt();
		} else if (localName.equals(ELEMENT_PREIS_AUF_HOMEPAGE)) {
			// Attributes.getValue returns null when the attribute is absent, so the listing then
			// gets a null text.
			this.dvoImmobilie
					.setPreisAufHomepageText(attributes
							.getValue(ATTR_PREIS_AUF_HOMEPAGE_TEXT));
		} else if (localName.equals(ELEMENT_FLAECHE_AUF_HOMEPAGE)) {
			this.dvoImmobilie
					.setFlaecheAufHomepageText(attributes
							.getValue(ATTR_FLAECHE_AUF_HOMEPAGE_TEXT));
		} else if (localName.equals(ELEMENT_ANHAENGE)) {
			// Each anhaenge gets a fresh list, so images from an earlier block are not carried
			// into this one.
			this.dvoImmobilienBilder = new ArrayList<DVOImmobilienObjektBild>();
		} else if (localName.equals(ELEMENT_BILD)) {
			this.dvoImmobilienBild = new DVOImmobilienObjektBild();
		} else if (localName.equals(ELEMENT_GEO)) {
			this.geo = true;
		} else if (localName.equals(ELEMENT_KONTAKTPERSON)) {
			this.kontaktperson = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The list reference itself is handed to the listing, and later bild entries are added to
		// the same object until the next anhaenge start.
		if (localName.equals(ELEMENT_ANHAENGE)) {
			this.dvoImmobilie.setDvoImmobilienBilder(this.dvoImmobilienBilder);
		} else if (localName.equals(ELEMENT_BILD)) {
			// Appends the image filled by the pfad and titel tags since the matching bild start.
			this.dvoImmobilienBilder.add(this.dvoImmobilienBild);
		} else if (localName.equals(ELEMENT_ANBIETERNR)) {
			this.dvoImmobilie.setAnbieternr(builder.toString());
		} else if (localName.equals(ELEMENT_OBJEKTNR)) {
			this.dvoImmobilie.setObjektnr(builder.toString());
		} else if (localName.equals(ELEMENT_OBJEKT_TITEL)) {
			this.dvoImmobilie.setObjekt_titel(builder.toString());
		} else if (localName.equals(ELEMENT_VERMARKTUNGSART)) {
			this.dvoImmobilie.setVermarktungsart(builder.toString());
		} else if (localName.equals(ELEMENT_OBJEKTART)) {
			this.dvoImmobilie.setObjektart(builder.toString());
		} else if (localName.equals(ELEMENT_NUTZUNGSART)) {
			this.dvoImmobilie.setNutzungsart(builder.toString());
		} else if (localName.equals(ELEMENT_OBJEKTTYP)) {
			this.dvoImmobilie.setObjekttyp(builder.toString());
		} else if (localName.equals(ELEMENT_BAUJAHR)) {
			this.dvoImmobilie.setBaujahr(builder.toString());
		} else if (localName.equals(ELEMENT_BEZUG)) {
			this.dvoImmobilie.setBezug(builder.toString());
		} else if (localName.equals(ELEMENT_PREIS_AUF_HOMEPAGE)) {
			// Double.parseDouble trims surrounding whitespace, so "\n 72.5 \n" gives 72.5, but
			// "72,5" or empty text throws; the catch then skips the setter and the field keeps its
			// earlier value. The same pattern is used by every numeric tag below.
			try {
				this.dvoImmobilie.setPreisAufHomepage(Double.parseDouble(builder
						.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_FLAECHE_AUF_HOMEPAGE)) {
			try {
			this.dvoImmobilie.setFlaecheAufHomepage(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_WOHNFLAECHE)) {
			try {
			this.dvoImmobilie.setWohnflaeche(Double
					.parseDouble(builder.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_GRUNDSTUECKSFLAECHE)) {
			try {
			this.dvoImmobilie.setGrundstuecksflaeche(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_GESAMTNUTZFLAECHE)) {
			try {
			this.dvoImmobilie.setGesamtnutzflaeche(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_BUEROFLAECHE)) {
			try {
			this.dvoImmobilie.setBueroflaeche(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_GEWERBEFLAECHE)) {
			try {
			this.dvoImmobilie.setGewerbeflaeche(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_GESAMTFLAECHE)) {
			try {
			this.dvoImmobilie.setGesamtflaeche(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_VERKAUFSFLAECHE)) {
			try {
			this.dvoImmobilie.setVerkaufsflaeche(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_NUTZFLAECHE)) {
			try {
			this.dvoImmobilie.setNutzflaeche(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_LAGERFLAECHE)) {
			try {
			this.dvoImmobilie
					.setLagerflaeche(Double.parseDouble(builder.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_GASTROFLAECHE)) {
			try {
			this.dvoImmobilie.setGastronomieflaeche(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_FREIFLAECHE)) {
			try {
			this.dvoImmobilie.setFreiflaeche(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_SONSTFLAECHE)) {
			try {
			this.dvoImmobilie.setSonstigeflaeche(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_VERMIETBARE_FLAECHE)) {
			try {
			this.dvoImmobilie.setVermietbareflaeche(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_VERWALTUNGSFLAECHE)) {
			try {
			this.dvoImmobilie.setVerwaltungsflaeche(Double
					.parseDouble(builder.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_FENSTERFRONT)) {
			try {
			this.dvoImmobilie.setFensterfront(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_ANZAHL_ZIMMER)) {
			// Room and parking counts stay as strings, so a value like "2.5" or "3 1/2" is kept as
			// written.
			this.dvoImmobilie.setAnzahlzimmer(builder.toString());
		} else if (localName.equals(ELEMENT_ANZAHL_BADEZIMMER)) {
			this.dvoImmobilie.setAnzahlbadezimmer(builder.toString());
		} else if (localName.equals(ELEMENT_ANZAHL_SCHLAFZIMMER)) {
			this.dvoImmobilie.setAnzahlschlafzimmer(builder.toString());
		} else if (localName.equals(ELEMENT_STP_GARAGE)) {
			this.dvoImmobilie.setStpgarage(builder.toString());
		} else if (localName.equals(ELEMENT_STP_GARAGE_KAUFPREIS)) {
			try {
			this.dvoImmobilie.setStpgaragekaufpreis(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_STP_FREIPLATZ)) {
			this.dvoImmobilie.setStpfreiplatz(builder.toString());
		} else if (localName.equals(ELEMENT_STP_FREIPLATZ_MIETE)) {
			try {
			this.dvoImmobilie.setStpfreiplatzmiete(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_KAUTION)) {
			try {
			this.dvoImmobilie.setKaution(Double.parseDouble(builder.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_HAUSGELD)) {
			try {
			this.dvoImmobilie.setHausgeld(Double.parseDouble(builder.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_WAEHRUNG)) {
			this.dvoImmobilie.setWaehrung(builder.toString());
		} else if (localName.equals(ELEMENT_KALTMIETE)) {
			try {
			this.dvoImmobilie.setKaltmiete(Double.parseDouble(builder.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_WARMMIETE)) {
			try {
			this.dvoImmobilie.setWarmmiete(Double.parseDouble(builder.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_HEIZKOSTEN)) {
			try {
			this.dvoImmobilie.setHeizkosten(Double.parseDouble(builder.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_MIETPREIS_PRO_QM)) {
			try {
			this.dvoImmobilie.setMietpreis_pro_qm(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_KAUFPREIS_PRO_QM)) {
			try {
			this.dvoImmobilie.setKaufpreis_pro_qm(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_AUSSEN_COURTAGE)) {
			// Courtage is kept as free text, because it can hold wording as well as numbers.
			this.dvoImmobilie.setAussen_courtage(builder.toString());
		} else if (localName.equals(ELEMENT_INNEN_COURTAGE)) {
			this.dvoImmobilie.setInnen_courtage(builder.toString());
		} else if (localName.equals(ELEMENT_NETTOKALTMIETE)) {
			try {
			this.dvoImmobilie.setNettokaltmiete(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_KAUFPREIS)) {
			try {
			this.dvoImmobilie.setKaufpreis(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_NEBENKOSTEN)) {
			try {
			this.dvoImmobilie.setNebenkosten(Double.parseDouble(builder
					.toString()));
			} catch (NumberFormatException nfe) {
			}
		} else if (localName.equals(ELEMENT_OBJEKTBESCHREIBUNG)) {
			this.dvoImmobilie.setObjektbeschreibung(builder.toString());
		} else if (localName.equals(ELEMENT_AUSSTATTUNG)) {
			this.dvoImmobilie.setAusstattung(builder.toString());
		} else if (localName.equals(ELEMENT_LAGE)) {
			this.dvoImmobilie.setLage(builder.toString());
		} else if (localName.equals(ELEMENT_SONSTIGES)) {
			this.dvoImmobilie.setSonstiges(builder.toString());
		} else if (localName.equals(ELEMENT_PFAD_BILD)) {
			// Rewrites every "/original/" segment to "/medium/", so "img/original/1.jpg" becomes
			// "img/medium/1.jpg", and a path without that segment is kept unchanged.
			String bild = builder.toString().replace("/original/", "/medium/");
			this.dvoImmobilienBild.setUrl(bild);
		} else if (localName.equals(ELEMENT_TITEL_BILD)) {
			this.dvoImmobilienBild.setTitel(builder.toString());
		} else if (localName.equals(ELEMENT_GEO)) {
			// The flag is cleared before the geo block below runs, so the closing geo tag itself
			// never reaches that block.
			this.geo = false;
		} else if (localName.equals(ELEMENT_KONTAKTPERSON)) {
			this.kontaktperson = false;
		}
		// Runs after the main chain. ort, plz, strasse, land and the other location names have no
		// branch there, so their text arrives only through this block.
		if (geo) { // Über den GEO-Bereich
			if (localName.equals(ELEMENT_ORT)) {
				this.dvoImmobilie.setOrt(builder.toString());
			} else if (localName.equals(ELEMENT_PLZ)) {
				this.dvoImmobilie.setPlz(builder.toString());
			} else if (localName.equals(ELEMENT_REGIONALER_ZUSATZ)) {
				this.dvoImmobilie.setRegionalerZusatz(builder.toString());
			} else if (localName.equals(ELEMENT_HAUSNUMMER)) {
				this.dvoImmobilie.setHausnummer(builder.toString());
			} else if (localName.equals(ELEMENT_STRASSE)) {
				this.dvoImmobilie.setStrasse(builder.toString());
			} else if (localName.equals(ELEMENT_BUNDESLAND)) {
				this.dvoImmobilie.setBundesland(builder.toString());
			} else if (localName.equals(ELEMENT_LAND)) {
				this.dvoImmobilie.setLand(builder.toString());
			} else if (localName.equals(ELEMENT_ETAGE)) {
				// Integer.parseInt does not trim, so "3" gives 3, while " 3" or "EG" throws and
				// leaves etage unchanged.
				try {
				this.dvoImmobilie
						.setEtage(Integer.parseInt(builder.toString()));
				} catch (NumberFormatException nfe) {
				}
			}
		}
		// The contact fields are set only while inside kontaktperson, which keeps its strasse,
		// plz, ort and land apart from the location ones.
		if (kontaktperson) {
			if (localName.equals(ELEMENT_KP_EMAIL_ZENTRALE)) {
				this.dvoImmobilie.setKpEmailZentrale(builder.toString());
			} else if (localName.equals(ELEMENT_KP_TEL_ZENTRALE)) {
				this.dvoImmobilie.setKpTelZentrale(builder.toString());
			} else if (localName.equals(ELEMENT_KP_TEL_FAX)) {
				this.dvoImmobilie.setKpTelFax(builder.toString());
			} else if (localName.equals(ELEMENT_KP_VORNAME)) {
				this.dvoImmobilie.setKpVorname(builder.toString());
			} else if (localName.equals(ELEMENT_KP_NAME)) {
				this.dvoImmobilie.setKpName(builder.toString());
			} else if (localName.equals(ELEMENT_KP_FIRMA)) {
				this.dvoImmobilie.setKpFirma(builder.toString());
			} else if (localName.equals(ELEMENT_KP_STRASSE)) {
				// Same tag name as ELEMENT_STRASSE. Under kontaktperson it fills the contact
				// street, and under geo it fills the location street.
				this.dvoImmobilie.setKpStrasse(builder.toString());
			} else if (localName.equals(ELEMENT_KP_PLZ)) {
				this.dvoImmobilie.setKpPlz(builder.toString());
			} else if (localName.equals(ELEMENT_KP_ORT)) {
				this.dvoImmobilie.setKpOrt(builder.toString());
			} else if (localName.equals(ELEMENT_KP_LAND)) {
				this.dvoImmobilie.setKpLand(builder.toString());
			} else if (localName.equals(ELEMENT_KP_URL)) {
				this.dvoImmobilie.setKpUrl(builder.toString());
			}
		}
	}
}
