/*
 * Holds the sender's contact and address data, a free message, an object number and three yes/no
 * choices of one direct-contact request, behind plain getters and setters that do no checking.
 * Every field is a String or a boolean, so a whole instance can go through Java serialization.
 */
package com.evtatro.immoapp.dvo;

import java.io.Serializable;

/**
 * DTO für Inhalte einer Direktkontakt-Anfrage
 */
public class DVODirektContactAnfrage implements Serializable {

    /**
     * Stored and returned as given; nothing in this class relates it to other data.
     */
    private String uid;
    private String vorname;
    private String nachname;
    private String strasse;
    /**
     * Kept as a string, so postal codes with leading zeros keep them.
     */
    private String plz;
    private String ort;
    /**
     * The underscore in the name carries into the accessors, getTelefon_mobil and
     * setTelefon_mobil.
     */
    private String telefon_mobil;
    private String email;
    /**
     * These three flags start false and only become true through their setters, so a choice never
     * set reads as not requested.
     */
    private boolean besichtigungstermin;
    private boolean weitereInformationen;
    private boolean infoUeberAehnlicheObjekte;
    /**
     * Free text of the request, kept exactly as set, with no length limit in this class.
     */
    private String nachricht;
    /**
     * Also a plain string, not parsed or checked against any object list here.
     */
    private String objektnummer;

    public String getVorname() {
        return vorname;
    }

    public void setVorname(String vorname) {
        this.vorname = vorname;
    }

    public String getNachname() {
        return nachname;
    }

    public void setNachname(String nachname) {
        this.nachname = nachname;
    }

    public String getStrasse() {
        return strasse;
    }

    public void setStrasse(String strasse) {
        this.strasse = strasse;
    }

    public String getPlz() {
        return plz;
    }

    public void setPlz(String plz) {
        this.plz = plz;
    }

    public String getOrt() {
        return ort;
    }

    public void setOrt(String ort) {
        this.ort = ort;
    }

    public String getTelefon_mobil() {
        return telefon_mobil;
    }

    public void setTelefon_mobil(String telefon_mobil) {
        this.telefon_mobil = telefon_mobil;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isBesichtigungstermin() {
        return besichtigungstermin;
    }

    public void setBesichtigungstermin(boolean besichtigungstermin) {
        this.besichtigungstermin = besichtigungstermin;
    }

    public boolean isWeitereInformationen() {
        return weitereInformationen;
    }

    public void setWeitereInformationen(boolean weitereInformationen) {
        this.weitereInformationen = weitereInformationen;
    }

    public boolean isInfoUeberAehnlicheObjekte() {
        return infoUeberAehnlicheObjekte;
    }

    public void setInfoUeberAehnlicheObjekte(boolean infoUeberAehnlicheObjekte) {
        this.infoUeberAehnlicheObjekte = infoUeberAehnlicheObjekte;
    }

    public String getNachricht() {
        return nachricht;
    }

    public void setNachricht(String nachricht) {
        this.nachricht = nachricht;
    }

    public String getObjektnummer() {
        return objektnummer;
    }

    public void setObjektnummer(String objektnummer) {
        this.objektnummer = objektnummer;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
