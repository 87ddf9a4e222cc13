/*
 * Keys for the notification and vibration preferences; the strings must match wherever those
 * entries are read or written.
 */
package com.evtatro.immoapp.konstanten;

public interface PreferencesKonstanten {
    public static final String KEY_PREFERENCEBENACHRICHTIGUNGAKTIVIERT = "preferenceBenachrichtigungAktiviert";
    public static final String KEY_PREFERENCEBENACHRICHTIGUNGVIBRATION_AKTIVIERT = "preferenceBenachrichtigungVibrationAktiviert";
}
