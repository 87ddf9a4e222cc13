/*
 * Tests of the screens outside demo mode, run against a server process that ImmoServerProzess
 * starts once for the class and stops afterwards. Before each test the app is configured for that
 * server, storage is mounted and tasks run on the calling thread. The class runs with the
 * ShadowEmbeddedActivities shadows registered for the tab host and embedded activities. The tests
 * cover a criteria search filtered by the server, the exposé for a known and an unknown number,
 * the notepad copying pictures to local files, and the About screen loading user data and team
 * photos. assertLokaleKopie checks each copy byte for byte against the files under
 * stubs/data/bilder.
 */
package com.evtatro.immoapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.evtatro.immoapp.ImmoServerProzess;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektBild;
import com.evtatro.immoapp.dvo.DVOMitarbeiter;
import com.evtatro.immoapp.dvo.DVOPosition;
import com.evtatro.immoapp.dvo.DVOUserDataAnfrage;
import com.evtatro.immoapp.helper.FormatHelper;
import com.evtatro.immoapp.host.ShadowEmbeddedActivities;
import com.evtatro.immoapp.impl.Immobilienverwaltung;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The screens outside demo mode, against the server replacement (stubs/ImmoServer.java). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowEmbeddedActivities.RealTabHost.class, ShadowEmbeddedActivities.RealTabSpec.class,
		ShadowEmbeddedActivities.EmbeddingActivityThread.class })
public class ServerScreensTest {

	// Static because it is started in starteServer and stopped in stoppeServer, so every test of
	// the class talks to the same process.
	private static ImmoServerProzess server;

	// JUnit creates a new instance per test, so these fields bind to the application of the test
	// that is running.
	private final ImmoAppApplication application = (ImmoAppApplication) RuntimeEnvironment.getApplication();
	private final Immobilienverwaltung verwaltung = new ImmobilienverwaltungImpl(application);

	@BeforeClass
	public static void starteServer() throws Exception {
		server = new ImmoServerProzess();
	}

	@AfterClass
	public static void stoppeServer() throws Exception {
		server.stop();
	}

	@Before
	public void nichtDemo() {
		// Each test runs with its own application, so the server configuration is applied before
		// every test.
		server.konfiguriereApp();
		// Notepad and team copy the server's pictures to external storage; the tasks run at once,
		// their results arrive when the main looper idles.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void searchWithCriteriaFromTheFormListsOnlyTheMatchingObjects() {
		SearchImmoActivity form = Robolectric.setupActivity(SearchImmoActivity.class);
		((Spinner) form.findViewById(R.id.spinnerVermarktungsart)).setSelection(1);
		((EditText) form.findViewById(R.id.preis_bis)).setText("200000");
		assertTrue(form.findViewById(R.id.buttonSearchImmobilien).performClick());
		ResultImmoActivity result = SearchImmoActivityTest.startResult(form);

		// Of the four objects, 102 is rented and 103 costs more.
		ListView list = (ListView) result.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		// Only two of the server's objects match, listed as 101 then 104.
		assertEquals(2, adapter.getCount());
		assertEquals("101", SearchImmoActivityTest.text(adapter.getView(0, null, list), R.id.textViewObjektnr));
		assertEquals("Kleine 2-Zimmer-Wohnung am Park", SearchImmoActivityTest.text(adapter.getView(0, null, list), R.id.textViewObjektTitel));
		assertEquals("104", SearchImmoActivityTest.text(adapter.getView(1, null, list), R.id.textViewObjektnr));
	}

	@Test
	public void exposeOfANumberShowsThatObjectAndAnUnknownNumberTheError() throws Exception {
		ImmoDetailsActivity a = exposeZuNummer("101");
		// The title is the exposé title followed by the number.
		assertEquals(a.getString(R.string.expose_title_text) + " 101", text(a, R.id.title_text));
		assertEquals("Kleine 2-Zimmer-Wohnung am Park", text(a, R.id.textviewObjekttitel));
		assertEquals("Musterstadt - Parkviertel", text(a, R.id.textViewExposeObjektOrt));
		// The expected price goes through FormatHelper, so the test does not depend on the price
		// format.
		assertEquals(FormatHelper.formatierePreis(189000), text(a, R.id.textViewExposePreisAufHomepage));
		// The gallery holds the object's two pictures.
		assertEquals(2, ((Gallery) a.findViewById(R.id.gallery)).getAdapter().getCount());

		ImmoDetailsActivity unbekannt = exposeZuNummer("999");
		// An unknown number still opens the exposé, but with the load error toast.
		assertEquals(a.getString(R.string.error_open_detail_immobilien), ShadowToast.getTextOfLatestToast());
		// Nothing was loaded, so the notepad item has nothing to store.
		assertTrue(shadowOf(unbekannt).clickMenuItem(R.id.item_menu_add_notepad));
		// Lets any task the menu item started deliver before the notepad is checked.
		idle();
		assertTrue(verwaltung.ladeAlleImmobilienNotepad().isEmpty());
	}

