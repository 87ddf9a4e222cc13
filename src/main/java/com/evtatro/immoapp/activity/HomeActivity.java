/*
 * Builds the home dashboard from the application's FrameDashboard list and routes taps on its
 * buttons. For each enabled entry, onCreate inflates a button view, sets its image and label,
 * stores the target activity class as the image's tag and adds it to the frame with the entry's
 * id. onClickFeature reads that tag back: the scanner class is started for a result, the about
 * screen gets a tab extra, and any other class is started directly. A scan result is turned into
 * an object number and opens the detail screen. The options menu offers exit, preferences and app
 * info.
 */
package com.evtatro.immoapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.barcode.CaptureActivity;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilienTransferObjekt;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;
import com.evtatro.immoapp.konstanten.ImmobilieObjektKonstanten;
import com.evtatro.immoapp.konstanten.URLKonstanten;

import java.util.ArrayList;
import java.util.List;

/**
 * @see DashboardActivity
 */
public class HomeActivity extends DashboardActivity {

	/**
	 * TAG für die Log-Ausgabe
	 */
	private static final String TAG = HomeActivity.class.getSimpleName();

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		LayoutInflater inflater = getLayoutInflater();
		// Every dashboard button uses this same layout; only image, label and tag differ per
		// entry.
		int imageButtonLayoutId = R.layout.activity_home_button;

		ImmoAppApplication immoAppApplication = (ImmoAppApplication) getApplicationContext();
		List<FrameDashboard> frameDashboardListe = immoAppApplication.getFrameDashboard();
		for (int i = 0; i < frameDashboardListe.size(); i++) {
			FrameDashboard frameDashboard = frameDashboardListe.get(i);
			// Disabled entries are skipped, leaving their frame empty.
			if (frameDashboard.isEnabled()) {
				int frameId = frameDashboard.getFrameId();
				int labelId = frameDashboard.getLabelId();
				int imageId = frameDashboard.getImageId();

				// Inflated without a parent, so the root's layout parameters are dropped; addView
				// below supplies match-parent size and centred gravity instead.
				View v = inflater.inflate(imageButtonLayoutId, null);

				ImageView iv = (ImageView) v.findViewById(R.id.home_btn_image);
				if (iv != null) {
					iv.setImageResource(imageId);
					// The class stored here is the only link between a button and its target;
					// onClickFeature casts the tag back to Class.
					iv.setTag(frameDashboard.getActivityClass());
				}

				TextView tv = (TextView) v.findViewById(R.id.home_btn_label);
				if (tv != null) {
					tv.setText(labelId);
				}

				// An entry whose frame id is not in activity_home is silently not shown.
				FrameLayout frame = (FrameLayout) findViewById(frameId);
				if (frame != null) {
					frame.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
				}
			}
		}
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// These lifecycle overrides only delegate to the superclass.
		super.onDestroy();
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Receives the tapped view and chooses the target from the Class tag set in onCreate.
	 */
	public void onClickFeature(View v) {
		Class classTag = (Class) v.getTag();
		// Classes are compared by canonical name; the scanner and the about screen need special
		// intents, every other class is started as is.
		if (classTag.getCanonicalName().equals(CaptureActivity.class.getCanonicalName())) {
			startQRCodeActivity();
		} else if (classTag.getCanonicalName().equals(AboutActivity.class.getCanonicalName())) {
			startAboutActivityTabUnserTeam();
		} else {
			startActivity(new Intent(getApplicationContext(), classTag));
		}
	}

	private void startAboutActivityTabUnserTeam() {
		Intent intent = new Intent(this, AboutActivity.class);
		intent.putExtra(ActivityKonstanten.ABOUT_ACTIVITY_SPRING_ZU_TAB_NUMMER, 1);
		startActivity(intent);
	}

	/**
	 * Starts the scanner for a result, which comes back to onActivityResult under
	 * REQUEST_CODE_QR_CODE.
	 */
	private void startQRCodeActivity() {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		startActivityForResult(intent, ActivityKonstanten.REQUEST_CODE_QR_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must match; a cancelled or unsuccessful scan is ignored without a message.
		if (requestCode == ActivityKonstanten.REQUEST_CODE_QR_CODE && resultCode == ActivityKonstanten.RESULT_CODE_QR_SUCCESS) {
			String scanResult = data.getStringExtra("RESULT_EXTRA_CHARSEQUENCE");
			// Only the objektnr_extern query parameter is used: a scan whose query is
			// objektnr_extern=4711 opens object 4711. A text that is no hierarchical link, such as
			// mailto: or tel:, has no query.
			Uri uri = Uri.parse(scanResult);
			String objektId = uri.isHierarchical() ? uri.getQueryParameter(URLKonstanten.PARAM_OBJEKTNR_EXTERN) : null;
			if (objektId != null) {
				// A scan carries a single object number, so no number list is passed on.
				startImmoDetailActivity(objektId, null);
			} else {
				toast(getString(R.string.qrcode_not_compatible));
			}
		}
	}

	/**
	 * Wraps the object number, and the optional number list, in a transfer object sent as the
	 * DETAIL_IMMOBILIEN_OBJEKT extra.
	 */
	private void startImmoDetailActivity(String pImmoId, ArrayList<String> pObjektIdNummern) {
		Intent intent = new Intent(this, ImmoDetailsActivity.class);
		DVOImmobilienTransferObjekt selectedDvoImmobilienObjekt = new DVOImmobilienTransferObjekt();
		selectedDvoImmobilienObjekt.setObjektnr(pImmoId);
		selectedDvoImmobilienObjekt.setObjektnummerList(pObjektIdNummern);
		intent.putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT, selectedDvoImmobilienObjekt);
		startActivity(intent);
	}

	/**
	 * Optionsmenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu pMenu) {
		// Inflate the menu items
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.option_menu_home, pMenu);
		return true;
	}

	/**
	 * Aktion bei Selektieren der Optionsmenu-Items
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem pItem) {
		boolean retVal = true;
		// Handled items return true; any other item is left to the superclass and its answer is
		// returned.
		switch (pItem.getItemId()) {
		case R.id.exit: {
			// Closes only this screen.
			finish();
			break;
		}
		case R.id.zeige_preferences: {
			zeigeImmoAppPreferences();
			break;
		}
		case R.id.info_immoapp: {
			Intent intent = new Intent(getApplicationContext(), InfoImmoAppActivity.class);
			startActivity(intent);
			break;
		}
		default: {
			retVal = super.onOptionsItemSelected(pItem);
			break;
		}
		}
		return retVal;
	}

	/**
	 * Zeigt die ImmoApp-Preferencen an
	 */
	private void zeigeImmoAppPreferences() {
		Intent settingsActivity = new Intent(getBaseContext(), ImmoAppPreferences.class);
		startActivity(settingsActivity);
	}
}
