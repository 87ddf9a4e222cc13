/*
 * Runs a background check that, when an internet connection exists and notifications are enabled,
 * searches the server again for each stored search request loaded for synchronisation and compares
 * the returned object numbers with the locally stored ones. doWakefulWork calls
 * fuehreAktualisierungDurch, which fills the instance fields with the server copies, the changed
 * requests and the new and vanished object numbers. zeigeBenachrichtigung then packs those same
 * fields into the intent that opens UserSearchRequestActivity from a status-bar notification. The
 * public FakeChanges methods repeat this flow with a caller-supplied Context and force each
 * request whose local and server number lists both exist to count as changed. Their notification
 * method reads the fields their refresh method fills, so the refresh must run first. All
 * notifications share one ID, so each one replaces the last.
 */
package com.evtatro.immoapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evtatro.immoapp.activity.UserSearchRequestActivity;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrageListe;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektListe;
import com.evtatro.immoapp.dvo.DVOObjektnummer;
import com.evtatro.immoapp.dvo.DVOObjektnummerListe;
import com.evtatro.immoapp.helper.ActivityHelper;
import com.evtatro.immoapp.helper.ConnectionChecker;
import com.evtatro.immoapp.helper.SerialClone;
import com.evtatro.immoapp.impl.Immobilienverwaltung;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;
import com.evtatro.immoapp.konstanten.NotificationKonstanten;
import com.evtatro.immoapp.konstanten.PreferencesKonstanten;

import java.sql.SQLException;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

public class ImmoAppService extends WakefulIntentService {
	private static final String TAG = ImmoAppService.class.getSimpleName();

	/**
	 * Requests loaded from local storage in the last refresh. Their number lists are sorted in
	 * place during comparison, and the fake refresh may also shrink them.
	 */
	private DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListeLokal;
	/**
	 * Server-side copies of requests whose results differ. doWakefulWork sets this to null before
	 * each refresh, and the refresh then assigns a new list.
	 */
	private DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListeGeaenderte;
	/**
	 * Holds one server-side copy for each local request processed, in load order, whether it
	 * changed or not.
	 */
	private DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListeServer;

	// Neue bzw. weggefallene Objektnummern, gesammelt über alle Suchanfragen hinweg
	private DVOObjektnummerListe dvoObjektnummerListeNeue;
	/**
	 * Both lists are appended per request with no deduplication, so a number that is new in two
	 * searches appears twice.
	 */
	private DVOObjektnummerListe dvoObjektnummerListeGeloescht;

	/**
	 * Used both as the notify ID and as an intent extra. Because the ID is the same each time, a
	 * new notification replaces an earlier one still shown.
	 */
	private static final int NOTIFICATION_ID = 12345;

	public ImmoAppService() {
		super("ImmoAppService");
	}

	@Override
	protected void doWakefulWork(Intent intent) {
		// Runs for each delivered intent; the intent's own contents are not read.
		Log.d(TAG, "onHandleIntent");

		// Überprüfe ob Internetverbindung besteht
		if (!ConnectionChecker.isInternetActive(this)) {
			// Without a connection the run only logs and ends, with no notification and no retry
			// here.
			Log.e(TAG, getString(R.string.error_no_internet_connection));
		} else {
			// Preferences laden
			SharedPreferences mPrefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			// An unset preference counts as enabled.
			boolean aktiviert = mPrefs.getBoolean(
					PreferencesKonstanten.KEY_PREFERENCEBENACHRICHTIGUNGAKTIVIERT, true);
			if (aktiviert) {
				// Liste der geänderten Anfragen zurücksetzen
				dvoImmobilieObjektAnfrageListeGeaenderte = null;
				// Suchanfragen und Suchergenisse im lokalen Speicher prüfen ob neue Immobilienobjekte auf dem Server sind
				fuehreAktualisierungDurch();

				// Only a non-empty changed list leads to a notification; unchanged results stay
				// silent.
				if ((dvoImmobilieObjektAnfrageListeGeaenderte != null)
						&& (dvoImmobilieObjektAnfrageListeGeaenderte.size() > 0)) {
					zeigeBenachrichtigung();
				}
			}
		}
	}

