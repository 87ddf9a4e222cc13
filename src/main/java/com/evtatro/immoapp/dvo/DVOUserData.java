/*
 * Maps the provider's data to a single OrmLite table userData: contact, address, imprint and
 * register fields, a logo and color value, and uid and hash. Every column is a String except
 * timestamp, and values are stored as given with no parsing or checks. All columns go through the
 * getters and setters (useGetSet). The column names match the field names, underscores included,
 * so hrb_nr maps to getHrb_nr and setHrb_nr. Serializable, so the id and timestamp travel with
 * every copy.
 */
package com.evtatro.immoapp.dvo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Daten des Maklers (Kontakt und Impressum), gelesen vom UserDataSAXHandler. uid und hash
 * kennzeichnen die Anfrage, timestamp ist der Zeitpunkt des Speicherns in Millisekunden.
 */
@DatabaseTable(tableName = "userData")
public class DVOUserData implements Serializable {

	/**
	 * Every String starts as null and timestamp as 0 until set.
	 */
	public DVOUserData() {
	}

	/**
	 * Generated on insert; 0 means the row was not created yet.
	 */
	@DatabaseField(generatedId = true, useGetSet = true)
	private int id;

	/**
	 * OrmLite maps by these column names, so a renamed column no longer matches a table created
	 * under the old name.
	 */
	@DatabaseField(columnName = "anbieternr", useGetSet = true)
	private String anbieternr;

	@DatabaseField(columnName = "aufsichtsbehoerde", useGetSet = true)
	private String aufsichtsbehoerde;

	@DatabaseField(columnName = "berufskammer", useGetSet = true)
	private String berufskammer;

	/**
	 * Kept as text; nothing here parses or checks the color format.
	 */
	@DatabaseField(columnName = "color", useGetSet = true)
	private String color;

	@DatabaseField(columnName = "email", useGetSet = true)
	private String email;

	@DatabaseField(columnName = "freitext", useGetSet = true)
	private String freitext;

	@DatabaseField(columnName = "geschaeftsfuehrer", useGetSet = true)
	private String geschaeftsfuehrer;

	@DatabaseField(columnName = "gesellschafter", useGetSet = true)
	private String gesellschafter;

	@DatabaseField(columnName = "hrb", useGetSet = true)
	private String hrb;

	/**
	 * Stored apart from hrb, so the two values are set and read on their own.
	 */
	@DatabaseField(columnName = "hrb_nr", useGetSet = true)
	private String hrb_nr;

	/**
	 * Stored as a string; nothing here loads or checks it.
	 */
	@DatabaseField(columnName = "logo", useGetSet = true)
	private String logo;

	@DatabaseField(columnName = "mitgliedschaften", useGetSet = true)
	private String mitgliedschaften;

	@DatabaseField(columnName = "mobil", useGetSet = true)
	private String mobil;

	@DatabaseField(columnName = "nachname", useGetSet = true)
	private String nachname;

	@DatabaseField(columnName = "ort", useGetSet = true)
	private String ort;

	@DatabaseField(columnName = "plz", useGetSet = true)
	private String plz;

	@DatabaseField(columnName = "rechtsform", useGetSet = true)
	private String rechtsform;

	@DatabaseField(columnName = "registergericht", useGetSet = true)
	private String registergericht;

	@DatabaseField(columnName = "steuernr", useGetSet = true)
	private String steuernr;

	@DatabaseField(columnName = "strasse", useGetSet = true)
	private String strasse;

	@DatabaseField(columnName = "taetigkeiten", useGetSet = true)
	private String taetigkeiten;

	/**
	 * This field and tech_firma_url are stored on their own, so one can be set without the other.
	 */
	@DatabaseField(columnName = "tech_firma", useGetSet = true)
	private String tech_firma;

	@DatabaseField(columnName = "tech_firma_url", useGetSet = true)
	private String tech_firma_url;

	@DatabaseField(columnName = "telefax", useGetSet = true)
	private String telefax;

	@DatabaseField(columnName = "telefon", useGetSet = true)
	private String telefon;

	/**
	 * Together with hash, this stores the values sent with the request for the data, so a saved
	 * row can be matched to them.
	 */
	@DatabaseField(columnName = "uid", useGetSet = true)
	private String uid;

	/**
	 * Uses the column name user exactly as given.
	 */
	@DatabaseField(columnName = "user", useGetSet = true)
	private String user;

	@DatabaseField(columnName = "vorname", useGetSet = true)
	private String vorname;

	@DatabaseField(columnName = "www", useGetSet = true)
	private String www;

	@DatabaseField(columnName = "zulassungsbehoerde", useGetSet = true)
	private String zulassungsbehoerde;

