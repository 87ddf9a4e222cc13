package com.evtatro.immoapp.activity;

import android.content.Intent;

/**
 * Interface für die Meine-Objekte Tabs.
 */
public interface IMeineObjekteTab {

	/**
	 * Methode zum Setzen der übergebenen Daten aus dem Intent
	 * 
	 * @param pIntent
	 * @param pRefreshErforderlich
	 */
	void setzeDatenAusIntent(Intent pIntent, boolean pRefreshErforderlich);
	
}
