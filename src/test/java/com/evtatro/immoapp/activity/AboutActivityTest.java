/*
 * Robolectric tests for the about screen and its three tabs: contact, team and impressum. They
 * cover the first load, which stores user and team data through Immobilienverwaltung; the age
 * check on stored data, which offers a reload; the screen without a network; and the placeholder
 * in team rows. setUp mounts external storage and makes AsyncTask run its background part inline.
 * Each test then moves the rest forward by idling the main looper. The Config line registers the
 * TabHost, TabSpec and activity-thread shadows from ShadowEmbeddedActivities.
 */
package com.evtatro.immoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmoAppConfiguration;
import com.evtatro.immoapp.dvo.DVOMitarbeiter;
import com.evtatro.immoapp.dvo.DVOTeam;
import com.evtatro.immoapp.dvo.DVOUserData;
import com.evtatro.immoapp.dvo.DVOUserDataAnfrage;
import com.evtatro.immoapp.helper.HttpHelper;
import com.evtatro.immoapp.host.ShadowEmbeddedActivities;
import com.evtatro.immoapp.impl.Immobilienverwaltung;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowEmbeddedActivities.RealTabHost.class, ShadowEmbeddedActivities.RealTabSpec.class,
		ShadowEmbeddedActivities.EmbeddingActivityThread.class })
public class AboutActivityTest {

	// One day in milliseconds, 86,400,000, used to move stored timestamps a given number of days
	// into the past.
	private static final long TAG_MS = 24L * 60 * 60 * 1000;

	private ImmoAppApplication application;
	private Immobilienverwaltung verwaltung;
	// Lookup key, built from the configuration's uid and hash, for reading the locally stored user
	// and team data back.
	private DVOUserDataAnfrage anfrage;

	@Before
	public void setUp() {
		// Mounted before every test; the team-row test unmounts it later to reach the no-storage
		// case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The load task runs its background part at once; its result still arrives through the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		application = (ImmoAppApplication) RuntimeEnvironment.getApplication();
		verwaltung = new ImmobilienverwaltungImpl(application);
		anfrage = new DVOUserDataAnfrage();
		anfrage.setUid(application.getDvoImmoAppConfiguration().getUid());
		anfrage.setHash(application.getDvoImmoAppConfiguration().getHash());
	}

	@Test
	public void firstOpeningFromHomeLoadsStoresAndShowsTeamContactAndImpressum() throws Exception {
		// Tapping tile frame5 only records an intent, so the activity is built from that intent to
		// keep its extras, including the tab number 1 that HomeActivityTest checks for.
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.frame5).findViewById(R.id.home_btn_image).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		// Delivers the load task's result, which the inline executor has already computed, on the
		// main thread.
		idle();

		DVOUserData userData = verwaltung.leseUserDataLocal(anfrage);
		assertEquals("Mustermann", userData.getNachname());
		// The stored timestamp has to come from this run, less than a minute old.
		assertTrue(System.currentTimeMillis() - userData.getTimestamp() < 60000);
		DVOTeam team = verwaltung.leseTeamLocal(anfrage);
		assertEquals(2, team.getDvoStandortListe().size());

		TabHost tabHost = (TabHost) about.findViewById(android.R.id.tabhost);
		// Tab 1 is current because of the tab number the tile sends, and only the selected tab's
		// underline image is visible.
		assertEquals(1, tabHost.getCurrentTab());
		for (int i = 0; i < 3; i++) {
			View line = tabHost.getTabWidget().getChildAt(i).findViewById(R.id.imageViewLineTabItem);
			assertEquals(i == 1 ? View.VISIBLE : View.GONE, line.getVisibility());
		}
		// Unser Team: a header per Standort, then its Mitarbeiter with name, position, email, extra1, extra2.
		ListView list = (ListView) tabHost.getCurrentView().findViewById(android.R.id.list);
		// Two Standort headers and three Mitarbeiter: header, two people, header, one person,
		// which gives 5 rows.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Musterstadt", text(list.getAdapter().getView(0, null, list), R.id.textViewStandortName));
		View erika = list.getAdapter().getView(1, null, list);
		assertEquals("Erika Mustermann", text(erika, R.id.textViewItemSuchAnfrageFirstRow));
		assertEquals("Geschäftsführung", text(erika, R.id.textViewItemSuchAnfrageSecondRow));
		assertEquals("e.mustermann@example.com", text(erika, R.id.textViewItemSuchAnfrageThirdRow));
		assertEquals("Telefon 0123 456789", text(erika, R.id.textViewItemSuchAnfrageFourthRow));
		assertEquals("Sprechzeiten Mo bis Fr", text(erika, R.id.textViewItemSuchAnfrageFifthRow));
		assertEquals("Vertrieb", text(list.getAdapter().getView(2, null, list), R.id.textViewItemSuchAnfrageSecondRow));
		assertEquals("Beispielhausen", text(list.getAdapter().getView(3, null, list), R.id.textViewStandortName));
		assertEquals("Petra Probe", text(list.getAdapter().getView(4, null, list), R.id.textViewItemSuchAnfrageFirstRow));

