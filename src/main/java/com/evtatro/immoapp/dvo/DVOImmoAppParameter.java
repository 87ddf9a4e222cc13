package com.evtatro.immoapp.dvo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Ein Parameter der App (Objektart, Vermarktungsart, Umkreis). Die Zeilen schreibt
 * OrmLiteDatabaseHelper.fuelleDB aus res/raw/immoappparameter; kategorie ist der Schlüssel, der
 * in der Suche gesendet wird, bezeichnung der angezeigte Text.
 */
@DatabaseTable(tableName = "immoAppParameter")
public class DVOImmoAppParameter implements Serializable {

	public DVOImmoAppParameter() {
	}

	@DatabaseField(generatedId = true, useGetSet = true)
	private int id;

	@DatabaseField(columnName = "kategorie_id", useGetSet = true)
	private int kategorie_id;

	@DatabaseField(columnName = "kategorie", useGetSet = true)
	private String kategorie;

	@DatabaseField(columnName = "bezeichnung", useGetSet = true)
	private String bezeichnung;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getKategorie_id() {
		return kategorie_id;
	}

	public void setKategorie_id(int kategorie_id) {
		this.kategorie_id = kategorie_id;
	}

	public String getKategorie() {
		return kategorie;
	}

	public void setKategorie(String kategorie) {
		this.kategorie = kategorie;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}
}