	/**
	 * Posts the no-result text with no result extras, under the same ID as the change
	 * notification, so it replaces any earlier one.
	 */
	private void zeigeNachrichtKeineAenderung() {
		// Vibration auslösen
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Vibrations-Property
		boolean vibrationAktiviert = mPrefs.getBoolean(
				PreferencesKonstanten.KEY_PREFERENCEBENACHRICHTIGUNGVIBRATION_AKTIVIERT, true);
		// Vibration also defaults to on when the preference is unset; the argument is in
		// milliseconds.
		if (vibrationAktiviert) {
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(500);
		}

		// The cast requires the application object to be an ImmoAppApplication. The configured
		// company name becomes the notification title.
		ImmoAppApplication immoAppApplication = (ImmoAppApplication) getApplicationContext();
		String firmenname = immoAppApplication.getDvoImmoAppConfiguration()
				.getFirmenname();

		// Benachrichtigung anzeigen
		// Get a reference to the NotificationManager
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Instantiate the Notification
		String kurzNachrichtStatusBar = getString(R.string.notification_objektsuche_content_no_result);

		// Objektanfrage
		Intent activityIntent = new Intent(getApplicationContext(),
				UserSearchRequestActivity.class);
		// Only the notification ID is passed, so the activity receives none of the result lists.
		activityIntent.putExtra(NotificationKonstanten.NOTIFICATION_NR, NOTIFICATION_ID);

		// With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent for this activity is
		// reused and its extras are replaced, so a tap opens the activity with the newest extras.
		PendingIntent contentPendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(R.drawable.ic_launcher,
				kurzNachrichtStatusBar, System.currentTimeMillis());

		notification.setLatestEventInfo(getApplication(), firmenname,
				kurzNachrichtStatusBar, contentPendingIntent);
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	private void fuehreAktualisierungDurch() {
		Log.d(TAG, "Calling fuehreAktualisierungDurch");
		// Both the storage access and the server search go through this one Immobilienverwaltung
		// instance.
		Immobilienverwaltung immobilenverwaltung = new ImmobilienverwaltungImpl(
				getApplicationContext());
		// All result fields are rebuilt before loading, so results from an earlier run on this
		// instance never mix in.
		dvoImmobilieObjektAnfrageListeGeaenderte = new DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage>();
		dvoImmobilieObjektAnfrageListeServer = new DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage>();

		dvoObjektnummerListeNeue = new DVOObjektnummerListe();
		dvoObjektnummerListeGeloescht = new DVOObjektnummerListe();

		// Any exception stops the loop. Requests processed up to that point stay in the result
		// fields, and the caller still sees them.
		try {
			dvoImmobilieObjektAnfrageListeLokal = immobilenverwaltung
					.ladeAlleDVOImmobilieObjektAnfrageZuSynchronisieren();
			// A null load means nothing is compared, and every result list stays empty.
			if (dvoImmobilieObjektAnfrageListeLokal != null) {
				for (DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageLokal : dvoImmobilieObjektAnfrageListeLokal) {
					// One server search runs for each stored request, with the stored request
					// passed to sucheImmobilien.
					DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjektListeServer = immobilenverwaltung
							.sucheImmobilien(dvoImmobilieObjektAnfrageLokal);

					// Erzeuge Objektanfrage mit Treffern vom Server als Kopie der lokalen Suche
					DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageServer = SerialClone
							.clone(dvoImmobilieObjektAnfrageLokal);

					// Puts the server hits into the clone, whose number list is then read back for
					// the comparison.
					ActivityHelper.fuelleObjektlisteInAnfrage(dvoImmobilienObjektListeServer,
							dvoImmobilieObjektAnfrageServer);

					// Vergleiche ob Ergebnisse vom Server anders sind als vom lokalen Speicher
					DVOObjektnummerListe dvoObjektnummerListeServer = dvoImmobilieObjektAnfrageServer
							.getdVOObjektnummerListe();

					// Added before comparing, so the server list has an entry for each local
					// request, changed or not.
					dvoImmobilieObjektAnfrageListeServer
							.add(dvoImmobilieObjektAnfrageServer);
					DVOObjektnummerListe dvoObjektnummerListeLokal = dvoImmobilieObjektAnfrageLokal
							.getdVOObjektnummerListe();

					// If exactly one list is null, the request counts as changed, but the new and
					// vanished number lists get nothing from it. If both are null, the request is
					// neither compared nor marked changed.
					if ((dvoObjektnummerListeLokal == null && dvoObjektnummerListeServer != null)
							|| (dvoObjektnummerListeLokal != null && dvoObjektnummerListeServer == null)) {
						// Nur eine der beiden Listen vorhanden: geändert
						dvoImmobilieObjektAnfrageListeGeaenderte
								.add(dvoImmobilieObjektAnfrageServer);
					} else if ((dvoObjektnummerListeLokal != null)
							&& (dvoObjektnummerListeServer != null)) {

						// Sortieren für den String-Vergleich
						Collections.sort(dvoObjektnummerListeLokal);
						// Sorting changes, in place, the number lists held by the local request
						// and by the server clone.
						Collections.sort(dvoObjektnummerListeServer);

						// The join uses each element's string form. Example: sorted local [a, b]
						// and server [a, b, c] give "a_b" and "a_b_c", so the request is changed.
						String alleObjektNummerLokalAlsString = StringUtils
								.join(dvoObjektnummerListeLokal, "_");
						String alleObjektNummerServerAlsString = StringUtils
								.join(dvoObjektnummerListeServer, "_");

						boolean gleich = alleObjektNummerLokalAlsString
								.equals(alleObjektNummerServerAlsString);

						// Working on copies keeps the removeAll calls from altering the requests'
						// own lists.
						DVOObjektnummerListe dvoObjektnummerListeServerKopie = new DVOObjektnummerListe(
								dvoObjektnummerListeServer);

						// Rausfinden welche Objektnummern auf dem Server neu sind
						dvoObjektnummerListeServerKopie
								.removeAll(dvoObjektnummerListeLokal);
						// In the example, the server copy minus the local list leaves [c], which
						// is appended here. removeAll drops every equal element, so duplicates are
						// removed too.
						dvoObjektnummerListeNeue
								.addAll(dvoObjektnummerListeServerKopie);

						// Lokale Objektnummern die nicht mehr im Server stehen
						DVOObjektnummerListe dvoObjektnummerListeLokalKopie = new DVOObjektnummerListe(
								dvoObjektnummerListeLokal);
						dvoObjektnummerListeLokalKopie
								.removeAll(dvoObjektnummerListeServer);
						// Local minus server; in the example this adds nothing.
						dvoObjektnummerListeGeloescht
								.addAll(dvoObjektnummerListeLokalKopie);

						// Because both lists were sorted first, the same numbers in a different
						// order compare as equal; only different content marks a change.
						if (!gleich) {
							// Ja geändert
							dvoImmobilieObjektAnfrageListeGeaenderte
									.add(dvoImmobilieObjektAnfrageServer);
						}
					}
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (Exception e) {
			// Failures are only logged. doWakefulWork then checks whatever was collected before
			// the failure.
			Log.e(TAG, e.getMessage(), e);
		}
	}

	private void zeigeBenachrichtigung() {
		// Vibration auslösen
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Vibrations-Property
		boolean vibrationAktiviert = mPrefs.getBoolean(
				PreferencesKonstanten.KEY_PREFERENCEBENACHRICHTIGUNGVIBRATION_AKTIVIERT, true);
		if (vibrationAktiviert) {
			// 500 Millisekunden = 0,5 Sekunden vibrieren
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(500);
		}

		// The same ImmoAppApplication cast and company-name title as the no-change notification.
		ImmoAppApplication immoAppApplication = (ImmoAppApplication) getApplicationContext();
		String firmenname = immoAppApplication.getDvoImmoAppConfiguration()
				.getFirmenname();

		// Benachrichtigung anzeigen
		// Get a reference to the NotificationManager
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Instantiate the Notification
		String kurzNachrichtStatusBar = getString(R.string.notification_objektsuche_content);

		// Objektanfrage
		Intent activityIntent = new Intent(getApplicationContext(),
				UserSearchRequestActivity.class);
		// Besides the ID, the activity receives the changed requests, all server copies, and the
		// new and vanished numbers collected in the last refresh.
		activityIntent.putExtra(NotificationKonstanten.NOTIFICATION_NR, NOTIFICATION_ID);
		// Die neue Objektanfrageliste
		activityIntent.putExtra(NotificationKonstanten.GEAENDERTEN_OBJEKTANFRAGE_LISTE,
				dvoImmobilieObjektAnfrageListeGeaenderte);
		activityIntent.putExtra(NotificationKonstanten.OBJEKTANFRAGE_LISTE_FROM_SERVER,
				dvoImmobilieObjektAnfrageListeServer);

		activityIntent.putExtra(NotificationKonstanten.GEAENDERTEN_OBJEKTNUMMER_LISTE,
				dvoObjektnummerListeNeue);
		activityIntent.putExtra(NotificationKonstanten.GELOESCHTE_OBJEKTNUMMER_LISTE,
				dvoObjektnummerListeGeloescht);

		// FLAG_UPDATE_CURRENT replaces the extras of an intent that is already pending, so opening
		// an older notification also delivers this run's lists.
		PendingIntent contentPendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(R.drawable.ic_launcher,
				kurzNachrichtStatusBar, System.currentTimeMillis());

		notification.setLatestEventInfo(getApplication(), firmenname,
				kurzNachrichtStatusBar, contentPendingIntent);
		// Uses the same ID as the no-change notification, so whichever was posted last is the one
		// shown.
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * The accessors expose the result fields. A value set from outside is replaced by the next
	 * refresh, which reassigns all three.
	 */
	public DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> getDvoImmobilieObjektAnfrageListeLokal() {
		return dvoImmobilieObjektAnfrageListeLokal;
	}

	public void setDvoImmobilieObjektAnfrageListeLokal(
			DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListeLokal) {
		this.dvoImmobilieObjektAnfrageListeLokal = dvoImmobilieObjektAnfrageListeLokal;
	}

	public DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> getDvoImmobilieObjektAnfrageListeGeaenderte() {
		return dvoImmobilieObjektAnfrageListeGeaenderte;
	}

	public void setDvoImmobilieObjektAnfrageListeGeaenderte(
			DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListeGeaenderte) {
		this.dvoImmobilieObjektAnfrageListeGeaenderte = dvoImmobilieObjektAnfrageListeGeaenderte;
	}

	public DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> getDvoImmobilieObjektAnfrageListeServer() {
		return dvoImmobilieObjektAnfrageListeServer;
	}

	public void setDvoImmobilieObjektAnfrageListeServer(
			DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListeServer) {
		this.dvoImmobilieObjektAnfrageListeServer = dvoImmobilieObjektAnfrageListeServer;
	}

	/**
	 * Works like the private no-change notification, but takes preferences, system services,
	 * strings and the application object from the given Context.
	 */
	public void zeigeNachrichtKeineAenderungFakeChanges(Context context) {
		// Vibration auslösen
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Vibrations-Property
		boolean vibrationAktiviert = mPrefs.getBoolean(
				PreferencesKonstanten.KEY_PREFERENCEBENACHRICHTIGUNGVIBRATION_AKTIVIERT, true);
		if (vibrationAktiviert) {
			Vibrator v = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(500);
		}

		// The given context's application object must be an ImmoAppApplication for this cast.
		ImmoAppApplication immoAppApplication = (ImmoAppApplication) context
				.getApplicationContext();
		String firmenname = immoAppApplication.getDvoImmoAppConfiguration()
				.getFirmenname();

		// Benachrichtigung anzeigen
		// Get a reference to the NotificationManager
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Instantiate the Notification
		String kurzNachrichtStatusBar = context
				.getString(R.string.notification_objektsuche_content_no_result);

		// Objektanfrage
		Intent activityIntent = new Intent(context.getApplicationContext(),
				UserSearchRequestActivity.class);
		activityIntent.putExtra(NotificationKonstanten.NOTIFICATION_NR, NOTIFICATION_ID);

		// Uses the same PendingIntent slot as the other notifications: request code 0 with
		// FLAG_UPDATE_CURRENT.
		PendingIntent contentPendingIntent = PendingIntent.getActivity(
				context.getApplicationContext(), 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(R.drawable.ic_launcher,
				kurzNachrichtStatusBar, System.currentTimeMillis());

		notification.setLatestEventInfo(context, firmenname,
				kurzNachrichtStatusBar, contentPendingIntent);
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Reads the fields filled by the last refresh on this instance. If no refresh has run on it,
	 * the list extras are null.
	 */
	public void zeigeBenachrichtigungFakeChanges(Context context) {
		// Vibration auslösen
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Vibrations-Property
		boolean vibrationAktiviert = mPrefs.getBoolean(
				PreferencesKonstanten.KEY_PREFERENCEBENACHRICHTIGUNGVIBRATION_AKTIVIERT, true);
		if (vibrationAktiviert) {
			// 500 Millisekunden = 0,5 Sekunden vibrieren
			Vibrator v = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(500);
		}

		ImmoAppApplication immoAppApplication = (ImmoAppApplication) context
				.getApplicationContext();
		String firmenname = immoAppApplication.getDvoImmoAppConfiguration()
				.getFirmenname();

		// Benachrichtigung anzeigen
		// Get a reference to the NotificationManager
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Instantiate the Notification
		String kurzNachrichtStatusBar = context
				.getString(R.string.notification_objektsuche_content);

		// Objektanfrage
		Intent activityIntent = new Intent(context,
				UserSearchRequestActivity.class);
		activityIntent.putExtra(NotificationKonstanten.NOTIFICATION_NR, NOTIFICATION_ID);
		// Die neue Objektanfrageliste
		activityIntent.putExtra(NotificationKonstanten.GEAENDERTEN_OBJEKTANFRAGE_LISTE,
				dvoImmobilieObjektAnfrageListeGeaenderte);
		activityIntent.putExtra(NotificationKonstanten.OBJEKTANFRAGE_LISTE_FROM_SERVER,
				dvoImmobilieObjektAnfrageListeServer);

		activityIntent.putExtra(NotificationKonstanten.GEAENDERTEN_OBJEKTNUMMER_LISTE,
				dvoObjektnummerListeNeue);
		activityIntent.putExtra(NotificationKonstanten.GELOESCHTE_OBJEKTNUMMER_LISTE,
				dvoObjektnummerListeGeloescht);

		// The extras here replace those of any pending intent for this activity, so an older
		// notification also opens with these lists.
		PendingIntent contentPendingIntent = PendingIntent.getActivity(context,
				0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(R.drawable.ic_launcher,
				kurzNachrichtStatusBar, System.currentTimeMillis());

		notification.setLatestEventInfo(context, firmenname,
				kurzNachrichtStatusBar, contentPendingIntent);
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Runs the same comparison as fuehreAktualisierungDurch, except that a request whose sorted
	 * lists match is altered so that it reports a change.
	 */
	public void fuehreAktualisierungDurchFakeChanges(Context context) {
		Log.d(TAG, "Calling fuehreAktualisierungDurch");
		Immobilienverwaltung immobilenverwaltung = new ImmobilienverwaltungImpl(
				context.getApplicationContext());
		dvoImmobilieObjektAnfrageListeGeaenderte = new DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage>();
		dvoImmobilieObjektAnfrageListeServer = new DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage>();

		dvoObjektnummerListeNeue = new DVOObjektnummerListe();
		dvoObjektnummerListeGeloescht = new DVOObjektnummerListe();

		try {
			// Storage is reached through the given context's application rather than the service's
			// own.
			dvoImmobilieObjektAnfrageListeLokal = immobilenverwaltung
					.ladeAlleDVOImmobilieObjektAnfrageZuSynchronisieren();
			if (dvoImmobilieObjektAnfrageListeLokal != null) {
				for (DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageLokal : dvoImmobilieObjektAnfrageListeLokal) {
					DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjektListeServer = immobilenverwaltung
							.sucheImmobilien(dvoImmobilieObjektAnfrageLokal);

					// Erzeuge Objektanfrage mit Treffern vom Server als Kopie der lokalen Suche
					DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageServer = SerialClone
							.clone(dvoImmobilieObjektAnfrageLokal);

					ActivityHelper.fuelleObjektlisteInAnfrage(dvoImmobilienObjektListeServer,
							dvoImmobilieObjektAnfrageServer);

					// Vergleiche ob Ergebnisse vom Server anders sind als vom lokalen Speicher
					DVOObjektnummerListe dvoObjektnummerListeServer = dvoImmobilieObjektAnfrageServer
							.getdVOObjektnummerListe();

					dvoImmobilieObjektAnfrageListeServer
							.add(dvoImmobilieObjektAnfrageServer);

					DVOObjektnummerListe dvoObjektnummerListeLokal = dvoImmobilieObjektAnfrageLokal
							.getdVOObjektnummerListe();

					// The null cases behave as in the regular refresh; the simulation below
					// applies only when both lists exist.
					if ((dvoObjektnummerListeLokal == null && dvoObjektnummerListeServer != null)
							|| (dvoObjektnummerListeLokal != null && dvoObjektnummerListeServer == null)) {
						// Nur eine der beiden Listen vorhanden: geändert
						dvoImmobilieObjektAnfrageListeGeaenderte
								.add(dvoImmobilieObjektAnfrageServer);
					} else if ((dvoObjektnummerListeLokal != null)
							&& (dvoObjektnummerListeServer != null)) {

						// Sortieren für den String-Vergleich
						Collections.sort(dvoObjektnummerListeLokal);
						Collections.sort(dvoObjektnummerListeServer);

						String alleObjektNummerLokalAlsString = StringUtils
								.join(dvoObjektnummerListeLokal, "_");
						String alleObjektNummerServerAlsString = StringUtils
								.join(dvoObjektnummerListeServer, "_");

						boolean gleich = alleObjektNummerLokalAlsString
								.equals(alleObjektNummerServerAlsString);

						// Bei gleichen Listen eine Änderung simulieren
						if (gleich) {
							// Example: server [a, b, c] becomes [a, c]. remove(1) takes the
							// element at index 1 of the sorted list.
							if ((dvoObjektnummerListeServer != null)
									&& (dvoObjektnummerListeServer.size() > 1)) {
								// Zweite Objektnummer aus den Server-Treffern entfernen
								dvoObjektnummerListeServer.remove(1);
								// The hit count is reduced by one, for example from 3 to 2, rather
								// than recalculated from the list size.
								dvoImmobilieObjektAnfrageServer
										.setAnzahlTreffer(dvoImmobilieObjektAnfrageServer
												.getAnzahlTreffer() - 1);
								dvoImmobilieObjektAnfrageServer
										.setdVOObjektnummerListe(dvoObjektnummerListeServer);
								// Neu setzen da hier per Kopie
								dvoObjektnummerListeServer = dvoImmobilieObjektAnfrageServer
										.getdVOObjektnummerListe();
							}
							// Erste lokale Objektnummer löschen
							if ((dvoObjektnummerListeLokal != null)
									&& (!dvoObjektnummerListeLokal.isEmpty())) {
								// This deletes the first local number from storage, not only from
								// memory. With local [a, b, c], storage loses a and the list
								// becomes [b, c].
								DVOObjektnummer dvoObjektnummer = dvoObjektnummerListeLokal
										.get(0);
								immobilenverwaltung
										.loescheDVOObjektNummer(dvoObjektnummer);
								// Und auch aus der Liste löschen
								dvoObjektnummerListeLokal
										.remove(dvoObjektnummer);
							}
							// Set to false so the request is added as changed even when both lists
							// were empty and nothing was removed.
							gleich = false;
						}
						// In the example, server [a, c] minus local [b, c] adds [a] to the new
						// numbers.
						DVOObjektnummerListe dvoObjektnummerListeServerKopie = new DVOObjektnummerListe(
								dvoObjektnummerListeServer);

						// Rausfinden welche Objektnummern auf dem Server neu sind
						dvoObjektnummerListeServerKopie
								.removeAll(dvoObjektnummerListeLokal);
						dvoObjektnummerListeNeue
								.addAll(dvoObjektnummerListeServerKopie);

						// Lokale Objektnummern die nicht mehr im Server stehen
						DVOObjektnummerListe dvoObjektnummerListeLokalKopie = new DVOObjektnummerListe(
								dvoObjektnummerListeLokal);
						// Local [b, c] minus server [a, c] adds [b] to the vanished numbers. With
						// single lists [a] and [a], only the local deletion happens, giving new
						// [a] and no vanished numbers.
						dvoObjektnummerListeLokalKopie
								.removeAll(dvoObjektnummerListeServer);
						dvoObjektnummerListeGeloescht
								.addAll(dvoObjektnummerListeLokalKopie);

						// On this path gleich is false in every case, so each request that reaches
						// the comparison is added.
						if (!gleich) {
							// Ja geändert
							dvoImmobilieObjektAnfrageListeGeaenderte
									.add(dvoImmobilieObjektAnfrageServer);
						}
					}
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (Exception e) {
			// Errors, including those from the storage delete, are only logged. Deletions already
			// made by earlier loop passes stay in storage.
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