		// Kontakt: filled rows shown, the empty mobile number hidden, the logo loaded from the assets.
		tabHost.setCurrentTab(0);
		idle();
		View kontakt = tabHost.getCurrentView();
		assertEquals("Erika", text(kontakt, R.id.TextViewAboutVorname));
		assertEquals("Musterweg 1", text(kontakt, R.id.TextViewAboutStrasse));
		assertEquals("12345", text(kontakt, R.id.TextViewAboutPlz));
		assertEquals(View.GONE, kontakt.findViewById(R.id.linearLayoutAboutMobil).getVisibility());
		assertEquals(View.GONE, kontakt.findViewById(R.id.textViewAboutKeineDaten).getVisibility());
		ImageView logo = (ImageView) kontakt.findViewById(R.id.imageViewAboutMaklerLogo);
		// The logo can arrive after the looper result, so this polls up to 100 times at 50 ms
		// each, about five seconds, until a drawable is set.
		for (int i = 0; i < 100 && logo.getDrawable() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertNotNull(logo.getDrawable());
		assertEquals(View.GONE, kontakt.findViewById(R.id.about_logo_loading).getVisibility());

		// Impressum: rows with values, the empty Gesellschafter hidden, the free text as HTML.
		tabHost.setCurrentTab(2);
		idle();
		View impressum = tabHost.getCurrentView();
		assertEquals("Erika Mustermann", text(impressum, R.id.TextViewImpressumGeschaeftsfuehrer));
		assertEquals("12345", text(impressum, R.id.TextViewImpressumHrb_nr));
		assertEquals(View.GONE, impressum.findViewById(R.id.linearLayoutImpressumGesellschafter).getVisibility());
		CharSequence freitext = ((TextView) impressum.findViewById(R.id.TextViewFreiText)).getText();
		assertTrue(freitext.toString().startsWith("Beispiel Immobilien GmbH"));
		// The free text is rendered from HTML: the tag text is gone and at least one StyleSpan
		// remains in its place.
		assertFalse(freitext.toString().contains("<b>"));
		assertTrue(((Spanned) freitext).getSpans(0, freitext.length(), StyleSpan.class).length > 0);
		assertEquals(View.VISIBLE, tabHost.getTabWidget().getChildAt(2).findViewById(R.id.imageViewLineTabItem).getVisibility());
		assertEquals(View.GONE, tabHost.getTabWidget().getChildAt(1).findViewById(R.id.imageViewLineTabItem).getVisibility());
	}

