package com.evtatro.immoapp.xml;

import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektBild;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektListe;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAXHandler zum auslesen und parsen der Immobilienliste in XML format.
 */

public class ImmobilienObjektListeSAXHandler extends DefaultHandler
{
	//Im XML verwendete Tags und Attribute
	private static final String ELE_OBJEKT = "objekt";
	private static final String ELE_OBJEKTNR = "objektnr";
	private static final String ELE_OBJEKT_TITEL = "objekt_titel";
	private static final String ELE_VERMARKTUNGSART = "vermarktungsart";
	private static final String ELE_OBJEKTART = "objektart";
	private static final String ELE_ORT = "ort";
	private static final String ELE_REGIONALER_ZUSATZ = "regionaler_zusatz";
	private static final String ELE_PREIS_AUF_HOMEPAGE = "preis_auf_homepage";
	private static final String ATTR_PREIS_AUF_HOMEPAGE_TEXT = "text";
	private static final String ELE_FLAECHE_AUF_HOMEPAGE = "flaeche_auf_homepage";
	private static final String ATTR_FLAECHE_AUF_HOMEPAGE_TEXT = "text";	
	private static final String ELE_BILD = "bild";
	private static final String ELE_BILD_PFAD = "pfad";
	/**
	 * All names are matched by local name alone, whatever the parent element. A "titel" or "pfad"
	 * outside a bild still writes into the last picture, and an "ort" anywhere sets the place of
	 * the current object.
	 */
	private static final String ELE_BILD_OBJEKT_TITEL = "titel";
		
	//string builder zum auslesen der Charactersektion im XML File.
	private StringBuilder builder;
	
	//Hilfsobjekt zum zusammenbauen der Immobilienliste
	private DVOImmobilienObjektListe<DVOImmobilienObjekt> immobilienListe; 
	
	//Hilfsobjekt zum zusammenbauen eines Objektes der Immobilienliste
	private DVOImmobilienObjekt dvoImmobilie;
	
	//Hilfsobjekt zum zusammenbauen eines Bildes des Immobilienobjektes
	private DVOImmobilienObjektBild dvoImmobilienBild;
	
	/**
	 * Gibt die Immobilienobjekt Liste in Form von DVOImmobilienObjektListe
	 * zurück.
	 * 
	 * @return Die Immobilienobjekt Liste in Form von DVOImmobilienObjektListe.
	 */
	public DVOImmobilienObjektListe<DVOImmobilienObjekt> getDVOImmobilienObjektListe()
	{
		// The list is created once per handler, so parsing a second document with the same
		// instance appends to the earlier results.
		return immobilienListe;
	}
	
	//Konstruktor.
	public ImmobilienObjektListeSAXHandler()
	{
		immobilienListe = new DVOImmobilienObjektListe<DVOImmobilienObjekt>();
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
		// The buffer is cleared at every start tag. At an end tag it therefore holds only the text
		// since the latest start tag, which is the body of a leaf element.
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
		if (localName.equals(ELE_OBJEKT))
		{
			// Price, area and pictures are written into this object. Such tags before the first
			// objekt throw NullPointerException.
			dvoImmobilie = new DVOImmobilienObjekt();
		}
		//wie in vorigen, aber werden um das addDVOImmobilienBild bequem
		//zum dvoImmobilie hinzufügen zu können
		else if (localName.equals(ELE_BILD))
		{
			dvoImmobilienBild = new DVOImmobilienObjektBild();
		}
		//Die Attribute werden in das Objekt DVOImmobilienObjekt geschrieben.
		else if (localName.equals(ELE_PREIS_AUF_HOMEPAGE))
		{
			// The display text comes from the attribute here. The numeric value is read from the
			// element body at its end tag.
			dvoImmobilie
					.setPreisAufHomepageText(attributes
							.getValue(ATTR_PREIS_AUF_HOMEPAGE_TEXT));
		} 
		else if (localName.equals(ELE_FLAECHE_AUF_HOMEPAGE)) 
		{
			dvoImmobilie
					.setFlaecheAufHomepageText(attributes
							.getValue(ATTR_FLAECHE_AUF_HOMEPAGE_TEXT));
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
		if(localName.equals(ELE_BILD))
		{
			// The picture is added at its closing tag, after pfad and titel have filled it.
			dvoImmobilie.addDVOImmobilienBild(dvoImmobilienBild);
		}
		else if(localName.equals(ELE_OBJEKT))
		{
			// An object enters the list only once its end tag is reached.
			immobilienListe.add(dvoImmobilie);
		}
		else if (localName.equals(ELE_OBJEKTNR))
		{
			dvoImmobilie.setObjektnr(builder.toString());
		}
		else if (localName.equals(ELE_OBJEKT_TITEL))
		{
			dvoImmobilie.setObjekt_titel(builder.toString());
		}
		else if (localName.equals(ELE_VERMARKTUNGSART))
		{
			dvoImmobilie.setVermarktungsart(builder.toString());
		} 
		else if (localName.equals(ELE_OBJEKTART)) 
		{
			dvoImmobilie.setObjektart(builder.toString());
		} 
		else if (localName.equals(ELE_ORT)) 
		{
			dvoImmobilie.setOrt(builder.toString());
		} 
		else if (localName.equals(ELE_REGIONALER_ZUSATZ)) 
		{
			dvoImmobilie.setRegionalerZusatz(builder.toString());
		} 
		else if (localName.equals(ELE_PREIS_AUF_HOMEPAGE)) 
		{
			try 
			{
				// Only a dot decimal is accepted, e.g. "249000.50". For "249.000,50" or an empty
				// body the setter is not called.
				dvoImmobilie.setPreisAufHomepage(Double.parseDouble(builder
						.toString()));
			} 
			catch (NumberFormatException e) 
			{
			}
		} 
		else if (localName.equals(ELE_FLAECHE_AUF_HOMEPAGE)) 
		{
			try 
			{
				dvoImmobilie.setFlaecheAufHomepage(Double.parseDouble(builder
						.toString()));
			} 
			catch (NumberFormatException e) 
			{
			}
		} 
		//Die URL verweist auf orginal Bilder. Deshalb wird das Teil
		//original durch small ersetzt.
		else if (localName.equals(ELE_BILD_PFAD)) 
		{
			// Every "/original/" segment becomes "/small/", e.g. "img/original/1.jpg" becomes
			// "img/small/1.jpg". Paths without that segment are kept as they are.
			String bild = builder.toString().replace("/original/", "/small/");
			dvoImmobilienBild.setUrl(bild);
		} 
		else if (localName.equals(ELE_BILD_OBJEKT_TITEL)) 
		{
			dvoImmobilienBild.setTitel(builder.toString());
		} 
	}
}
