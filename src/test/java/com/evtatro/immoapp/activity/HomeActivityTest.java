/*
 * Robolectric tests for the start screen: the parameter lists and configuration the application
 * holds after start, the five tiles with their labels and targets, and the options menu. Each
 * click is checked through the intent Robolectric records rather than through a running target
 * activity. The QR tile is the one tile that starts its activity for a result.
 */
package com.evtatro.immoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.barcode.CaptureActivity;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;
import com.evtatro.immoapp.konstanten.ImmoAppParameterKonstanten;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void startFillsParametersAndReadsConfiguration() {
		ImmoAppApplication application = (ImmoAppApplication) RuntimeEnvironment.getApplication();
		// The first entry of each parameter list, with the category it belongs to.
		assertEquals("OBJEKTART", application.getDvoImmoAppParametersObjektArt().get(0).getKategorie());
		assertEquals("KAUF_MIETE", application.getDvoImmoAppParametersVermarktungsArt().get(0).getKategorie());
		assertEquals("0", application.getDvoImmoAppParametersUmkreis().get(0).getKategorie());
		// fuelleDB reads the resource byte by byte as ISO-8859-1
		assertEquals("Grundstück", application.getDvoImmoAppParametersObjektArt().getBezeichnungFuerSchluesselZuKategorieId("GRUNDSTUECK", ImmoAppParameterKonstanten.KATEGORIE_ID_IMMOBILIENART));
		// This build's configuration is demo and makler app, which the contact form tests rely on.
		assertTrue(application.getDvoImmoAppConfiguration().isDemo());
		assertTrue(application.getDvoImmoAppConfiguration().isMaklerApp());
		assertEquals("Beispiel Immobilien GmbH", application.getDvoImmoAppConfiguration().getFirmenname());
	}

	@Test
	public void tilesShowLabelsAndStartTheirActivities() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// frames, labels and targets are parallel arrays: tile i shows label i and starts target
		// i.
		int[] frames = { R.id.frame1, R.id.frame2, R.id.frame3, R.id.frame4, R.id.frame5 };
		int[] labels = { R.string.title_search_immo, R.string.title_user_search_requets, R.string.title_qr_code,
				R.string.title_meine_objekte, R.string.title_unser_team };
		Class<?>[] targets = { SearchImmoActivity.class, UserSearchRequestActivity.class, CaptureActivity.class,
				ObjectMeineObjekteActivity.class, AboutActivity.class };
		ShadowActivity shadowHome = shadowOf(home);
		for (int i = 0; i < frames.length; i++) {
			FrameLayout frame = (FrameLayout) home.findViewById(frames[i]);
			assertEquals(home.getString(labels[i]), ((TextView) frame.findViewById(R.id.home_btn_label)).getText().toString());
			// Cleared so that the next read returns only this click's intent.
			shadowHome.clearNextStartedActivities();
			assertTrue(frame.findViewById(R.id.home_btn_image).performClick());
			Intent started;
			// CaptureActivity is started for a result with REQUEST_CODE_QR_CODE, so its intent
			// sits in the for-result queue.
			if (targets[i] == CaptureActivity.class) {
				ShadowActivity.IntentForResult forResult = shadowHome.getNextStartedActivityForResult();
				assertEquals(ActivityKonstanten.REQUEST_CODE_QR_CODE, forResult.requestCode);
				started = forResult.intent;
			} else {
				started = shadowHome.getNextStartedActivity();
			}
			assertEquals(targets[i].getName(), started.getComponent().getClassName());
			if (targets[i] == AboutActivity.class) {
				// About opens on tab 1, the team tab; the default 0 returned when the extra is
				// missing would be the contact tab.
				assertEquals(1, started.getIntExtra("ABOUT_ACTIVITY_SPRING_ZU_TAB_NUMMER", 0));
			}
		}
	}

	@Test
	public void menuStartsPreferencesAndInfoAndExits() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		ShadowActivity shadowHome = shadowOf(home);

		assertTrue(shadowHome.clickMenuItem(R.id.zeige_preferences));
		assertEquals(ImmoAppPreferences.class.getName(), shadowHome.getNextStartedActivity().getComponent().getClassName());

		assertTrue(shadowHome.clickMenuItem(R.id.info_immoapp));
		Intent info = shadowHome.getNextStartedActivity();
		assertEquals(InfoImmoAppActivity.class.getName(), info.getComponent().getClassName());
		InfoImmoAppActivity infoActivity = Robolectric.buildActivity(InfoImmoAppActivity.class, info).setup().get();
		// The versionName from the package info, 1.0 here, must match what the info screen shows.
		String versionName = home.getPackageManager().getPackageInfo(home.getPackageName(), PackageManager.GET_META_DATA).versionName;
		assertEquals("1.0", versionName);
		assertEquals(versionName, ((TextView) infoActivity.findViewById(R.id.textViewInfoImmoappVersionWert)).getText().toString());

		assertFalse(home.isFinishing());
		// The exit item finishes the home activity.
		assertTrue(shadowHome.clickMenuItem(R.id.exit));
		assertTrue(home.isFinishing());
	}
}
