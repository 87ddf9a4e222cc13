/*
 * Drives the background update check end to end. Search requests are stored through
 * ImmobilienverwaltungImpl, the scheduled alarm is fired, the started intent service handles the
 * intent, and the test reads the posted notification and the lists carried by its content intent.
 * Other tests call the service's fake-change methods directly, and one runs them against an
 * ImmoServerProzess. The expected numbers rest on the demo search answering objects 1 to 5 for
 * WOHNUNG. setUp rebuilds every field before each test.
 */
package com.evtatro.immoapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.evtatro.immoapp.ImmoServerProzess;
import com.evtatro.immoapp.activity.UserSearchRequestActivity;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOObjektnummer;
import com.evtatro.immoapp.impl.Immobilienverwaltung;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;
import com.evtatro.immoapp.konstanten.PreferencesKonstanten;

import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ImmoAppServiceTest {

	/**
	 * The tests expect the service to post under this id and to put the same value into the
	 * content intent as NOTIFICATION_NR.
	 */
	private static final int NOTIFICATION_NR = 12345;

	private ImmoAppApplication application;
	private Immobilienverwaltung verwaltung;
	private SharedPreferences preferences;
	private ShadowNotificationManager notifications;
	private ShadowVibrator vibrator;

	@Before
	public void setUp() {
		application = (ImmoAppApplication) RuntimeEnvironment.getApplication();
		verwaltung = new ImmobilienverwaltungImpl(application);
		preferences = PreferenceManager.getDefaultSharedPreferences(application);
		notifications = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE));
		vibrator = shadowOf((Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/**
	 * Stores a request with its hit numbers as the result list does, then sets its update check
	 * box as the saved-requests list does.
	 */
	private void speichereAnfrage(String objektart, boolean synchronisieren, String... nummern) throws SQLException {
		DVOImmobilieObjektAnfrage anfrage = new DVOImmobilieObjektAnfrage();
		anfrage.setObjektart(objektart);
		anfrage.setVermarktungsart("KAUF_MIETE");
		for (String nr : nummern) {
			DVOObjektnummer nummer = new DVOObjektnummer();
			nummer.setObjektnr(nr);
			anfrage.addDVOObjektnummer(nummer);
		}
		// The hit count matches the stored numbers, e.g. 4 for "1","2","3","9"; the first test
		// then expects 5 after the check.
		anfrage.setAnzahlTreffer(nummern.length);
		verwaltung.speichereDVOImmobilieObjektAnfrage(anfrage);
		anfrage.setSynchronisieren(synchronisieren);
		verwaltung.aktualisiereDVOImmobilieObjektAnfrage(anfrage);
	}

	/** Fires the scheduled alarm and runs the service that its receiver starts. */
	private void feuereAlarm() {
		ShadowAlarmManager alarmManager = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
		// peek, unlike getNextScheduledAlarm, leaves the alarm scheduled, so one test can call
		// feuereAlarm several times.
		alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm());
		// Delivers the alarm's broadcast so that its receiver can start the service; without this,
		// getNextStartedService below would find no intent.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(application).getNextStartedService();
		assertEquals(ImmoAppService.class.getName(), service.getComponent().getClassName());
		// handleIntent runs the service's work on the test thread, so any notification already
		// exists when this method returns.
		Robolectric.buildIntentService(ImmoAppService.class, service).create().handleIntent();
	}

	/**
	 * Takes Object because getSerializableExtra and the getters give untyped values. Sorting makes
	 * the asserts independent of the order the service builds. A value that is not a list of
	 * DVOObjektnummer fails with a ClassCastException.
	 */
	private static List<String> nummern(Object liste) {
		List<String> nummern = new ArrayList<String>();
		for (DVOObjektnummer nummer : (List<DVOObjektnummer>) liste) {
			nummern.add(nummer.getObjektnr());
		}
		Collections.sort(nummern);
		return nummern;
	}

	private static String text(Notification notification, String key) {
		// Throws a NullPointerException if the notification lacks the key, which fails the test.
		return notification.extras.getCharSequence(key).toString();
	}

	@Test
	public void alarmRunsCheckThatNotifiesChangedSynchronisedRequestAndVibratesAsSet() throws Exception {
		// The demo search answers 1 to 5.
		speichereAnfrage("WOHNUNG", true, "1", "2", "3", "9");
		feuereAlarm();

		Notification notification = notifications.getNotification(NOTIFICATION_NR);
		assertEquals(application.getDvoImmoAppConfiguration().getFirmenname(), text(notification, Notification.EXTRA_TITLE));
		assertEquals(application.getString(R.string.notification_objektsuche_content), text(notification, Notification.EXTRA_TEXT));
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(UserSearchRequestActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(NOTIFICATION_NR, intent.getIntExtra("NOTIFICATION_NR", 0));
		List<DVOImmobilieObjektAnfrage> geaendert = (List<DVOImmobilieObjektAnfrage>) intent.getSerializableExtra("GEAENDERTEN_OBJEKTANFRAGE_LISTE");
		List<DVOImmobilieObjektAnfrage> server = (List<DVOImmobilieObjektAnfrage>) intent.getSerializableExtra("OBJEKTANFRAGE_LISTE_FROM_SERVER");
		// Worked case: stored 1,2,3,9 against the answer 1 to 5 gives the new numbers 4 and 5, the
		// deleted number 9 and a hit count of 5, as asserted below.
		assertEquals(1, geaendert.size());
		assertEquals(1, server.size());
		assertEquals("WOHNUNG", server.get(0).getObjektart());
		assertEquals(Arrays.asList("1", "2", "3", "4", "5"), nummern(server.get(0).getdVOObjektnummerListe()));
		assertEquals(5, geaendert.get(0).getAnzahlTreffer());
		assertEquals(Arrays.asList("4", "5"), nummern(intent.getSerializableExtra("GEAENDERTEN_OBJEKTNUMMER_LISTE")));
		assertEquals(Arrays.asList("9"), nummern(intent.getSerializableExtra("GELOESCHTE_OBJEKTNUMMER_LISTE")));
		assertTrue(vibrator.isVibrating());
		// Vibration is on by default in these preferences, and the test expects it to last 500 ms.
		assertEquals(500, vibrator.getMilliseconds());

		// Without vibration the same change is posted again, silently.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After one second of looper time, the 500 ms vibration has ended, so the later assert can
		// tell whether a new one started.
		assertFalse(vibrator.isVibrating());
		((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// Clears the first post, so the lookup after the next alarm can only see a new
		// notification.
		preferences.edit().putBoolean(PreferencesKonstanten.KEY_PREFERENCEBENACHRICHTIGUNGVIBRATION_AKTIVIERT, false).commit();
		feuereAlarm();
		// The same change is found again, so the test expects the first check to leave the stored
		// numbers unchanged.
		assertEquals(application.getString(R.string.notification_objektsuche_content),
				text(notifications.getNotification(NOTIFICATION_NR), Notification.EXTRA_TEXT));
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void noNotificationForEqualNumbersNorWhenOffOrWithoutConnection() throws Exception {
		// All five numbers equal the demo answer, so this request has no change.
		speichereAnfrage("WOHNUNG", true, "1", "2", "3", "4", "5");
		// other numbers, but not to be updated
		speichereAnfrage("HAUS", false, "2");
		feuereAlarm();
		// HAUS differs from the answer but is not synchronised, so nothing is posted.
		assertTrue(notifications.getAllNotifications().isEmpty());
		assertFalse(vibrator.isVibrating());

		// "3" alone differs from the answer, but notifications are switched off for the next
		// alarm.
		speichereAnfrage("GRUNDSTUECK", true, "3");
		preferences.edit().putBoolean(PreferencesKonstanten.KEY_PREFERENCEBENACHRICHTIGUNGAKTIVIERT, false).commit();
		feuereAlarm();
		assertTrue(notifications.getAllNotifications().isEmpty());

		preferences.edit().putBoolean(PreferencesKonstanten.KEY_PREFERENCEBENACHRICHTIGUNGAKTIVIERT, true).commit();
		ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is saved before it is cleared, so it can be restored below.
		NetworkInfo netz = connectivityManager.getActiveNetworkInfo();
		// No active network stands for a lost connection; the test expects the check to post
		// nothing.
		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		feuereAlarm();
		assertTrue(notifications.getAllNotifications().isEmpty());
		assertFalse(vibrator.isVibrating());

		// connected again, the changed request is reported
		shadowOf(connectivityManager).setActiveNetworkInfo(netz);
		feuereAlarm();
		Intent intent = shadowOf(notifications.getNotification(NOTIFICATION_NR).contentIntent).getSavedIntent();
		List<DVOImmobilieObjektAnfrage> geaendert = (List<DVOImmobilieObjektAnfrage>) intent.getSerializableExtra("GEAENDERTEN_OBJEKTANFRAGE_LISTE");
		assertEquals(1, geaendert.size());
		assertEquals("GRUNDSTUECK", geaendert.get(0).getObjektart());
		// Two server results: WOHNUNG and GRUNDSTUECK, both synchronised. HAUS is left out, and
		// only GRUNDSTUECK differs from its answer.
		assertEquals(2, ((List<?>) intent.getSerializableExtra("OBJEKTANFRAGE_LISTE_FROM_SERVER")).size());
	}

	@Test
	public void fakeChangesPostNoResultAndReportEqualListsAsChanged() throws Exception {
		speichereAnfrage("WOHNUNG", true, "1", "2", "3", "4", "5");
		// get() only creates the service without handling an intent, so its fake-change methods
		// can be called one at a time.
		ImmoAppService service = Robolectric.buildIntentService(ImmoAppService.class).create().get();

		// Expected to post the no-result text with an intent that carries no change lists, as the
		// next asserts check.
		service.zeigeNachrichtKeineAenderungFakeChanges(application);
		Notification notification = notifications.getNotification(NOTIFICATION_NR);
		assertEquals(application.getDvoImmoAppConfiguration().getFirmenname(), text(notification, Notification.EXTRA_TITLE));
		assertEquals(application.getString(R.string.notification_objektsuche_content_no_result), text(notification, Notification.EXTRA_TEXT));
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(UserSearchRequestActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(NOTIFICATION_NR, intent.getIntExtra("NOTIFICATION_NR", 0));
		assertNull(intent.getSerializableExtra("GEAENDERTEN_OBJEKTANFRAGE_LISTE"));

		service.fuehreAktualisierungDurchFakeChanges(application);
		assertEquals(1, service.getDvoImmobilieObjektAnfrageListeGeaenderte().size());
		// 4 hits: the five stored numbers minus the one deleted by the fake change, as checked
		// below.
		assertEquals(4, service.getDvoImmobilieObjektAnfrageListeGeaenderte().get(0).getAnzahlTreffer());
		// the first stored number is deleted
		DVOImmobilieObjektAnfrage gespeichert = verwaltung.ladeAlleDVOImmobilieObjektAnfrage().get(0);
		assertEquals(Arrays.asList("2", "3", "4", "5"), nummern(verwaltung.ladeGespeicherteObjektnummerZurObjektAnfrage(gespeichert)));

		// replaces the notification above, and its intent now carries the lists
		service.zeigeBenachrichtigungFakeChanges(application);
		// The same id replaces the earlier notification, so the count stays at 1.
		assertEquals(1, notifications.getAllNotifications().size());
		notification = notifications.getNotification(NOTIFICATION_NR);
		assertEquals(application.getString(R.string.notification_objektsuche_content), text(notification, Notification.EXTRA_TEXT));
		intent = shadowOf(notification.contentIntent).getSavedIntent();
		// The fake change is expected to report 1 as changed and 2 as deleted.
		assertEquals(Arrays.asList("1"), nummern(intent.getSerializableExtra("GEAENDERTEN_OBJEKTNUMMER_LISTE")));
		assertEquals(Arrays.asList("2"), nummern(intent.getSerializableExtra("GELOESCHTE_OBJEKTNUMMER_LISTE")));
		assertEquals(1, ((List<?>) intent.getSerializableExtra("GEAENDERTEN_OBJEKTANFRAGE_LISTE")).size());
	}

	@Test
	public void fakeChangesReportARequestWithOneEqualHit() throws Exception {
		ImmoServerProzess server = new ImmoServerProzess();
		try {
			// Configures the app for this server before any request is stored or the service is
			// built.
			server.konfiguriereApp();
			// The server's only house is 103.
			speichereAnfrage("HAUS", true, "103");
			ImmoAppService service = Robolectric.buildIntentService(ImmoAppService.class).create().get();
			service.fuehreAktualisierungDurchFakeChanges(application);
			// Under fake changes, even a request whose single stored hit is still answered must be
			// reported as changed.
			assertEquals(1, service.getDvoImmobilieObjektAnfrageListeGeaenderte().size());
		} finally {
			// In finally, so the server process is stopped even when an assert fails.
			server.stop();
		}
	}
}
