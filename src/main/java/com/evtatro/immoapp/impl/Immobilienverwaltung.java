package com.evtatro.immoapp.impl;

import com.evtatro.immoapp.dvo.DVODirektContactAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrageListe;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektListe;
import com.evtatro.immoapp.dvo.DVOObjektnummer;
import com.evtatro.immoapp.dvo.DVOObjektnummerListe;
import com.evtatro.immoapp.dvo.DVOTeam;
import com.evtatro.immoapp.dvo.DVOUserData;
import com.evtatro.immoapp.dvo.DVOUserDataAnfrage;

import java.sql.SQLException;

/**
 * Methods whose names end in Local declare only SQLException, while their counterparts without the
 * suffix declare the broader Exception, so callers of those must handle any checked exception.
 */
public interface Immobilienverwaltung {
	public DVOImmobilienObjektListe<DVOImmobilienObjekt> sucheImmobilien(DVOImmobilieObjektAnfrage ie) throws Exception;
	public DVOTeam leseTeamLocal(DVOUserDataAnfrage ud) throws SQLException;
	/**
	 * Same parameter and result type as leseTeamLocal, but declared with Exception instead of
	 * SQLException.
	 */
	public DVOTeam leseTeam(DVOUserDataAnfrage ud) throws Exception;
	public DVOUserData leseUserDataLocal(DVOUserDataAnfrage ud) throws SQLException;
	public DVOUserData leseUserData(DVOUserDataAnfrage ud) throws Exception;
	public DVOTeam speichereDVOTeam(DVOTeam team) throws SQLException;
	public DVOUserData speichereDVOUserData(DVOUserData ud) throws SQLException;
	public DVOImmobilienObjekt leseImmobilieByObjektnummer(String obnr) throws Exception;
	public void loescheAlleTeamDataLocal(DVOTeam t)  throws SQLException;
	/**
	 * Unlike loescheAlleTeamDataLocal, which returns nothing, this delete returns an int to the
	 * caller.
	 */
	public int loescheAlleUserDataLocal(DVOUserDataAnfrage ud) throws SQLException;
	public void sendeDirektkontaktAnfrage(DVODirektContactAnfrage k) throws Exception;
	public DVOImmobilienObjektListe<DVOImmobilienObjekt> ladeAlleImmobilienNotepad()  throws SQLException;
	/**
	 * The save methods return an object of the type they receive, so callers get a result back
	 * rather than relying only on the argument.
	 */
	public DVOImmobilienObjekt speichereDVOImmobilien(DVOImmobilienObjekt imo) throws SQLException;
	public void loescheDVOImmobilienNotepad(DVOImmobilienObjekt imo) throws SQLException;
	public DVOImmobilienObjekt ladeImmobilienNotepadZuObjektnummer(String nr, boolean onlySelect) throws SQLException;
	public DVOImmobilienObjektListe<DVOImmobilienObjekt> ladeAlleImmobilienMeineObjekte()  throws SQLException;
	public void loescheDVOObjektNummer(DVOObjektnummer obnr) throws SQLException;
	public void loescheDVOImmobilienBewertung(DVOImmobilienObjekt imo) throws SQLException;
	public DVOImmobilienObjektListe<DVOImmobilienObjekt> ladeAlleImmobilienBewertung() throws SQLException;
	public DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> ladeAlleDVOImmobilieObjektAnfrage() throws SQLException;
	public DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> ladeAlleDVOImmobilieObjektAnfrageZuSynchronisieren()throws SQLException;
	public void speichereDVOImmobilieObjektAnfrage(DVOImmobilieObjektAnfrage ano) throws SQLException;
	public void aktualisiereDVOImmobilieObjektAnfrage(DVOImmobilieObjektAnfrage ano) throws SQLException;
	public DVOObjektnummerListe ladeGespeicherteObjektnummerZurObjektAnfrage(DVOImmobilieObjektAnfrage ano)throws SQLException;
}
