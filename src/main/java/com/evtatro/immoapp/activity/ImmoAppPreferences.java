/*
 * Registers a change listener on the notification checkbox in the settings screen and turns the
 * background check's alarm on or off to match the new value. The listener starts or stops the
 * alarm before Android saves the new value. So the alarm follows every change made on this screen.
 */
package com.evtatro.immoapp.activity;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.konstanten.PreferencesKonstanten;
import com.evtatro.immoapp.service.ImmoAppAlarmManager;

/**
 * Einstellungen der Benachrichtigung über neue Suchergebnisse.
 */
public class ImmoAppPreferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference tree must be loaded from XML before findPreference below, or no
		// preference with that key exists yet.
		addPreferencesFromResource(R.xml.preferences);

		// Der Alarm der Hintergrundprüfung läuft nur, solange die Benachrichtigung aktiviert ist.
		findPreference(PreferencesKonstanten.KEY_PREFERENCEBENACHRICHTIGUNGAKTIVIERT).setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						// Built on the application context, which outlives this settings screen.
						ImmoAppAlarmManager immoAppAlarmManager = new ImmoAppAlarmManager(getApplicationContext());
						// The cast expects a Boolean, as a checkbox preference delivers, and any
						// other type throws ClassCastException.
						if ((Boolean) newValue) {
							immoAppAlarmManager.startAlarm();
						} else {
							immoAppAlarmManager.stopAlarm();
						}
						// Returning true lets Android store the new value; false would reject the
						// change after the alarm was already switched.
						return true;
					}
				});
	}
}
