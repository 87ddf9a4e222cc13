/*
 * Holds the app's settings as plain fields filled through setters, with no checks. Strings stay
 * null and the two flags stay false until set. Serializable, so SerialClone.clone can deep-copy
 * it. The server address, provider number, hash and uid sit next to the company's contact data,
 * and the demo and maklerApp flags choose how the app behaves.
 */
package com.evtatro.immoapp.dvo;

import java.io.Serializable;

/**
 * Konfiguration der App aus res/raw/immoappconfig, gelesen vom ImmoAppMaklerSAXHandler.
 */
public class DVOImmoAppConfiguration implements Serializable {

	/**
	 * Leaves every field at its default, so a reader must set each value it needs.
	 */
	public DVOImmoAppConfiguration() {
	}

	private String serverUrl;

	private String anbieterNr;

	private String hash;

	private String sortAnbieter;

	private String uid;

	/**
	 * false until setDemo is called, so a file without this value reads as not a demo.
	 */
	private boolean demo;

	/**
	 * Like demo, this flag stays false when never set.
	 */
	private boolean maklerApp;

	private String firmenname;

	private String strasse;

	private String plz;

	private String ort;

	private String telefon;

	private String fax;

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getAnbieterNr() {
		return anbieterNr;
	}

	public void setAnbieterNr(String anbieterNr) {
		this.anbieterNr = anbieterNr;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getSortAnbieter() {
		return sortAnbieter;
	}

	public void setSortAnbieter(String sortAnbieter) {
		this.sortAnbieter = sortAnbieter;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isDemo() {
		return demo;
	}

	public void setDemo(boolean demo) {
		this.demo = demo;
	}

	public boolean isMaklerApp() {
		return maklerApp;
	}

	public void setMaklerApp(boolean maklerApp) {
		this.maklerApp = maklerApp;
	}

	public String getFirmenname() {
		return firmenname;
	}

	public void setFirmenname(String firmenname) {
		this.firmenname = firmenname;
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

	public String getTelefon() {
		return telefon;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}
}
