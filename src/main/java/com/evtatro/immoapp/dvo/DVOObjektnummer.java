/*
 * Persisted object number whose identity is its objektnr text, not its database id. equals,
 * hashCode and compareTo all use that string, so sets, maps and sorting agree. For example, rows
 * with ids 3 and 7 that both hold "A-12" count as equal.
 */
package com.evtatro.immoapp.dvo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "objektnummer")
public class DVOObjektnummer implements Serializable, Comparable<DVOObjektnummer> {

	public static final String ID = "id";
	public static final String OBJEKTNR  = "objektnr";
	
	@DatabaseField(generatedId = true, useGetSet = true)
	private int id;
	
	@DatabaseField(columnName = OBJEKTNR, useGetSet = true)
	private String objektnr;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getObjektnr() {
		return objektnr;
	}

	public void setObjektnr(String objektnr) {
		this.objektnr = objektnr;
	}
	
	public boolean equals(Object obj) {
		// For null or any other type, this falls back to identity comparison, which is always
		// false here.
		if( !(obj instanceof DVOObjektnummer)) {
			return super.equals(obj);
		}
		
		final DVOObjektnummer anderesObjekt = (DVOObjektnummer)obj;
		
		
		return this.objektnr.equals(anderesObjekt.getObjektnr());
	}
	
	@Override
	public String toString() {
		return objektnr;
	}

	@Override
	public int hashCode() {
		return objektnr.hashCode();
	}

	@Override
	public int compareTo(DVOObjektnummer pOther) {
		return objektnr.compareTo(pOther.objektnr);
	}
}
