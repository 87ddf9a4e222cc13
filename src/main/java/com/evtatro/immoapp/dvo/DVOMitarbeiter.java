/*
 * Maps one team member to the OrmLite table mitarbeiter, with contact fields, free text, a photo
 * value and a link to its position. The link is stored as position_id. Because of
 * foreignAutoRefresh, loading a member also runs a query for its position, so its fields are
 * filled without a separate step. Because of foreignAutoCreate, creating a member can also insert
 * its position first. All columns go through the getters and setters (useGetSet), so renaming one
 * breaks the mapping of that column.
 */
package com.evtatro.immoapp.dvo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Mitarbeiter einer Position im Team.
 */
@DatabaseTable(tableName = "mitarbeiter")
public class DVOMitarbeiter implements Serializable {

	public DVOMitarbeiter() {
	}

	/**
	 * A generated id stays 0 until insert; OrmLite treats 0 as "not yet created".
	 */
	@DatabaseField(generatedId = true, useGetSet = true)
	private int id;

	@DatabaseField(columnName = "vorname", useGetSet = true)
	private String vorname;

	@DatabaseField(columnName = "nachname", useGetSet = true)
	private String nachname;

	@DatabaseField(columnName = "email", useGetSet = true)
	private String email;

	@DatabaseField(columnName = "tel", useGetSet = true)
	private String tel;

	@DatabaseField(columnName = "fax", useGetSet = true)
	private String fax;

	@DatabaseField(columnName = "extra1", useGetSet = true)
	private String extra1;

	@DatabaseField(columnName = "extra2", useGetSet = true)
	private String extra2;

	@DatabaseField(columnName = "text", useGetSet = true)
	private String text;

	/**
	 * Stored as a plain string, with no checks on its content.
	 */
	@DatabaseField(columnName = "foto", useGetSet = true)
	private String foto;

	/**
	 * Speichern eines Mitarbeiters legt seine noch ungespeicherte Position mit an, denn
	 * POImmobilieUserData.speichereDVOTeam speichert die Mitarbeiter vor ihrer Position.
	 */
	@DatabaseField(foreign = true, columnName = "position_id", foreignAutoRefresh = true, foreignAutoCreate = true, useGetSet = true)
	private DVOPosition dvoposition;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVorname() {
		return vorname;
	}

	public void setVorname(String vorname) {
		this.vorname = vorname;
	}

	public String getNachname() {
		return nachname;
	}

	public void setNachname(String nachname) {
		this.nachname = nachname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getExtra1() {
		return extra1;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getExtra2() {
		return extra2;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public DVOPosition getDvoposition() {
		return dvoposition;
	}

	/**
	 * A position with id 0 is inserted when this member is created; one that already has an id is
	 * only referenced.
	 */
	public void setDvoposition(DVOPosition dvoposition) {
		this.dvoposition = dvoposition;
	}
}
