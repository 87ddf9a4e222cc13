/*
 * Turns one employee into the display strings for a row in a team list. The strings are computed
 * once at construction from the employee, its position and that position's location. The row texts
 * can later be overwritten through setters, while the employee and context stay fixed. The
 * checkbox flag and the last-search hit count are not derived from the employee; they start as
 * false and null.
 */
package com.evtatro.immoapp.dvo;

import android.content.Context;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class DVOTeamItemView implements Serializable {
	
	private boolean contentCheckBoxAktualisieren;
	private String contentTextViewObjektFirstRow;
	private String contentTextViewObjektSecondRow;
	private String contentTextViewObjektThirdRow;
	private String contentTextViewObjektFourthRow;
	private String contentTextViewObjektFifthRow;
 	private String contentTextViewObjektStandortRow;
		
 	private String uriMitarbeiterFoto;
 	
	private String contenttextViewAnzTrefferLastSearchRow;
	

	private final DVOMitarbeiter dvoMitarbeiter;
	private final Context context;
	
	public DVOTeamItemView(final Context context, final DVOMitarbeiter dvoMitarbeiter) {
		super();
		this.context = context;
		this.dvoMitarbeiter = dvoMitarbeiter;
		initialisieren();
	}


	/**
	 * Requires a non-null position with a non-null location, since both are dereferenced.
	 * Otherwise the constructor throws a NullPointerException.
	 */
	private void initialisieren() {
		contentTextViewObjektStandortRow = dvoMitarbeiter.getDvoposition().getDvoStandort().getName();
		contentTextViewObjektFirstRow = "";
		// Joins first and last name with one space, so "Anna" and "Berg" become "Anna Berg".
		contentTextViewObjektFirstRow = contentTextViewObjektFirstRow + dvoMitarbeiter.getVorname() + " " + dvoMitarbeiter.getNachname();
		contentTextViewObjektSecondRow  = dvoMitarbeiter.getDvoposition().getName();
					
		// StringUtils.isEmpty is true for both null and "". So when no email is present, the third
		// row stays null rather than holding an empty string.
		if (!StringUtils.isEmpty(dvoMitarbeiter.getEmail())){
			contentTextViewObjektThirdRow = dvoMitarbeiter.getEmail();
		}
		
		// The photo follows the same rule: the URI stays null unless the employee has a non-empty
		// value.
		if (!StringUtils.isEmpty(dvoMitarbeiter.getFoto())){
			uriMitarbeiterFoto = dvoMitarbeiter.getFoto();
		}
				
		
		
		// The two extra rows are copied unchanged, so they may be null or empty.
		contentTextViewObjektFourthRow = dvoMitarbeiter.getExtra1();
		contentTextViewObjektFifthRow = dvoMitarbeiter.getExtra2();
		
		
	}
		
	public String getContentTextViewObjektFirstRow() {
		return contentTextViewObjektFirstRow;
	}
	public void setContentTextViewObjektFirstRow(
			String contentTextViewObjektFirstRow) {
		this.contentTextViewObjektFirstRow = contentTextViewObjektFirstRow;
	}
	public String getContentTextViewObjektSecondRow() {
		return contentTextViewObjektSecondRow;
	}
	public void setContentTextViewObjektSecondRow(
			String contentTextViewObjektSecondRow) {
		this.contentTextViewObjektSecondRow = contentTextViewObjektSecondRow;
	}
	public String getContentTextViewObjektThirdRow() {
		return contentTextViewObjektThirdRow;
	}
	public void setContentTextViewObjektThirdRow(
			String contentTextViewObjektThirdRow) {
		this.contentTextViewObjektThirdRow = contentTextViewObjektThirdRow;
	}
	public String getContentTextViewObjektFourthRow() {
		return contentTextViewObjektFourthRow;
	}
	public void setContentTextViewObjektFourthRow(
			String contentTextViewObjektFourthRow) {
		this.contentTextViewObjektFourthRow = contentTextViewObjektFourthRow;
	}
	public String getContentTextViewObjektFifthRow() {
		return contentTextViewObjektFifthRow;
	}
	public void setContentTextViewObjektFifthRow(
			String contentTextViewObjektFifthRow) {
		this.contentTextViewObjektFifthRow = contentTextViewObjektFifthRow;
	}

	public boolean isContentCheckBoxAktualisieren() {
		return contentCheckBoxAktualisieren;
	}

	public void setContentCheckBoxAktualisieren(boolean contentCheckBoxAktualisieren) {
		this.contentCheckBoxAktualisieren = contentCheckBoxAktualisieren;
	}

	
	public String getContenttextViewAnzTrefferLastSearchRow() {
		return contenttextViewAnzTrefferLastSearchRow;
	}

	public void setContenttextViewAnzTrefferLastSearchRow(
			String contenttextViewAnzTrefferLastSearchRow) {
		this.contenttextViewAnzTrefferLastSearchRow = contenttextViewAnzTrefferLastSearchRow;
	}


	public String getUriMitarbeiterFoto() {
		return uriMitarbeiterFoto;
	}


	public void setUriMitarbeiterFoto(String uriMitarbeiterFoto) {
		this.uriMitarbeiterFoto = uriMitarbeiterFoto;
	}


	public String getContentTextViewObjektStandortRow() {
		return contentTextViewObjektStandortRow;
	}


	public void setContentTextViewObjektStandortRow(
			String contentTextViewObjektStandortRow) {
		this.contentTextViewObjektStandortRow = contentTextViewObjektStandortRow;
	}

}
