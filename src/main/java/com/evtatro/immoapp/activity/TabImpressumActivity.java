/*
 * Shows a provider's legal notice (Impressum) from a serialized DVOUserData passed as an intent
 * extra. onCreate and onResume each read the extra stored under
 * UserDataKonstanten.IMPRESSUM_OBJEKT and hand it to setzDatenInView. That method first lets
 * switchVisibleViews choose between the data scroll view and the no-data text, then fills one
 * labelled row per field. A row is shown only when its value is non-empty and is set to GONE
 * otherwise, so absent fields leave no gap, and the free text is the one field rendered as HTML.
 */
package com.evtatro.immoapp.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOUserData;
import com.evtatro.immoapp.konstanten.UserDataKonstanten;

import org.apache.commons.lang3.StringUtils;

public class TabImpressumActivity extends DashboardActivity {

	private static final String TAG = TabImpressumActivity.class.getSimpleName();

	// *********************************************************************************************

	private DVOUserData dvoUserData;

	// *********************************************************************************************

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before setzDatenInView runs, because every findViewById there
		// looks up views of tab_impressum.
		setContentView(R.layout.tab_impressum);

		// Without this extra setzDatenInView is not called at all, so neither the data view nor
		// the no-data text is toggled and both keep the visibility the layout gives them.
		if (getIntent().hasExtra(UserDataKonstanten.IMPRESSUM_OBJEKT)) {
			dvoUserData = (DVOUserData) getIntent().getSerializableExtra(UserDataKonstanten.IMPRESSUM_OBJEKT);
			setzDatenInView();
		}
	}

	/**
	 * Fills the views from dvoUserData, one row per field. StringUtils.isNotEmpty treats null and
	 * "" as missing, while whitespace counts as content, so a value of " " still makes its row
	 * visible with a blank text.
	 */
	private void setzDatenInView() {
		// Called before the null check so that a null object still switches the screen to the
		// no-data text.
		switchVisibleViews();
		if (dvoUserData != null) {
			
			View linearLayoutImpressumGeschaeftsfuehrer = findViewById(R.id.linearLayoutImpressumGeschaeftsfuehrer);
			// The text view is looked up and written only when its row is shown; a row set to GONE
			// keeps whatever text it held before.
			if (StringUtils.isNotEmpty(dvoUserData.getGeschaeftsfuehrer())) {
				linearLayoutImpressumGeschaeftsfuehrer.setVisibility(View.VISIBLE);
				TextView textViewImpressumGeschaeftsfuehrer = (TextView) findViewById(R.id.TextViewImpressumGeschaeftsfuehrer);
				textViewImpressumGeschaeftsfuehrer.setText(dvoUserData.getGeschaeftsfuehrer());
			} else {
				// GONE rather than INVISIBLE takes the row out of the layout, so the remaining
				// rows close up without an empty gap.
				linearLayoutImpressumGeschaeftsfuehrer.setVisibility(View.GONE);
			}
			
			View linearLayoutImpressumGesellschafter = findViewById(R.id.linearLayoutImpressumGesellschafter);
			if (StringUtils.isNotEmpty(dvoUserData.getGesellschafter())) {
				linearLayoutImpressumGesellschafter.setVisibility(View.VISIBLE);
				TextView textViewImpressumGesellschafter = (TextView) findViewById(R.id.TextViewImpressumGesellschafter);
				textViewImpressumGesellschafter.setText(dvoUserData.getGesellschafter());
			} else {
				linearLayoutImpressumGesellschafter.setVisibility(View.GONE);
			}
			
			View linearLayoutImpressumAufsichtsbehoerde = findViewById(R.id.linearLayoutImpressumAufsichtsbehoerde);
			if (StringUtils.isNotEmpty(dvoUserData.getAufsichtsbehoerde())) {
				linearLayoutImpressumAufsichtsbehoerde.setVisibility(View.VISIBLE);
				TextView textViewImpressumAufsichtsbehoerde = (TextView) findViewById(R.id.TextViewImpressumAufsichtsbehoerde);
				textViewImpressumAufsichtsbehoerde.setText(dvoUserData.getAufsichtsbehoerde());
			} else {
				linearLayoutImpressumAufsichtsbehoerde.setVisibility(View.GONE);
			}
			
			View linearLayoutImpressumZulassungsbehoerde = findViewById(R.id.linearLayoutImpressumZulassungsbehoerde);
			if (StringUtils.isNotEmpty(dvoUserData.getZulassungsbehoerde())) {
				linearLayoutImpressumZulassungsbehoerde.setVisibility(View.VISIBLE);
				TextView textViewImpressumZulassungsbehoerde = (TextView) findViewById(R.id.TextViewImpressumZulassungsbehoerde);
				textViewImpressumZulassungsbehoerde.setText(dvoUserData.getZulassungsbehoerde());
			} else {
				linearLayoutImpressumZulassungsbehoerde.setVisibility(View.GONE);
			}
			
			View linearLayoutImpressumRegistergericht = findViewById(R.id.linearLayoutImpressumRegistergericht);
			if (StringUtils.isNotEmpty(dvoUserData.getRegistergericht())) {
				linearLayoutImpressumRegistergericht.setVisibility(View.VISIBLE);
				TextView textViewImpressumRegistergericht = (TextView) findViewById(R.id.TextViewImpressumRegistergericht);
				textViewImpressumRegistergericht.setText(dvoUserData.getRegistergericht());
			} else {
				linearLayoutImpressumRegistergericht.setVisibility(View.GONE);
			}
			
			// Hrb and Hrb_nr are separate fields with separate rows, so either can appear without
			// the other.
			View linearLayoutImpressumHrb = findViewById(R.id.linearLayoutImpressumHrb);
			if (StringUtils.isNotEmpty(dvoUserData.getHrb())) {
				linearLayoutImpressumHrb.setVisibility(View.VISIBLE);
				TextView textViewImpressumHrb = (TextView) findViewById(R.id.TextViewImpressumHrb);
				textViewImpressumHrb.setText(dvoUserData.getHrb());
			} else {
				linearLayoutImpressumHrb.setVisibility(View.GONE);
			}
			
			View linearLayoutImpressumHrb_nr = findViewById(R.id.linearLayoutImpressumHrb_nr);
			if (StringUtils.isNotEmpty(dvoUserData.getHrb_nr())) {
				linearLayoutImpressumHrb_nr.setVisibility(View.VISIBLE);
				TextView textViewImpressumHrb_nr = (TextView) findViewById(R.id.TextViewImpressumHrb_nr);
				textViewImpressumHrb_nr.setText(dvoUserData.getHrb_nr());
			} else {
				linearLayoutImpressumHrb_nr.setVisibility(View.GONE);
			}
			
			View linearLayoutImpressumSteuernr = findViewById(R.id.linearLayoutImpressumSteuernr);
			if (StringUtils.isNotEmpty(dvoUserData.getSteuernr())) {
				linearLayoutImpressumSteuernr.setVisibility(View.VISIBLE);
				TextView textViewImpressumSteuernr = (TextView) findViewById(R.id.TextViewImpressumSteuernr);
				textViewImpressumSteuernr.setText(dvoUserData.getSteuernr());
			} else {
				linearLayoutImpressumSteuernr.setVisibility(View.GONE);
			}
			
			View linearLayoutImpressumBerufskammer = findViewById(R.id.linearLayoutImpressumBerufskammer);
			if (StringUtils.isNotEmpty(dvoUserData.getBerufskammer())) {
				linearLayoutImpressumBerufskammer.setVisibility(View.VISIBLE);
				TextView textViewImpressumBerufskammer = (TextView) findViewById(R.id.TextViewImpressumBerufskammer);
				textViewImpressumBerufskammer.setText(dvoUserData.getBerufskammer());
			} else {
				linearLayoutImpressumBerufskammer.setVisibility(View.GONE);
			}
			
			View linearLayoutImpressumZust_ihk = findViewById(R.id.linearLayoutImpressumZust_ihk);
			if (StringUtils.isNotEmpty(dvoUserData.getZust_ihk())) {
				linearLayoutImpressumZust_ihk.setVisibility(View.VISIBLE);
				TextView textViewImpressumZust_ihk = (TextView) findViewById(R.id.TextViewImpressumZust_ihk);
				textViewImpressumZust_ihk.setText(dvoUserData.getZust_ihk());
			} else {
				linearLayoutImpressumZust_ihk.setVisibility(View.GONE);
			}
			
			View linearLayoutImpressumRechtsform = findViewById(R.id.linearLayoutImpressumRechtsform);
			if (StringUtils.isNotEmpty(dvoUserData.getRechtsform())) {
				linearLayoutImpressumRechtsform.setVisibility(View.VISIBLE);
				TextView textViewImpressumRechtsform = (TextView) findViewById(R.id.TextViewImpressumRechtsform);
				textViewImpressumRechtsform.setText(dvoUserData.getRechtsform());
			} else {
				linearLayoutImpressumRechtsform.setVisibility(View.GONE);
			}

			TextView textViewFreitext = (TextView) findViewById(R.id.TextViewFreiText);
			// The free text is parsed as HTML, so tags in it format the output instead of
			// appearing literally. It is always set while data exists and has no row to hide; a
			// missing free text shows as empty.
			textViewFreitext.setText(Html.fromHtml(StringUtils.defaultString(dvoUserData.getFreitext())));
		}
	}

	/**
	 * Toggles the two top-level views as a pair, so exactly one of the data scroll view and the
	 * no-data text is visible after each call.
	 */
	private void switchVisibleViews() {
		if (dvoUserData != null) {
			View scrollViewImpressumDaten = findViewById(R.id.scrollViewImpressumDaten);
			scrollViewImpressumDaten.setVisibility(View.VISIBLE);
			
			View textViewImpressumKeineDaten = findViewById(R.id.textViewImpressumKeineDaten);
			textViewImpressumKeineDaten.setVisibility(View.GONE);
		} else {
			View scrollViewImpressumDaten = findViewById(R.id.scrollViewImpressumDaten);
			scrollViewImpressumDaten.setVisibility(View.GONE);
			
			View textViewImpressumKeineDaten = findViewById(R.id.textViewImpressumKeineDaten);
			textViewImpressumKeineDaten.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Android calls onResume after onCreate, so on first start the extra is read and the views are
	 * filled twice. On later resumes this refreshes the screen from the activity's current intent.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (getIntent().hasExtra(UserDataKonstanten.IMPRESSUM_OBJEKT)) {
			dvoUserData = (DVOUserData) getIntent().getSerializableExtra(UserDataKonstanten.IMPRESSUM_OBJEKT);
			setzDatenInView();
		}
	}
}
