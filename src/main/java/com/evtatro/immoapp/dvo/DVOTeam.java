/*
 * Maps a team to the OrmLite table team with the uid and hash columns. Its locations are not
 * stored here: the list is null after a database load until set, and POImmobilieUserData fills it.
 */
package com.evtatro.immoapp.dvo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Team des Maklers mit seinen Standorten; uid und hash kennzeichnen die Anfrage.
 */
@DatabaseTable(tableName = "team")
public class DVOTeam implements Serializable {

	public DVOTeam() {
	}

	/**
	 * Generated on insert; the locations refer to this value through team_id.
	 */
	@DatabaseField(generatedId = true, useGetSet = true)
	private int id;

	@DatabaseField(columnName = "uid", useGetSet = true)
	private String uid;

	@DatabaseField(columnName = "hash", useGetSet = true)
	private String hash;

	/**
	 * Keine Spalte: POImmobilieUserData lädt die Standorte über team_id.
	 */
	private List<DVOStandort> dvoStandortListe;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	/**
	 * null until a loader calls the setter.
	 */
	public List<DVOStandort> getDvoStandortListe() {
		return dvoStandortListe;
	}

	public void setDvoStandortListe(List<DVOStandort> dvoStandortListe) {
		this.dvoStandortListe = dvoStandortListe;
	}
}