	@Test
	public void notepadFromTheExposeMenuStoresThePicturesAsLocalFiles() throws Exception {
		ImmoDetailsActivity a = exposeZuNummer("101");
		assertTrue(shadowOf(a).clickMenuItem(R.id.item_menu_add_notepad));
		idle();
		assertEquals(a.getString(R.string.succes_saving_dvoimmobilien_note), ShadowToast.getTextOfLatestToast());

		List<DVOImmobilienObjekt> merkzettel = verwaltung.ladeAlleImmobilienNotepad();
		assertEquals(1, merkzettel.size());
		List<DVOImmobilienObjektBild> bilder = merkzettel.get(0).getDvoImmobilienBilder();
		assertEquals(2, bilder.size());
		// Pictures keep their order, and each URL now points at a local file whose bytes equal the
		// server's picture.
		assertLokaleKopie("wohnung101.png", bilder.get(0).getUrl());
		assertLokaleKopie("balkon101.png", bilder.get(1).getUrl());
	}

	@Test
	public void aboutWithAnEmptyDatabaseLoadsUserDataAndTeamAndStoresTheTeamPhotos() throws Exception {
		// Built without an intent on an empty database, so the screen has to fetch user data and
		// team from the server.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Lets the load tasks deliver their results.
		idle();
		TabHost tabHost = (TabHost) about.findViewById(android.R.id.tabhost);
		assertEquals("Beispiel", ((TextView) tabHost.getCurrentView().findViewById(R.id.TextViewAboutNachname)).getText().toString());

		DVOUserDataAnfrage anfrage = new DVOUserDataAnfrage();
		// Local user data and team are looked up by the uid and hash of the app configuration.
		anfrage.setUid(application.getDvoImmoAppConfiguration().getUid());
		anfrage.setHash(application.getDvoImmoAppConfiguration().getHash());
		assertEquals("Beispiel", verwaltung.leseUserDataLocal(anfrage).getNachname());
		List<String> fotos = new ArrayList<String>();
		// Collects the photos of the staff of every position at the first location only, in list
		// order.
		for (DVOPosition position : verwaltung.leseTeamLocal(anfrage).getDvoStandortListe().get(0).getDvoPositionListe()) {
			for (DVOMitarbeiter mitarbeiter : position.getDvoMitarbeiterListe()) {
				fotos.add(mitarbeiter.getFoto());
			}
		}
		// Two photos, each stored as a local copy of its team picture.
		assertEquals(2, fotos.size());
		assertLokaleKopie("team1.png", fotos.get(0));
		assertLokaleKopie("team2.png", fotos.get(1));
	}

	/** Opens the exposé as the search by number does and lets it load. */
	private static ImmoDetailsActivity exposeZuNummer(String nummer) {
		SearchObjektnummerActivity suche = Robolectric.setupActivity(SearchObjektnummerActivity.class);
		((EditText) suche.findViewById(R.id.editTextObjektnummer)).setText(nummer);
		assertTrue(suche.findViewById(R.id.buttonSearchObjektnummer).performClick());
		// Starts the exposé from the intent the number search started.
		ImmoDetailsActivity a = Robolectric.buildActivity(ImmoDetailsActivity.class, shadowOf(suche).getNextStartedActivity()).setup().get();
		idle();
		return a;
	}

	private static void assertLokaleKopie(String datei, String url) throws Exception {
		// The URL must be a file URL ending in "_" plus the file name; the URL is the failure
		// message.
		assertTrue(url, url.startsWith("file://") && url.endsWith("_" + datei));
		// The path is relative to the working directory of the test run.
		assertArrayEquals(Files.readAllBytes(Path.of("stubs", "data", "bilder", datei)),
				Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()));
	}

	private static String text(ImmoDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
