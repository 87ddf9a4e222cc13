/*
 * Maps one object image to the OrmLite table immobilienObjektBild, with its url, title and a link
 * to its owning object. The link is stored only as the column dvoImmobilienObjekt_id.
 * Serializable, so it can be sent or cloned together with its object.
 */
package com.evtatro.immoapp.dvo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Bild eines Immobilienobjekts mit Adresse und Titel.
 */
@DatabaseTable(tableName = "immobilienObjektBild")
public class DVOImmobilienObjektBild implements Serializable {

	public DVOImmobilienObjektBild() {
	}

	/**
	 * Generated by the database on insert, so it stays 0 until the row is created.
	 */
	@DatabaseField(generatedId = true, useGetSet = true)
	private int id;

	@DatabaseField(columnName = "url", useGetSet = true)
	private String url;

	@DatabaseField(columnName = "titel", useGetSet = true)
	private String titel;

	/**
	 * Without foreignAutoRefresh, an image loaded from the database holds an object with only its
	 * id set.
	 */
	@DatabaseField(foreign = true, columnName = "dvoImmobilienObjekt_id", useGetSet = true)
	private DVOImmobilienObjekt dvoImmobilienObjekt;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitel() {
		return titel;
	}

	public void setTitel(String titel) {
		this.titel = titel;
	}

	public DVOImmobilienObjekt getDvoImmobilienObjekt() {
		return dvoImmobilienObjekt;
	}

	public void setDvoImmobilienObjekt(DVOImmobilienObjekt dvoImmobilienObjekt) {
		this.dvoImmobilienObjekt = dvoImmobilienObjekt;
	}
}
