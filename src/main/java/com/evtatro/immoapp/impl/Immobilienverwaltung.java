/*
 * Declares a contract of operations over the imported DVO types, with no state or call order
 * defined here. sucheImmobilien, leseTeam, leseUserData, leseImmobilieByObjektnummer and
 * sendeDirektkontaktAnfrage declare plain Exception, so callers must handle any checked exception
 * from them. Every other method declares only SQLException.
 */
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

public interface Immobilienverwaltung {
	public DVOImmobilienObjektListe<DVOImmobilienObjekt> sucheImmobilien(DVOImmobilieObjektAnfrage dvoImmobilieAnfrage) throws Exception;
	/**
	 * Takes the same request type and returns the same type as leseTeam, but narrows its checked
	 * failure to SQLException where leseTeam declares Exception.
	 */
	public DVOTeam leseTeamLocal(DVOUserDataAnfrage dvoUserDataAnfrage) throws SQLException;
	public DVOTeam leseTeam(DVOUserDataAnfrage dvoUserDataAnfrage) throws Exception;
	/**
	 * Mirrors leseUserData in parameter and result, but declares only SQLException instead of
	 * Exception.
	 */
	public DVOUserData leseUserDataLocal(DVOUserDataAnfrage dvoUserDataAnfrage) throws SQLException;
	public DVOUserData leseUserData(DVOUserDataAnfrage dvoUserDataAnfrage) throws Exception;
	/**
	 * Returns a DVOTeam rather than void, so callers get an object of the argument's type back
	 * from the save.
	 */
	public DVOTeam speichereDVOTeam(DVOTeam team) throws SQLException;
	public DVOUserData speichereDVOUserData(DVOUserData dvoUserData) throws SQLException;
	public DVOImmobilienObjekt leseImmobilieByObjektnummer(String objektnummer) throws Exception;
	public void loescheAlleTeamDataLocal(DVOTeam dvoTeam)  throws SQLException;
	/**
	 * Returns an int, while the team counterpart loescheAlleTeamDataLocal returns void and takes a
	 * DVOTeam instead of a request.
	 */
	public int loescheAlleUserDataLocal(DVOUserDataAnfrage dvoUserDataAnfrage) throws SQLException;
	public void sendeDirektkontaktAnfrage(DVODirektContactAnfrage dvoDirektContactAnfrage) throws Exception;
	public DVOImmobilienObjektListe<DVOImmobilienObjekt> ladeAlleImmobilienNotepad()  throws SQLException;
	public DVOImmobilienObjekt speichereDVOImmobilien(DVOImmobilienObjekt dvo) throws SQLException;
	public void loescheDVOImmobilienNotepad(DVOImmobilienObjekt dvoImmobilienObjekt) throws SQLException;
	/**
	 * mitBildern is the only boolean parameter in the interface, and the lookup key is a plain
	 * String rather than a DVO.
	 */
	public DVOImmobilienObjekt ladeImmobilienNotepadZuObjektnummer(String objektNummer, boolean mitBildern) throws SQLException;
	public DVOImmobilienObjektListe<DVOImmobilienObjekt> ladeAlleImmobilienMeineObjekte()  throws SQLException;
	public void loescheDVOObjektNummer(DVOObjektnummer dvoObjektnummer) throws SQLException;
	public void loescheDVOImmobilienBewertung(DVOImmobilienObjekt dvoImmobilienObjekt) throws SQLException;
	public DVOImmobilienObjektListe<DVOImmobilienObjekt> ladeAlleImmobilienBewertung() throws SQLException;
	public DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> ladeAlleDVOImmobilieObjektAnfrage() throws SQLException;
	public DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> ladeAlleDVOImmobilieObjektAnfrageZuSynchronisieren()throws SQLException;
	public void speichereDVOImmobilieObjektAnfrage(DVOImmobilieObjektAnfrage dvoImmobilienObjektSuchAnfrage) throws SQLException;
	public void aktualisiereDVOImmobilieObjektAnfrage(DVOImmobilieObjektAnfrage dvoImmobilienObjektSuchAnfrage) throws SQLException;
	/**
	 * Takes a whole search request and is the only method that yields a DVOObjektnummerListe.
	 */
	public DVOObjektnummerListe ladeGespeicherteObjektnummerZurObjektAnfrage(DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage)throws SQLException;
}
