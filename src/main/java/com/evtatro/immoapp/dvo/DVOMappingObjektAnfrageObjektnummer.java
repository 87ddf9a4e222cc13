/*
 * ORMLite join-table entity linking one object request to one object number, so a request can
 * reference many numbers and a number can belong to many requests. Each row holds its own
 * generated id plus two foreign-key columns.
 */
package com.evtatro.immoapp.dvo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "mappingObjektAnfrageObjektnummer")
public class DVOMappingObjektAnfrageObjektnummer implements Serializable {
	/**
	 * Column names are public so that queries on the join table can filter by either side without
	 * repeating the strings.
	 */
	public static final String OBJEKTANFRAGE_ID_FIELD_NAME = "dvoimmobilieobjektanfrage_id";
	public static final String OBJEKTNUMMER_ID_FIELD_NAME  = "dvoobjektnummer_id";
	
	/**
	 * Ohne Empty Constructor geht es nicht, da Java Reflection verwendet wird.
	 */
	DVOMappingObjektAnfrageObjektnummer() {

	}

	public DVOMappingObjektAnfrageObjektnummer(DVOImmobilieObjektAnfrage pDvoImmobilieObjektAnfrage, DVOObjektnummer pDvoObjektnummer) {
		super();
		this.dvoImmobilieObjektAnfrage = pDvoImmobilieObjektAnfrage;
		this.dvoObjektnummer           = pDvoObjektnummer;
	}

	@DatabaseField(generatedId = true, useGetSet = true)
	private int id;

	/**
	 * Without foreignAutoRefresh, only the request's id is filled when a mapping row is read.
	 */
	@DatabaseField(foreign = true, columnName = OBJEKTANFRAGE_ID_FIELD_NAME, useGetSet = true)
	private DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage;

	/**
	 * Auto-refresh loads the full object number, including its objektnr, whenever a mapping row is
	 * read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = OBJEKTNUMMER_ID_FIELD_NAME, useGetSet = true)
	private DVOObjektnummer dvoObjektnummer;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public DVOImmobilieObjektAnfrage getDvoImmobilieObjektAnfrage() {
		return dvoImmobilieObjektAnfrage;
	}

	public void setDvoImmobilieObjektAnfrage(DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage) {
		this.dvoImmobilieObjektAnfrage = dvoImmobilieObjektAnfrage;
	}

	public DVOObjektnummer getDvoObjektnummer() {
		return dvoObjektnummer;
	}

	public void setDvoObjektnummer(DVOObjektnummer dvoObjektnummer) {
		this.dvoObjektnummer = dvoObjektnummer;
	}
}
