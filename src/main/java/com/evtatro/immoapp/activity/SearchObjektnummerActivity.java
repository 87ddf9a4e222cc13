/*
 * Reads an object number from a text field and, on a button press, opens the details screen for
 * it. The input is trimmed and checked for emptiness, then the network is checked. Only when both
 * pass is a transfer object carrying just that number handed to ImmoDetailsActivity. Failures show
 * a toast and stay on this screen.
 */
package com.evtatro.immoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilienTransferObjekt;
import com.evtatro.immoapp.helper.ConnectionChecker;
import com.evtatro.immoapp.konstanten.ImmobilieObjektKonstanten;

import org.apache.commons.lang3.StringUtils;

/**
 * Suche nach einer Objektnummer: öffnet das Exposé des Objekts.
 */
public class SearchObjektnummerActivity extends DashboardActivity {

	/**
	 * Kept as a field because the click handler reads it long after onCreate has returned.
	 */
	private EditText editTextObjektnummer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_objektnummer_layout);
		setTitleFromActivityLabel(R.id.title_text);

		editTextObjektnummer = (EditText) findViewById(R.id.editTextObjektnummer);
		Button buttonSearchObjektnummer = (Button) findViewById(R.id.buttonSearchObjektnummer);
		buttonSearchObjektnummer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				searchObjektnummer();
			}
		});
	}

	private void searchObjektnummer() {
		// Trimming makes input of only spaces, such as "   ", become "" and fail the empty check
		// below.
		String objektnummer = editTextObjektnummer.getText().toString().trim();
		if (StringUtils.isEmpty(objektnummer)) {
			toast(getString(R.string.required_field_objektnummer));
			return;
		}
		// Checked after the empty field, so an empty entry offline gets the missing-field message,
		// not the connection message.
		if (!ConnectionChecker.isInternetActive(this)) {
			toast(getString(R.string.error_no_internet_connection));
			return;
		}
		Intent intent = new Intent(this, ImmoDetailsActivity.class);
		DVOImmobilienTransferObjekt selectedDvoImmobilienObjekt = new DVOImmobilienTransferObjekt();
		selectedDvoImmobilienObjekt.setObjektnr(objektnummer);
		// The list is set to null explicitly, so only the single number is sent with the intent.
		selectedDvoImmobilienObjekt.setObjektnummerList(null);
		intent.putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT, selectedDvoImmobilienObjekt);
		startActivity(intent);
	}
}
