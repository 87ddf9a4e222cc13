/*
 * Shows the direct contact form for one property object and sends the request to the broker.
 * onCreate reads the object number and broker uid from the launching intent and refills the
 * personal fields from SharedPreferences. The send button calls sendeDirektkontaktAnfrage, which
 * checks connectivity, validates with pruefeView, builds the request with getDatenAusView and
 * saves the personal fields back. Unless the app is a demo, it then starts SendeAnfrageTask. The
 * task and the activity share the one ProgressDialog field, and the task finishes the activity
 * once sending has ended, whether it succeeded or failed.
 */
package com.evtatro.immoapp.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVODirektContactAnfrage;
import com.evtatro.immoapp.dvo.DVODirektContactAnfrageResultObjekt;
import com.evtatro.immoapp.dvo.DVOImmoAppConfiguration;
import com.evtatro.immoapp.helper.ConnectionChecker;
import com.evtatro.immoapp.impl.Immobilienverwaltung;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;
import com.evtatro.immoapp.konstanten.ImmobilieObjektKonstanten;

import org.apache.commons.lang3.StringUtils;

/**
 * Anzeige der Direktkontakt-Form
 */
public class ExposeDirektContactActivity extends DashboardActivity {

	/**
	 * TAG für die Log-Ausgabe
	 */
	private static final String TAG = ExposeDirektContactActivity.class.getSimpleName();

	/**
	 * Does the actual sending inside SendeAnfrageTask; created in onCreate from the application
	 * object.
	 */
	private Immobilienverwaltung immobilenverwaltung;

	/**
	 * Shown in the form header and copied into every request; stays null when the intent carries
	 * no object number extra.
	 */
	private String objektNummer;

	/**
	 * Sent as the request's uid; read from the UID_MAKLER intent extra.
	 */
	private String uid_makler;

	/**
	 * Source of the configuration that decides demo mode, broker-app mode and the company name on
	 * the consent checkbox.
	 */
	private ImmoAppApplication immoAppApplication;

	/**
	 * Created once in onCreate and shared with SendeAnfrageTask, which shows it before sending and
	 * dismisses it afterwards. onDestroy dismisses it too, so it does not outlive its window.
	 */
	private ProgressDialog dialog;

	/**
	 * Appended on its own line under the user's message in getDatenAusView.
	 */
	private static final String NACHRICHT_SEND_DURCH_IMMOAPP = "Gesendet durch ImmoApp";

	/**
	 * Name of the preferences file that holds the remembered personal fields, used both when
	 * restoring in onCreate and when saving before a send.
	 */
	public static final String PREFS_NAME = "EXPOSE_DIREKT_CONTACT";

	/**
	 * This key and the six below name the saved personal fields; the message text and the
	 * checkboxes are never stored.
	 */
	private static final String VORNAME = "VORNAME";

	private static final String NACHNAME = "NACHNAME";

	private static final String STRASSE = "STRASSE";

	private static final String PLZ = "PLZ";

	private static final String ORT = "ORT";

	private static final String TELEFON = "TELEFON";

