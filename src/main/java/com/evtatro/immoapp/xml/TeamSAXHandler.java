/*
 * Builds a DVOTeam tree from a SAX stream of team XML nested as teamData, standort, position and
 * mitarbeiter. startElement clears the shared text buffer and creates the node for each container
 * tag, taking its name from standort's name attribute or position's type attribute. characters
 * fills the buffer, and endElement copies leaf text into the current mitarbeiter. When a container
 * closes, endElement adds it to its parent's list, sets its back-reference and starts a fresh
 * child list. getDvoTeam returns the tree after teamData has closed.
 */
package com.evtatro.immoapp.xml;

import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.dvo.DVOMitarbeiter;
import com.evtatro.immoapp.dvo.DVOPosition;
import com.evtatro.immoapp.dvo.DVOStandort;
import com.evtatro.immoapp.dvo.DVOTeam;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TeamSAXHandler extends DefaultHandler {

	private static final String ELEMENT_TEAMDATA = "teamData";

	private static final String ELEMENT_STANDORT = "standort";
	private static final String ATTRIBUTE_NAME = "name";

	private static final String ELEMENT_POSITION = "position";
	private static final String ATTRIBUTE_TYPE = "type";

	private static final String ELEMENT_MITARBEITER = "mitarbeiter";
	private static final String ELEMENT_VORNAME = "vorname";
	private static final String ELEMENT_NACHNAME = "nachname";
	private static final String ELEMENT_EMAIL = "email";
	private static final String ELEMENT_TEL = "tel";
	private static final String ELEMENT_FAX = "fax";
	private static final String ELEMENT_EXTRA1 = "extra1";
	private static final String ELEMENT_EXTRA2 = "extra2";
	private static final String ELEMENT_TEXT = "text";
	private static final String ELEMENT_FOTO = "foto";

	/**
	 * The node currently open at each level. Each is replaced when its start tag arrives and is
	 * still read when its children and its own end tag are handled.
	 */
	private DVOTeam dvoTeam;
	private DVOStandort dvoStandort;
	private DVOPosition dvoPosition;
	private DVOMitarbeiter dvoMitarbeiter;

	/**
	 * Lists that are still being filled. Each one is handed to its parent and then replaced by a
	 * new list, so every parent keeps its own children.
	 */
	private List<DVOStandort> dvoStandortListe;
	private List<DVOMitarbeiter> dvoMitarbeiterListe;
	private List<DVOPosition> dvoPositionListe;

	private StringBuilder builder = new StringBuilder();
	
	private final ImmoAppApplication immoAppApplication;
	
	/**
	 * The three lists start empty here, and the constructor is the only place the standort list is
	 * created, so one handler builds one team.
	 */
	public TeamSAXHandler(ImmoAppApplication immoAppApplication){
		this.immoAppApplication = immoAppApplication;
		this.dvoStandortListe = new ArrayList<DVOStandort>();
		this.dvoMitarbeiterListe = new ArrayList<DVOMitarbeiter>();
		this.dvoPositionListe = new ArrayList<DVOPosition>();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one text node in several pieces, so they are appended until the element
		// ends.
		this.builder.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Clears text from earlier siblings, so a leaf's end sees only its own content.
		this.builder.setLength(0); // Pufferbereich leeren

		if (ELEMENT_TEAMDATA.equals(localName)) {
			this.dvoTeam = new DVOTeam();
		} else if (localName.equals(ELEMENT_STANDORT)) {
			this.dvoStandort = new DVOStandort();
			this.dvoStandort.setName(attributes.getValue(ATTRIBUTE_NAME));
		} else if (localName.equals(ELEMENT_POSITION)) {
			this.dvoPosition = new DVOPosition();
			// The position's name comes from its type attribute, which is null if that attribute
			// is missing.
			this.dvoPosition.setName(attributes.getValue(ATTRIBUTE_TYPE));
		} else if (localName.equals(ELEMENT_MITARBEITER)) {
			this.dvoMitarbeiter = new DVOMitarbeiter();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Order matters here: the employee list is attached before it is replaced on the line that
		// creates a new list. Otherwise the position would get the empty new list.
		if (localName.equals(ELEMENT_POSITION)) {
			this.dvoPosition.setDvoMitarbeiterListe(dvoMitarbeiterListe);
			this.dvoPositionListe.add(this.dvoPosition);
			// Each closing position sets the same list again, so the standort always holds every
			// position closed so far. This needs a standort to be open.
			this.dvoStandort.setDvoPositionListe(this.dvoPositionListe);
			this.dvoMitarbeiterListe = new ArrayList<DVOMitarbeiter>();
			this.dvoPosition.setDvoStandort(dvoStandort);
		} else if (localName.equals(ELEMENT_MITARBEITER)) {
			// Adds the employee to the current position's list and links it back to the position
			// that is open.
			this.dvoMitarbeiterListe.add(this.dvoMitarbeiter);
			this.dvoMitarbeiter.setDvoposition(this.dvoPosition);
		} else if (localName.equals(ELEMENT_VORNAME)) {
			this.dvoMitarbeiter.setVorname(builder.toString());
		} else if (localName.equals(ELEMENT_NACHNAME)) {
			this.dvoMitarbeiter.setNachname(builder.toString());
		} else if (localName.equals(ELEMENT_EMAIL)) {
			this.dvoMitarbeiter.setEmail(builder.toString());
		} else if (localName.equals(ELEMENT_TEL)) {
			this.dvoMitarbeiter.setTel(builder.toString());
		} else if (localName.equals(ELEMENT_FAX)) {
			this.dvoMitarbeiter.setFax(builder.toString());
		} else if (localName.equals(ELEMENT_EXTRA1)) {
			this.dvoMitarbeiter.setExtra1(builder.toString());
		} else if (localName.equals(ELEMENT_EXTRA2)) {
			this.dvoMitarbeiter.setExtra2(builder.toString());
		} else if (localName.equals(ELEMENT_TEXT)) {
			this.dvoMitarbeiter.setText(builder.toString());
		} else if (localName.equals(ELEMENT_FOTO)) {
			this.dvoMitarbeiter.setFoto(builder.toString());
		} else if (localName.equals(ELEMENT_STANDORT)) {
			this.dvoStandortListe.add(this.dvoStandort);
			this.dvoStandort.setDvoTeam(this.dvoTeam);
			// each Standort gets its own list of positions
			this.dvoPositionListe = new ArrayList<DVOPosition>();
		} else if (localName.equals(ELEMENT_TEAMDATA)) {
			// If the team already has a standort list, the parsed entries are added to it.
			// Otherwise the handler's list becomes the team's list.
			List<DVOStandort> dvoStandortListeAusDVOTeam = this.dvoTeam.getDvoStandortListe();
			if (dvoStandortListeAusDVOTeam == null){
				this.dvoTeam.setDvoStandortListe(this.dvoStandortListe);
			} else {
				dvoStandortListeAusDVOTeam.addAll(this.dvoStandortListe);
			}
		}
	}

	/**
	 * Null until a teamData start has been seen. Its standort list is complete only after teamData
	 * has closed.
	 */
	public DVOTeam getDvoTeam() {
		return this.dvoTeam;
	}
}
