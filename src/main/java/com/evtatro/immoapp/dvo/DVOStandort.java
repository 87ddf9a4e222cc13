/*
 * Maps a location to the OrmLite table standort, with its name and a link to its team stored as
 * team_id. Its list of positions is not a column, so it is null after a database load until set,
 * and it is filled by POImmobilieUserData.
 */
package com.evtatro.immoapp.dvo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Standort eines Teams mit seinen Positionen.
 */
@DatabaseTable(tableName = "standort")
public class DVOStandort implements Serializable {

	public DVOStandort() {
	}

	@DatabaseField(generatedId = true, useGetSet = true)
	private int id;

	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;

	/**
	 * Without foreignAutoRefresh, a loaded location holds a team with only its id set.
	 */
	@DatabaseField(foreign = true, columnName = "team_id", useGetSet = true)
	private DVOTeam dvoTeam;

	/**
	 * Keine Spalte: POImmobilieUserData lädt die Positionen über standort_id.
	 */
	private List<DVOPosition> dvoPositionListe;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DVOTeam getDvoTeam() {
		return dvoTeam;
	}

	public void setDvoTeam(DVOTeam dvoTeam) {
		this.dvoTeam = dvoTeam;
	}

	/**
	 * Returns whatever was last set, and null if the list was never loaded.
	 */
	public List<DVOPosition> getDvoPositionListe() {
		return dvoPositionListe;
	}

	public void setDvoPositionListe(List<DVOPosition> dvoPositionListe) {
		this.dvoPositionListe = dvoPositionListe;
	}
}
