package com.evtatro.immoapp.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.evtatro.immoapp.demoversion.R;

/**
 * Einstellungen der Benachrichtigung über neue Suchergebnisse.
 */
public class ImmoAppPreferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
