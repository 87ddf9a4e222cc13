/*
 * Robolectric tests for the contact form about one property. They cover prefilling from the last
 * saved entries in SharedPreferences, the order of the mandatory-field checks, demo mode that only
 * saves, a real send to a local ImmoServerProzess and the progress dialog when the screen is
 * recreated. FELDER, SCHLUESSEL and WERTE are parallel arrays: index i gives a field, its
 * preferences key and the value typed into it. baue builds the activity with object number 101 and
 * uid 4711 as extras.
 */
package com.evtatro.immoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtatro.immoapp.ImmoServerProzess;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExposeDirektContactActivityTest {

	private static final int[] FELDER = { R.id.editTextexposeDirectContactVorname, R.id.editTextexposeDirectContactNachname,
			R.id.editTextexposeDirectContactStrasse, R.id.editTextexposeDirectContactPlz, R.id.editTextexposeDirectContactOrt,
			R.id.editTextexposeDirectContactTelefon, R.id.editTextexposeDirectContactEmail };
	private static final String[] SCHLUESSEL = { "VORNAME", "NACHNAME", "STRASSE", "PLZ", "ORT", "TELEFON", "EMAIL" };
	private static final String[] WERTE = { "Jürgen", "Probe", "Testweg 2", "12345", "Musterstadt", "0123 4567", "j.probe@example.com" };

	private final ImmoAppApplication application = (ImmoAppApplication) RuntimeEnvironment.getApplication();
	/**
	 * Preferences under the activity's PREFS_NAME, where the form keeps the entries of its last
	 * valid submission.
	 */
	private final SharedPreferences gespeichert = application.getSharedPreferences(ExposeDirektContactActivity.PREFS_NAME, 0);

	@Before
	public void synchroneTasks() {
		// Background parts run on the calling thread, and their results still need the main looper
		// to be idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void formIsFilledFromLastSentDataAndConsentNamesTheCompany() {
		SharedPreferences.Editor editor = gespeichert.edit();
		for (int i = 0; i < SCHLUESSEL.length; i++) {
			editor.putString(SCHLUESSEL[i], WERTE[i]);
		}
		editor.commit();
		ExposeDirektContactActivity form = starte();
		assertEquals(form.getString(R.string.title_expose_direktcontact), text(form, R.id.title_text));
		// Comes from the IMMOBILIE_OBJEKT_NUMMER extra set in baue.
		assertEquals("101", text(form, R.id.textViewexposeDirectContactObjektnr));
		for (int i = 0; i < FELDER.length; i++) {
			assertEquals(WERTE[i], text(form, FELDER[i]));
		}
		assertEquals(form.getString(R.string.emailKontaktaufnahmeText), text(form, R.id.editTextexposeDirectContactNachricht));
		// The consent text is part 1, the company name between spaces, then part 2.
		assertEquals(form.getString(R.string.exposeDirectContactDatenspeichernPart1) + " Beispiel Immobilien GmbH "
				+ form.getString(R.string.exposeDirectContactDatenspeichernPart2), text(form, R.id.checkBoxexposeDirectContactDatenspeichern));

		// When the app is not a makler app, the consent box gets no text.
		application.getDvoImmoAppConfiguration().setMaklerApp(false);
		assertEquals("", text(starte(), R.id.checkBoxexposeDirectContactDatenspeichern));
	}

	@Test
	public void eachMissingMandatoryEntryBringsItsAlertAndNothingIsSaved() {
		ExposeDirektContactActivity form = starte();
		((TextView) form.findViewById(R.id.editTextexposeDirectContactNachricht)).setText("");
		int[] pflicht = { R.id.editTextexposeDirectContactVorname, R.id.editTextexposeDirectContactNachname,
				R.id.editTextexposeDirectContactTelefon, R.id.editTextexposeDirectContactEmail, R.id.editTextexposeDirectContactNachricht };
		int[] fehler = { R.string.exposeDirectContactVornameError, R.string.exposeDirectContactNachnameError,
				R.string.exposeDirectContactTelefonError, R.string.exposeDirectContactEmailError, R.string.exposeDirectContactNachrichtError };
		// Each click brings the alert for the first empty mandatory field, and filling that field
		// with "x" moves the next click on: first name, last name, phone, email, message.
		for (int i = 0; i < pflicht.length; i++) {
			assertEquals(form.getString(fehler[i]), alertNachKlick(form));
			((TextView) form.findViewById(pflicht[i])).setText("x");
		}
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(form.getString(R.string.exposeDirectContactAlertTitel), shadowOf(alert).getTitle().toString());
		// Once every mandatory field is filled, the unchecked consent box is the last check.
		assertEquals(form.getString(R.string.exposeDirectContactDatenspeichernError), alertNachKlick(form));
		// No rejected attempt writes to the preferences.
		assertTrue(gespeichert.getAll().isEmpty());

		// Without a connection only the toast shows, before any check.
		((CheckBox) form.findViewById(R.id.checkBoxexposeDirectContactDatenspeichern)).setChecked(true);
		shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Clears the recorded dialogs so that a null latest dialog proves neither an alert nor a
		// progress dialog opened.
		ShadowDialog.reset();
		assertTrue(form.findViewById(R.id.buttonexposeDirectContactSendeAnfrage).performClick());
		assertEquals(form.getString(R.string.error_no_internet_connection), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(gespeichert.getAll().isEmpty());
	}

	@Test
	public void validFormInDemoModeSavesTheEntriesSendsNothingAndStaysOpen() {
		ExposeDirektContactActivity form = starte();
		fuelleAus(form);
		// Demo mode is on in this configuration, which HomeActivityTest also asserts.
		assertTrue(form.findViewById(R.id.buttonexposeDirectContactSendeAnfrage).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < SCHLUESSEL.length; i++) {
			assertEquals(WERTE[i], gespeichert.getString(SCHLUESSEL[i], null));
		}
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getLatestToast());
		// In demo mode the form stays open after saving.
		assertFalse(form.isFinishing());
	}

	@Test
	public void sentFormReachesTheServerAndClosesAndAStoppedServerBringsTheErrorToast() throws Exception {
		ImmoServerProzess server = new ImmoServerProzess();
		try {
			server.konfiguriereApp();
			ExposeDirektContactActivity form = starte();
			fuelleAus(form);
			((TextView) form.findViewById(R.id.editTextexposeDirectContactNachricht)).setText("Bitte um Rückruf, gern auch abends & am Wochenende (Sa=So).");
			((CheckBox) form.findViewById(R.id.checkBoxexposeDirectContactBesichtigungstermin)).setChecked(true);
			((CheckBox) form.findViewById(R.id.checkBoxexposeDirectContactInformierenAehnlicheObjekte)).setChecked(true);
			assertTrue(form.findViewById(R.id.buttonexposeDirectContactSendeAnfrage).performClick());
			shadowOf(Looper.getMainLooper()).idle();

			// The server's file holds one line per request it received.
			List<Map<String, String>> anfragen = server.getKontaktanfragen();
			assertEquals(1, anfragen.size());
			Map<String, String> anfrage = anfragen.get(0);
			assertEquals("sendKontakt", anfrage.get("action"));
			assertEquals("101", anfrage.get("objektnr_extern"));
			assertEquals("4711", anfrage.get("uid"));
			String[] parameter = { "vorname", "nachname", "strasse", "plz", "ort", "tel", "email" };
			for (int i = 0; i < parameter.length; i++) {
				assertEquals(WERTE[i], anfrage.get(parameter[i]));
			}
			// The message keeps its &, = and umlaut through the encoding, and the app adds a
			// "Gesendet durch ImmoApp" line at the end.
			assertEquals("Bitte um Rückruf, gern auch abends & am Wochenende (Sa=So).\nGesendet durch ImmoApp", anfrage.get("nachricht"));
			// Ticked boxes arrive as "1" and the unticked information box as "0".
			assertEquals("1", anfrage.get("besichtigung"));
			assertEquals("1", anfrage.get("info_similar_objects"));
			assertEquals("0", anfrage.get("informationen"));
			assertEquals(form.getString(R.string.success_send_direktcontact_request), ShadowToast.getTextOfLatestToast());
			assertTrue(form.isFinishing());

			server.stop();
			// The second form is prefilled from the entries the first send saved, so only consent
			// needs ticking; with the server stopped, the send fails and the form closes after the
			// error toast.
			ExposeDirektContactActivity zweite = starte();
			((CheckBox) zweite.findViewById(R.id.checkBoxexposeDirectContactDatenspeichern)).setChecked(true);
			assertTrue(zweite.findViewById(R.id.buttonexposeDirectContactSendeAnfrage).performClick());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(form.getString(R.string.error_send_direktcontact_request), ShadowToast.getTextOfLatestToast());
			assertTrue(zweite.isFinishing());
		} finally {
			// Stopping again in finally also covers failures before the first stop.
			server.stop();
		}
	}

	@Test
	public void rotationWhileSendingTakesTheProgressDialogAwayWithTheOldScreen() {
		// The request stays pending in the background while the screen is recreated.
		ShadowPausedAsyncTask.overrideExecutor(new ArrayList<Runnable>()::add);
		application.getDvoImmoAppConfiguration().setDemo(false);
		ActivityController<ExposeDirektContactActivity> controller = baue();
		fuelleAus(controller.get());
		assertTrue(controller.get().findViewById(R.id.buttonexposeDirectContactSendeAnfrage).performClick());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		controller.recreate();
		// Recreating the activity dismisses the dialog that belonged to the old instance.
		assertFalse(dialog.isShowing());
	}

	/**
	 * The object number and uid extras are what the form shows and sends as objektnr_extern and
	 * uid.
	 */
	private static ActivityController<ExposeDirektContactActivity> baue() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExposeDirektContactActivity.class);
		intent.putExtra("IMMOBILIE_OBJEKT_NUMMER", "101");
		intent.putExtra("UID_MAKLER", "4711");
		return Robolectric.buildActivity(ExposeDirektContactActivity.class, intent).setup();
	}

	private static ExposeDirektContactActivity starte() {
		return baue().get();
	}

	private static void fuelleAus(ExposeDirektContactActivity form) {
		for (int i = 0; i < FELDER.length; i++) {
			((TextView) form.findViewById(FELDER[i])).setText(WERTE[i]);
		}
		((CheckBox) form.findViewById(R.id.checkBoxexposeDirectContactDatenspeichern)).setChecked(true);
	}

	private static String alertNachKlick(ExposeDirektContactActivity form) {
		assertTrue(form.findViewById(R.id.buttonexposeDirectContactSendeAnfrage).performClick());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String text(ExposeDirektContactActivity form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}
}