	@DatabaseField(columnName = "zust_ihk", useGetSet = true)
	private String zust_ihk;

	/**
	 * Stored as received and never checked or computed here.
	 */
	@DatabaseField(columnName = "hash", useGetSet = true)
	private String hash;

	/**
	 * Must be long: a millisecond count passes Integer.MAX_VALUE (2,147,483,647) after under 25
	 * days.
	 */
	@DatabaseField(columnName = "timestamp", useGetSet = true)
	private long timestamp;

	/**
	 * OrmLite reads every column through getters like this, because of useGetSet.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAnbieternr() {
		return anbieternr;
	}

	public void setAnbieternr(String anbieternr) {
		this.anbieternr = anbieternr;
	}

	public String getAufsichtsbehoerde() {
		return aufsichtsbehoerde;
	}

	public void setAufsichtsbehoerde(String aufsichtsbehoerde) {
		this.aufsichtsbehoerde = aufsichtsbehoerde;
	}

	public String getBerufskammer() {
		return berufskammer;
	}

	public void setBerufskammer(String berufskammer) {
		this.berufskammer = berufskammer;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFreitext() {
		return freitext;
	}

	public void setFreitext(String freitext) {
		this.freitext = freitext;
	}

	public String getGeschaeftsfuehrer() {
		return geschaeftsfuehrer;
	}

	public void setGeschaeftsfuehrer(String geschaeftsfuehrer) {
		this.geschaeftsfuehrer = geschaeftsfuehrer;
	}

	public String getGesellschafter() {
		return gesellschafter;
	}

	public void setGesellschafter(String gesellschafter) {
		this.gesellschafter = gesellschafter;
	}

	public String getHrb() {
		return hrb;
	}

	public void setHrb(String hrb) {
		this.hrb = hrb;
	}

	/**
	 * The getter keeps the underscore of the field name, which useGetSet needs to find it.
	 */
	public String getHrb_nr() {
		return hrb_nr;
	}

	public void setHrb_nr(String hrb_nr) {
		this.hrb_nr = hrb_nr;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMitgliedschaften() {
		return mitgliedschaften;
	}

	public void setMitgliedschaften(String mitgliedschaften) {
		this.mitgliedschaften = mitgliedschaften;
	}

	public String getMobil() {
		return mobil;
	}

	public void setMobil(String mobil) {
		this.mobil = mobil;
	}

	public String getNachname() {
		return nachname;
	}

	public void setNachname(String nachname) {
		this.nachname = nachname;
	}

	public String getOrt() {
		return ort;
	}

	public void setOrt(String ort) {
		this.ort = ort;
	}

	public String getPlz() {
		return plz;
	}

	public void setPlz(String plz) {
		this.plz = plz;
	}

	public String getRechtsform() {
		return rechtsform;
	}

	public void setRechtsform(String rechtsform) {
		this.rechtsform = rechtsform;
	}

	public String getRegistergericht() {
		return registergericht;
	}

	public void setRegistergericht(String registergericht) {
		this.registergericht = registergericht;
	}

	public String getSteuernr() {
		return steuernr;
	}

	public void setSteuernr(String steuernr) {
		this.steuernr = steuernr;
	}

	public String getStrasse() {
		return strasse;
	}

	public void setStrasse(String strasse) {
		this.strasse = strasse;
	}

	public String getTaetigkeiten() {
		return taetigkeiten;
	}

	public void setTaetigkeiten(String taetigkeiten) {
		this.taetigkeiten = taetigkeiten;
	}

	public String getTech_firma() {
		return tech_firma;
	}

	public void setTech_firma(String tech_firma) {
		this.tech_firma = tech_firma;
	}

	public String getTech_firma_url() {
		return tech_firma_url;
	}

	public void setTech_firma_url(String tech_firma_url) {
		this.tech_firma_url = tech_firma_url;
	}

	public String getTelefax() {
		return telefax;
	}

	public void setTelefax(String telefax) {
		this.telefax = telefax;
	}

	public String getTelefon() {
		return telefon;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getVorname() {
		return vorname;
	}

	public void setVorname(String vorname) {
		this.vorname = vorname;
	}

	public String getWww() {
		return www;
	}

	public void setWww(String www) {
		this.www = www;
	}

	public String getZulassungsbehoerde() {
		return zulassungsbehoerde;
	}

	public void setZulassungsbehoerde(String zulassungsbehoerde) {
		this.zulassungsbehoerde = zulassungsbehoerde;
	}

	public String getZust_ihk() {
		return zust_ihk;
	}

	public void setZust_ihk(String zust_ihk) {
		this.zust_ihk = zust_ihk;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	/**
	 * 0 means no save time was ever set.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * The caller provides the value; nothing here reads the clock.
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