	@Test
	public void storedDataIsShownWithoutLoadingOldDataAsksAndTheMenuReloads() throws Exception {
		// A first start loads and stores the data, so markStoredUserData has a record to change.
		Robolectric.buildActivity(AboutActivity.class).setup();
		idle();
		// Moves the timestamp back 180 × 86,400,000 + 82,800,000 ms, which is 23 hours short of
		// 181 days.
		markStoredUserData("Gespeichert", System.currentTimeMillis() - 180 * TAG_MS - 23 * 60 * 60 * 1000);

		// 180 days and 23 hours count as 180 days: no question, no load.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Gespeichert", text(kontakt(about), R.id.TextViewAboutNachname));
		// The unchanged name in the store shows that no load overwrote it.
		assertEquals("Gespeichert", verwaltung.leseUserDataLocal(anfrage).getNachname());
		TabHost tabHost = (TabHost) about.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(1);
		idle();
		ListView list = (ListView) tabHost.getCurrentView().findViewById(android.R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		// The stored team data is shown as well; row 4 is the Mitarbeiter under the second
		// Standort.
		assertEquals("Gewerbeflächen", text(list.getAdapter().getView(4, null, list), R.id.textViewItemSuchAnfrageFifthRow));
		tabHost.setCurrentTab(0);

		// The refresh item loads again and the tab shows the loaded data.
		shadowOf(about).clickMenuItem(R.id.item_menu_aktualisiere_userdata);
		idle();
		assertEquals("Mustermann", verwaltung.leseUserDataLocal(anfrage).getNachname());
		assertEquals("Mustermann", text(kontakt(about), R.id.TextViewAboutNachname));

		// From day 181 on the reload is offered; yes loads and stores the data again.
		markStoredUserData("Gespeichert", System.currentTimeMillis() - 181 * TAG_MS);
		about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		idle();
		// ShadowAlertDialog was reset in markStoredUserData, so this can only be a dialog opened
		// by this start.
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(about.getString(R.string.user_data_old), shadowOf(question).getMessage().toString());
		// The old data stays on screen until the question is answered.
		assertEquals("Gespeichert", text(kontakt(about), R.id.TextViewAboutNachname));
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		DVOUserData reloaded = verwaltung.leseUserDataLocal(anfrage);
		assertEquals("Mustermann", reloaded.getNachname());
		assertTrue(System.currentTimeMillis() - reloaded.getTimestamp() < 60000);
		assertEquals("Mustermann", text(kontakt(about), R.id.TextViewAboutNachname));
		assertEquals(2, verwaltung.leseTeamLocal(anfrage).getDvoStandortListe().size());
	}

	@Test
	public void impressumWithoutFreeTextShowsItsOtherRows() throws Exception {
		Robolectric.buildActivity(AboutActivity.class).setup();
		idle();
		// Clears only the free text in the stored record; its timestamp is fresh, so the next
		// start shows the stored data without loading.
		DVOUserData stored = verwaltung.leseUserDataLocal(anfrage);
		stored.setFreitext(null);
		verwaltung.speichereDVOUserData(stored);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		idle();
		TabHost tabHost = (TabHost) about.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(2);
		idle();
		assertEquals("Erika Mustermann", text(tabHost.getCurrentView(), R.id.TextViewImpressumGeschaeftsfuehrer));
		// A null free text shows as an empty string.
		assertEquals("", text(tabHost.getCurrentView(), R.id.TextViewFreiText));
	}

	@Test
	public void withoutConnectionNothingIsLoaded() throws Exception {
		ConnectivityManager connectivityManager =
				(ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen show the no-connection toast and load nothing.
		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		idle();
		assertEquals(about.getString(R.string.error_no_internet_connection), ShadowToast.getTextOfLatestToast());
		// Nothing was stored, so both local reads return null.
		assertNull(verwaltung.leseUserDataLocal(anfrage));
		assertNull(verwaltung.leseTeamLocal(anfrage));
		assertEquals(View.VISIBLE, kontakt(about).findViewById(R.id.textViewAboutKeineDaten).getVisibility());
		assertEquals(View.GONE, kontakt(about).findViewById(R.id.scrollViewAboutDaten).getVisibility());
	}

	@Test
	public void aTeamRowShowsThePlaceholderForAnEmployeeWithoutPhotoAndWithoutStorage() throws Exception {
		TabHost tabHost = (TabHost) Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(android.R.id.tabhost);
		idle();
		tabHost.setCurrentTab(1);
		idle();
		ListView list = (ListView) tabHost.getCurrentView().findViewById(android.R.id.list);
		// Row 1 is the first Mitarbeiter, under the Standort header at position 0.
		View zeile = list.getAdapter().getView(1, null, list);
		ImageView foto = (ImageView) zeile.findViewById(R.id.ImageViewMitarbeiterFoto);
		ResultImmoActivityTest.platzhalter(foto, null);
		assertNotNull(foto.getDrawable());

		((DVOMitarbeiter) list.getItemAtPosition(2)).setFoto("");
		assertSame(zeile, list.getAdapter().getView(2, zeile, list));
		ResultImmoActivityTest.platzhalter(foto, R.drawable.image_for_empty_url);
		// Row 4 is bound with storage unmounted and checked against the same image_for_empty_url
		// resource as the empty URL.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertSame(zeile, list.getAdapter().getView(4, zeile, list));
		ResultImmoActivityTest.platzhalter(foto, R.drawable.image_for_empty_url);
	}

	@Test
	public void teamUrlIsBuiltFromTheConfiguration() {
		DVOImmoAppConfiguration configuration = application.getDvoImmoAppConfiguration();
		// anfrage carries the configuration's uid, which is 4711 here, so the URL is the server
		// URL plus action, uid and hash.
		assertEquals(configuration.getServerUrl() + "?action=teamInfo&uid=4711&hash=" + configuration.getHash(),
				HttpHelper.getUrlFuerTeam(anfrage, configuration));
	}

	// Changes only the name and timestamp of a stored record, which must already exist from an
	// earlier start. It then clears the recorded dialogs so a later getLatestAlertDialog sees only
	// new ones.
	private void markStoredUserData(String nachname, long timestamp) throws Exception {
		DVOUserData stored = verwaltung.leseUserDataLocal(anfrage);
		stored.setNachname(nachname);
		stored.setTimestamp(timestamp);
		verwaltung.speichereDVOUserData(stored);
		ShadowAlertDialog.reset();
	}

	// Also asserts that the contact tab 0 is current, so callers have to switch back to it first.
	private static View kontakt(AboutActivity about) {
		TabHost tabHost = (TabHost) about.findViewById(android.R.id.tabhost);
		assertEquals(0, tabHost.getCurrentTab());
		return tabHost.getCurrentView();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	// Runs everything queued on the paused main looper, including AsyncTask results and posted
	// view updates.
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
