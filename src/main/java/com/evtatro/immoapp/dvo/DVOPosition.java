/*
 * ORMLite entity for a job position that belongs to one location, with an employee list that
 * exists only in memory.
 */
package com.evtatro.immoapp.dvo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "position")
public class DVOPosition implements Serializable {

	public DVOPosition() {
		
	}
	
	@DatabaseField(generatedId = true, useGetSet = true)
	private int id;
	
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;
	
	/**
	 * On create, ORMLite first inserts a location that has no id yet. On read, it loads the
	 * location's fields, which the team view needs for the location name.
	 */
	@DatabaseField(foreign = true, columnName = "standort_id", foreignAutoRefresh = true, foreignAutoCreate = true, useGetSet = true)
	private DVOStandort dvoStandort;
	
	/**
	 * This field has no DatabaseField annotation, so it is not stored and stays null after loading
	 * until code sets it.
	 */
	private List<DVOMitarbeiter> dvoMitarbeiterListe;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DVOMitarbeiter> getDvoMitarbeiterListe() {
		return dvoMitarbeiterListe;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public DVOStandort getDvoStandort() {
		return dvoStandort;
	}

	public void setDvoStandort(DVOStandort dvoStandort) {
		this.dvoStandort = dvoStandort;
	}

	public void setDvoMitarbeiterListe(List<DVOMitarbeiter> dvoMitarbeiterListe) {
		this.dvoMitarbeiterListe = dvoMitarbeiterListe;
	}
}
