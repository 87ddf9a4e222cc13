package com.evtatro.immoapp.dvo;

import java.io.Serializable;

/**
 * Anfrage nach Userdaten und Team mit uid und hash aus der Konfiguration.
 */
public class DVOUserDataAnfrage implements Serializable {

	public DVOUserDataAnfrage() {
	}

	private String uid;

	private String hash;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
}