	private static final String EMAIL = "EMAIL";

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expose_form_direktcontact_layout);
		setTitleFromActivityLabel(R.id.title_text);
		// Created before any send can start, so SendeAnfrageTask and onDestroy always find a
		// dialog to use.
		dialog = new ProgressDialog(this);

		// Mode 0 is MODE_PRIVATE; on first use every getString below falls back to an empty field.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		immoAppApplication = (ImmoAppApplication) getApplicationContext();
		immobilenverwaltung = new ImmobilienverwaltungImpl(immoAppApplication);

		Button buttonexposeDirectContactSendeAnfrage = (Button) findViewById(R.id.buttonexposeDirectContactSendeAnfrage);
		buttonexposeDirectContactSendeAnfrage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				sendeDirektkontaktAnfrage();
			}
		});

		Intent intent = getIntent();

		// UID_MAKLER is also read here together with the object number; the separate check below
		// reads it even when the object number extra is absent.
		if (intent.hasExtra(ImmobilieObjektKonstanten.IMMOBILIE_OBJEKT_NUMMER)) {
			objektNummer = intent.getStringExtra(ImmobilieObjektKonstanten.IMMOBILIE_OBJEKT_NUMMER);
			uid_makler = intent.getStringExtra(ImmobilieObjektKonstanten.UID_MAKLER);
		}

		if (intent.hasExtra(ImmobilieObjektKonstanten.UID_MAKLER)) {
			uid_makler = intent.getStringExtra(ImmobilieObjektKonstanten.UID_MAKLER);
		}
		TextView textViewexposeDirectContactObjektnr = (TextView) findViewById(R.id.textViewexposeDirectContactObjektnr);
		// When no object number arrived, the header shows no text.
		textViewexposeDirectContactObjektnr.setText(objektNummer);

		// Text fuellen aus SharedPreferences
		setTextInEditText((EditText) findViewById(R.id.editTextexposeDirectContactVorname),
				settings.getString(VORNAME, ""));

		setTextInEditText((EditText) findViewById(R.id.editTextexposeDirectContactNachname),
				settings.getString(NACHNAME, ""));

		setTextInEditText((EditText) findViewById(R.id.editTextexposeDirectContactStrasse),
				settings.getString(STRASSE, ""));

		setTextInEditText((EditText) findViewById(R.id.editTextexposeDirectContactPlz),
				settings.getString(PLZ, ""));

		setTextInEditText((EditText) findViewById(R.id.editTextexposeDirectContactOrt),
				settings.getString(ORT, ""));

		setTextInEditText((EditText) findViewById(R.id.editTextexposeDirectContactTelefon),
				settings.getString(TELEFON, ""));

		setTextInEditText((EditText) findViewById(R.id.editTextexposeDirectContactEmail),
				settings.getString(EMAIL, ""));
		
		// The message is not restored from preferences; it always starts with the default contact
		// text resource.
		setTextInEditText((EditText) findViewById(R.id.editTextexposeDirectContactNachricht),
				getText(R.string.emailKontaktaufnahmeText).toString());
		CheckBox checkBoxexposeDirectContactDatenspeichern = (CheckBox)findViewById(R.id.checkBoxexposeDirectContactDatenspeichern); 
		DVOImmoAppConfiguration dvoImmoAppConfiguration = immoAppApplication
				.getDvoImmoAppConfiguration();
		// Only in the broker app does the consent checkbox name the company, joined as part one,
		// space, company name, space, part two; otherwise the layout's own text stays.
		if (dvoImmoAppConfiguration.isMaklerApp()) {
			checkBoxexposeDirectContactDatenspeichern.setText(getString(R.string.exposeDirectContactDatenspeichernPart1) 
					+ " " + dvoImmoAppConfiguration.getFirmenname() + " " 
					+ getString(R.string.exposeDirectContactDatenspeichernPart2));
		}
	}
	
	private void setTextInEditText(EditText pEditText, String pText){
		pEditText.setText(pText);
	}

	/**
	 * Sendet die Direktkontaktanfrage eines Benutzers
	 */
	private void sendeDirektkontaktAnfrage() {
		// Checked first, so nothing is validated or saved while offline; the user only sees a
		// toast.
		if (!ConnectionChecker.isInternetActive(ExposeDirektContactActivity.this)) {
			toast(getString(R.string.error_no_internet_connection));
			return;
		}

		// die Eingaben in der View pruefen
		if (!pruefeView()) {
			// pruefeView has already shown an alert for the first missing input.
			return;
		}
		DVODirektContactAnfrage dvoDirektContactAnfrage = getDatenAusView();
		
		// Saved after validation but before sending, so the personal fields are remembered even
		// when the send later fails or is skipped in demo mode.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(VORNAME, dvoDirektContactAnfrage.getVorname());
		editor.putString(NACHNAME, dvoDirektContactAnfrage.getNachname());
		editor.putString(STRASSE, dvoDirektContactAnfrage.getStrasse());
		editor.putString(PLZ, dvoDirektContactAnfrage.getPlz());
		editor.putString(ORT, dvoDirektContactAnfrage.getOrt());
		editor.putString(TELEFON, dvoDirektContactAnfrage.getTelefon_mobil());
		editor.putString(EMAIL, dvoDirektContactAnfrage.getEmail());
		// commit writes synchronously before the send starts.
		editor.commit();
		
		// In demo mode the request is built and saved but neither sent nor confirmed, and the form
		// stays open.
		if (immoAppApplication.getDvoImmoAppConfiguration().isDemo()) {
			// Wenn Demo, dann nichts machen
			return;
		}

		// A new task instance is needed for each send, since an AsyncTask can be executed only
		// once.
		new SendeAnfrageTask().execute(dvoDirektContactAnfrage);
	}

	/**
	 * Checks first name, last name, phone, email, message and the consent checkbox in that order;
	 * the first failure shows its own alert and returns false, so one tap yields at most one
	 * alert. Street, postal code and city are optional. StringUtils.isEmpty counts only
	 * zero-length text as missing, so a single space passes. Example: first name "Anna" and an
	 * empty last name give the last-name alert and false.
	 */
	private boolean pruefeView() {
		boolean blnIsValid = false;
		EditText editTextVorname = (EditText) findViewById(R.id.editTextexposeDirectContactVorname);
		if (StringUtils.isEmpty(editTextVorname.getText().toString())) {
			showAlertDialog(getString(R.string.exposeDirectContactVornameError));
		} else {
			EditText editTextNachname = (EditText) findViewById(R.id.editTextexposeDirectContactNachname);
			if (StringUtils.isEmpty(editTextNachname.getText().toString())) {
				showAlertDialog(getString(R.string.exposeDirectContactNachnameError));
			} else {
				EditText editTextTelefon = (EditText) findViewById(R.id.editTextexposeDirectContactTelefon);
				if (StringUtils.isEmpty(editTextTelefon.getText().toString())) {
					showAlertDialog(getString(R.string.exposeDirectContactTelefonError));
				} else {
					EditText editTextEmail = (EditText) findViewById(R.id.editTextexposeDirectContactEmail);
					if (StringUtils.isEmpty(editTextEmail.getText().toString())) {
						showAlertDialog(getString(R.string.exposeDirectContactEmailError));
					} else {
						EditText editTextNachricht = (EditText) findViewById(R.id.editTextexposeDirectContactNachricht);
						if (StringUtils.isEmpty(editTextNachricht.getText().toString())) {
							showAlertDialog(getString(R.string.exposeDirectContactNachrichtError));
						} else {
							CheckBox checkBox = (CheckBox) findViewById(R.id.checkBoxexposeDirectContactDatenspeichern);
							if (!checkBox.isChecked()) {
								showAlertDialog(getString(R.string.exposeDirectContactDatenspeichernError));
							} else {
								blnIsValid = true;
							}
						}
					}
				}
			}
		}
		return blnIsValid;
	}

	/**
	 * Zeigt einen Alertdialog mit einer Fehlermeldung an
	 * 
	 * @param pErrorText
	 */
	private void showAlertDialog(String pErrorText) {
		// The dialog is created from the builder first and then configured through its own
		// setters.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alert = builder.create();

		alert.setTitle(R.string.exposeDirectContactAlertTitel);
		alert.setMessage(pErrorText);

		// The listener is empty; pressing the button just closes the dialog.
		alert.setButton(getString(R.string.alert_button_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		alert.show();
	}

	/**
	 * liest die Daten aus der View (den Widgets) aus
	 * 
	 * @return DVODirektContactAnfrage
	 */
	private DVODirektContactAnfrage getDatenAusView() {

		// Builds a new request on every call; object number and uid come from the fields filled in
		// onCreate.
		DVODirektContactAnfrage dvoDirektContactAnfrage = new DVODirektContactAnfrage();
		dvoDirektContactAnfrage.setObjektnummer(objektNummer);
		dvoDirektContactAnfrage.setUid(uid_makler);

		EditText editTextVorname = (EditText) findViewById(R.id.editTextexposeDirectContactVorname);
		dvoDirektContactAnfrage.setVorname(editTextVorname.getText().toString());

		EditText editTextNachname = (EditText) findViewById(R.id.editTextexposeDirectContactNachname);
		dvoDirektContactAnfrage.setNachname(editTextNachname.getText().toString());

		EditText editTextStrasse = (EditText) findViewById(R.id.editTextexposeDirectContactStrasse);
		dvoDirektContactAnfrage.setStrasse(editTextStrasse.getText().toString());

		EditText editTextPlz = (EditText) findViewById(R.id.editTextexposeDirectContactPlz);
		dvoDirektContactAnfrage.setPlz(editTextPlz.getText().toString());

		EditText editTextOrt = (EditText) findViewById(R.id.editTextexposeDirectContactOrt);
		dvoDirektContactAnfrage.setOrt(editTextOrt.getText().toString());

		EditText editTextTelefon = (EditText) findViewById(R.id.editTextexposeDirectContactTelefon);
		dvoDirektContactAnfrage.setTelefon_mobil(editTextTelefon.getText().toString());

		EditText editTextEmail = (EditText) findViewById(R.id.editTextexposeDirectContactEmail);
		dvoDirektContactAnfrage.setEmail(editTextEmail.getText().toString());

		EditText editTextNachricht = (EditText) findViewById(R.id.editTextexposeDirectContactNachricht);
		// A message "Hallo" is sent as "Hallo", a newline, then the ImmoApp signature line.
		dvoDirektContactAnfrage.setNachricht(editTextNachricht.getText().toString() + "\n"
				+ NACHRICHT_SEND_DURCH_IMMOAPP);

		// The three option checkboxes are never validated; an unchecked box is sent as false.
		CheckBox checkBoxBesichtigungstermin = (CheckBox) findViewById(R.id.checkBoxexposeDirectContactBesichtigungstermin);
		dvoDirektContactAnfrage.setBesichtigungstermin(checkBoxBesichtigungstermin.isChecked());

		CheckBox checkBoxAehnlicheObjekte = (CheckBox) findViewById(R.id.checkBoxexposeDirectContactInformierenAehnlicheObjekte);
		dvoDirektContactAnfrage.setInfoUeberAehnlicheObjekte(checkBoxAehnlicheObjekte.isChecked());

		CheckBox checkBoxWeitereInformationen = (CheckBox) findViewById(R.id.checkBoxexposeDirectContactWeitereInformationen);
		dvoDirektContactAnfrage.setWeitereInformationen(checkBoxWeitereInformationen.isChecked());

		return dvoDirektContactAnfrage;
	}

	/**
	 * These lifecycle overrides only log after delegating to the superclass.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is not showing has no effect, which is the usual case here.
		dialog.dismiss();
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	/**
	 * Runs the send off the UI thread; the Object parameter type lets execute take the request as
	 * its single argument.
	 */
	private class SendeAnfrageTask extends AsyncTask<Object, Void, DVODirektContactAnfrageResultObjekt> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is visible for the whole
			// send.
			dialog.setMessage(getString(R.string.sending_anfrage));
			dialog.setTitle(getString(R.string.title_sending_anfrage));
			dialog.show();
		}

		@Override
		protected DVODirektContactAnfrageResultObjekt doInBackground(Object... pObjects) {
			// Only the first argument is read; sendeDirektkontaktAnfrage passes exactly one
			// request.
			DVODirektContactAnfrage dvoDirektContactAnfrage = (DVODirektContactAnfrage) pObjects[0];
			DVODirektContactAnfrageResultObjekt dvoDirektContactAnfrageResultObjekt = new DVODirektContactAnfrageResultObjekt();
			// Any exception is caught and stored in the result instead of thrown, so onPostExecute
			// always receives a result object and decides by hasException.
			try {
				immobilenverwaltung.sendeDirektkontaktAnfrage(dvoDirektContactAnfrage);
				// On success the sent request is kept as the result's generic object.
				dvoDirektContactAnfrageResultObjekt.setGenerischesDVO(dvoDirektContactAnfrage);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				dvoDirektContactAnfrageResultObjekt.setException(e);
			}
			return dvoDirektContactAnfrageResultObjekt;
		}

		@Override
		protected void onPostExecute(DVODirektContactAnfrageResultObjekt pDVODirektContactAnfrageResultObjekt) {
			// Dismissed first, in both outcomes.
			dialog.dismiss();
			if (pDVODirektContactAnfrageResultObjekt != null
					&& pDVODirektContactAnfrageResultObjekt.hasException()) {
				Log.e(TAG, pDVODirektContactAnfrageResultObjekt.getException().getMessage(),
						pDVODirektContactAnfrageResultObjekt.getException());
				toast(getString(R.string.error_send_direktcontact_request));
			} else {
				ExposeDirektContactActivity.this.toast(getString(R.string.success_send_direktcontact_request));
			}
			// The form closes after success and after failure alike; reopening it restores the
			// personal fields from preferences, but the message starts from the default text
			// again.
			ExposeDirektContactActivity.this.finish();
		}

	}

}
