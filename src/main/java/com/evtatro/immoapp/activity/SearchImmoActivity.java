/*
 * Builds a property search form whose three dropdowns list parameter entries held by the
 * application object, and whose text fields take postcode, place and ranges for price, area and
 * rooms. When the starting intent carries a saved request, onCreate puts it back into the form and
 * keeps it, so that each search built afterwards carries over its id and synchronisation flag.
 * Pressing the search button first checks the connection, then reads the form into a new request
 * stamped with the current time and hands it to the result screen. The options menu opens either
 * the search by object number or the list of saved requests.
 */
package com.evtatro.immoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.evtatro.immoapp.adapter.KeyValueAdapter;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmoAppParameter;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.helper.ConnectionChecker;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;
import com.evtatro.immoapp.konstanten.ImmobilieObjektKonstanten;

public class SearchImmoActivity extends DashboardActivity {

	private static final String TAG = SearchImmoActivity.class.getSimpleName();

	private Spinner spinnerObjektart;
	private Spinner spinnerVermarktungsart;
	private Spinner spinnerUmkreis;
	private Button buttonSearchImmobilien;

	/**
	 * Stays null unless the activity was opened with the edit extra; only then does
	 * getDatenAusView copy its id and synchronisation flag into the new request.
	 */
	private DVOImmobilieObjektAnfrage gespeicherteDvoImmobilieObjektAnfrage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_immo_layout);
		setTitleFromActivityLabel(R.id.title_text);

		spinnerObjektart = (Spinner) findViewById(R.id.spinnerObjektart);
		ImmoAppApplication immoAppApplication = (ImmoAppApplication) getApplicationContext();
		// Each spinner item is a DVOImmoAppParameter, and only its getKategorie value is written
		// into the request and compared when a saved request is restored.
		ArrayAdapter<DVOImmoAppParameter> adapterObjektart = new KeyValueAdapter(this,
				android.R.layout.simple_spinner_item, immoAppApplication.getDvoImmoAppParametersObjektArt());
		adapterObjektart.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerObjektart.setAdapter(adapterObjektart);

		spinnerVermarktungsart = (Spinner) findViewById(R.id.spinnerVermarktungsart);
		ArrayAdapter<DVOImmoAppParameter> adapterVermarktungsart = new KeyValueAdapter(this,
				android.R.layout.simple_spinner_item, immoAppApplication.getDvoImmoAppParametersVermarktungsArt());
		adapterVermarktungsart.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerVermarktungsart.setAdapter(adapterVermarktungsart);

		spinnerUmkreis = (Spinner) findViewById(R.id.spinnerUmkreis);
		ArrayAdapter<DVOImmoAppParameter> adapterUmkreis = new KeyValueAdapter(this,
				android.R.layout.simple_spinner_item, immoAppApplication.getDvoImmoAppParametersUmkreis());
		adapterUmkreis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerUmkreis.setAdapter(adapterUmkreis);

		buttonSearchImmobilien = (Button) findViewById(R.id.buttonSearchImmobilien);
		buttonSearchImmobilien.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchImmobilien();
			}
		});

		// The restore has to come after all three adapters are set, because setzDatenInView looks
		// through the spinners' items; without the extra each spinner shows its first item and the
		// text fields keep their layout contents.
		Intent intent = getIntent();
		if (intent.hasExtra(ActivityKonstanten.RESULT_IMMOACTIVITY_SUCHANFRAGE_BEARBEITEN)) {
			this.gespeicherteDvoImmobilieObjektAnfrage = (DVOImmobilieObjektAnfrage) intent
					.getSerializableExtra(ActivityKonstanten.RESULT_IMMOACTIVITY_SUCHANFRAGE_BEARBEITEN);
			setzDatenInView(gespeicherteDvoImmobilieObjektAnfrage);
		}
	}

	/**
	 * Erstellt die Suchanfrage aus den Eingaben und öffnet die Ergebnisliste
	 * in einer neuen Activity
	 */
	protected void searchImmobilien() {
		// Without a connection only a toast is shown and no request is built or sent.
		if (!ConnectionChecker.isInternetActive(this)) {
			toast(getString(R.string.error_no_internet_connection));
			return;
		}
		Intent intent = new Intent(getApplicationContext(), ResultImmoActivity.class);
		// The request is read from the form at click time, so edits made after a restore are
		// included.
		DVOImmobilieObjektAnfrage dvoImmobilienObjektSuchAnfrage = getDatenAusView();
		intent.putExtra(ImmobilieObjektKonstanten.IMMOBILIE_OBJEKT_ANFRAGE, dvoImmobilienObjektSuchAnfrage);
		// Whoever started this form for a result (the list of saved requests, to edit one) gets the
		// result screen's result instead.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
	}

	/**
	 * Expects each spinner to hold at least one item, since the selected item is cast and read
	 * without a check. Text fields are stored as raw strings, so an empty field gives an empty
	 * string and no number is parsed here.
	 */
	private DVOImmobilieObjektAnfrage getDatenAusView() {
		DVOImmobilieObjektAnfrage dvoImmobilieAnfrage = new DVOImmobilieObjektAnfrage();
		if (gespeicherteDvoImmobilieObjektAnfrage != null) {
			dvoImmobilieAnfrage.setId(gespeicherteDvoImmobilieObjektAnfrage.getId());
			dvoImmobilieAnfrage.setSynchronisieren(gespeicherteDvoImmobilieObjektAnfrage.isSynchronisieren());
		}

		DVOImmoAppParameter objektart = (DVOImmoAppParameter) spinnerObjektart.getSelectedItem();
		dvoImmobilieAnfrage.setObjektart(objektart.getKategorie());
		DVOImmoAppParameter vermarktungsart = (DVOImmoAppParameter) spinnerVermarktungsart.getSelectedItem();
		dvoImmobilieAnfrage.setVermarktungsart(vermarktungsart.getKategorie());

		EditText plz = (EditText) findViewById(R.id.plz);
		dvoImmobilieAnfrage.setPlz(plz.getText().toString());
		EditText ort = (EditText) findViewById(R.id.ort);
		dvoImmobilieAnfrage.setOrt(ort.getText().toString());
		DVOImmoAppParameter umkreis = (DVOImmoAppParameter) spinnerUmkreis.getSelectedItem();
		dvoImmobilieAnfrage.setUmkreis(umkreis.getKategorie());
		EditText preis_von = (EditText) findViewById(R.id.preis_von);
		dvoImmobilieAnfrage.setPreisVon(preis_von.getText().toString());
		EditText preis_bis = (EditText) findViewById(R.id.preis_bis);
		dvoImmobilieAnfrage.setPreisBis(preis_bis.getText().toString());
		EditText flaeche_von = (EditText) findViewById(R.id.flaeche_von);
		dvoImmobilieAnfrage.setFlaecheVon(flaeche_von.getText().toString());
		EditText flaeche_bis = (EditText) findViewById(R.id.flaeche_bis);
		dvoImmobilieAnfrage.setFlaecheBis(flaeche_bis.getText().toString());
		EditText zimmerVon = (EditText) findViewById(R.id.zimmer_von);
		dvoImmobilieAnfrage.setZimmerVon(zimmerVon.getText().toString());
		EditText zimmerBis = (EditText) findViewById(R.id.zimmer_bis);
		dvoImmobilieAnfrage.setZimmerBis(zimmerBis.getText().toString());

		// The timestamp is set anew on every build, so a restored request also gets the current
		// time rather than its saved one.
		dvoImmobilieAnfrage.setTimestamp(System.currentTimeMillis());
		return dvoImmobilieAnfrage;
	}

	/**
	 * Expects the saved spinner values to be non-null, since equals is called on them. Each
	 * spinner is searched from index 0 and the first item with the same category is selected; for
	 * example, if the saved Objektart matches the second of three entries, position 1 is selected
	 * and the loop stops. If nothing matches, the spinner keeps its current selection.
	 */
	private void setzDatenInView(DVOImmobilieObjektAnfrage dvoImmobilieAnfrage) {
		int anzahl;
		int i;

		anzahl = spinnerObjektart.getCount();
		for (i = 0; i < anzahl; i++) {
			DVOImmoAppParameter objektart = (DVOImmoAppParameter) spinnerObjektart.getItemAtPosition(i);
			if (dvoImmobilieAnfrage.getObjektart().equals(objektart.getKategorie())) {
				spinnerObjektart.setSelection(i);
				break;
			}
		}
		anzahl = spinnerVermarktungsart.getCount();
		for (i = 0; i < anzahl; i++) {
			DVOImmoAppParameter vermarktungsart = (DVOImmoAppParameter) spinnerVermarktungsart.getItemAtPosition(i);
			if (dvoImmobilieAnfrage.getVermarktungsart().equals(vermarktungsart.getKategorie())) {
				spinnerVermarktungsart.setSelection(i);
				break;
			}
		}
		anzahl = spinnerUmkreis.getCount();
		for (i = 0; i < anzahl; i++) {
			DVOImmoAppParameter umkreis = (DVOImmoAppParameter) spinnerUmkreis.getItemAtPosition(i);
			if (dvoImmobilieAnfrage.getUmkreis().equals(umkreis.getKategorie())) {
				spinnerUmkreis.setSelection(i);
				break;
			}
		}
		// Text fields are set directly from the saved strings, with no check.
		EditText plz = (EditText) findViewById(R.id.plz);
		plz.setText(dvoImmobilieAnfrage.getPlz());
		EditText ort = (EditText) findViewById(R.id.ort);
		ort.setText(dvoImmobilieAnfrage.getOrt());
		EditText preis_von = (EditText) findViewById(R.id.preis_von);
		preis_von.setText(dvoImmobilieAnfrage.getPreisVon());
		EditText preis_bis = (EditText) findViewById(R.id.preis_bis);
		preis_bis.setText(dvoImmobilieAnfrage.getPreisBis());
		EditText flaeche_von = (EditText) findViewById(R.id.flaeche_von);
		flaeche_von.setText(dvoImmobilieAnfrage.getFlaecheVon());
		EditText flaeche_bis = (EditText) findViewById(R.id.flaeche_bis);
		flaeche_bis.setText(dvoImmobilieAnfrage.getFlaecheBis());
		EditText zimmerVon = (EditText) findViewById(R.id.zimmer_von);
		zimmerVon.setText(dvoImmobilieAnfrage.getZimmerVon());
		EditText zimmerBis = (EditText) findViewById(R.id.zimmer_bis);
		zimmerBis.setText(dvoImmobilieAnfrage.getZimmerBis());
	}

	// Menü wird erzeugt

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.option_menu_objektsuche, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both own menu entries report the item as handled; any other id is passed to the parent
		// class, whose answer is returned.
		boolean handled = true;
		switch (item.getItemId()) {

		case R.id.search_objektnummer: {
			Intent intentSearchObjektnummerActivity = new Intent(getApplicationContext(),
					SearchObjektnummerActivity.class);
			startActivity(intentSearchObjektnummerActivity);
			break;
		}

		// Unlike the search button, this start sets no result-forwarding flag.
		case R.id.user_search_requets: {
			Intent intentUserSearchRequestActivity = new Intent(getApplicationContext(), UserSearchRequestActivity.class);
			startActivity(intentUserSearchRequestActivity);
			break;
		}
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;

	}
}
