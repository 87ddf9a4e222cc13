/*
 * Robolectric tests of the search form and the result list it opens, plus the helpers startResult
 * and text that other test classes import. A search with criteria must list the hits in answer
 * order, show the criteria and hit count, and store one request with its hit numbers. Editing that
 * request fills the form again, and searching again puts a number missing from the stored ones on
 * top, marked new. Without a connection the form shows a toast and starts nothing. The setup
 * mounts storage, runs tasks on the calling thread and opens POImmobilieObjektAnfrage on the
 * application's database helper, so tests can read what the screens stored.
 */
package com.evtatro.immoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.db.po.POImmobilieObjektAnfrage;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmoAppParameter;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOObjektnummer;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;
import com.evtatro.immoapp.konstanten.ImmoAppParameterKonstanten;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchImmoActivityTest {

	private ImmoAppApplication application;
	private POImmobilieObjektAnfrage poAnfrage;

	@Before
	public void setUp() {
		// The result list copies the demo pictures to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The search task runs its background part on the calling thread; its result is
		// delivered when the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		application = (ImmoAppApplication) RuntimeEnvironment.getApplication();
		// Reads through the same database helper the application writes to, so stored requests and
		// numbers are visible to the assertions.
		poAnfrage = new POImmobilieObjektAnfrage(application.getOrmLiteDatabaseHelper());
	}

	/** Starts the screen of the intent the activity started last and lets its search finish. */
	static ResultImmoActivity startResult(SearchImmoActivity form) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next started
		// activity.
		Intent intent = shadowOf(form).getNextStartedActivity();
		assertEquals(ResultImmoActivity.class.getName(), intent.getComponent().getClassName());
		ResultImmoActivity result = Robolectric.buildActivity(ResultImmoActivity.class, intent).setup().get();
		// Idles the main looper so the search result posted by the task is on screen before the
		// activity is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/**
	 * Returns the text of the TextView with that id below parent; the view must exist and be a
	 * TextView.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String kategorie(Spinner spinner) {
		// The selected spinner item is a DVOImmoAppParameter; its category is the key stored in a
		// request, such as "WOHNUNG".
		return ((DVOImmoAppParameter) spinner.getSelectedItem()).getKategorie();
	}

	private SearchImmoActivity formWithCriteria() {
		SearchImmoActivity form = Robolectric.setupActivity(SearchImmoActivity.class);
		// Asserts the title bar shows the search title before the criteria are set.
		assertEquals(form.getString(R.string.title_search_immo), text(form.getWindow().getDecorView(), R.id.title_text));
		((Spinner) form.findViewById(R.id.spinnerObjektart)).setSelection(1);
		((Spinner) form.findViewById(R.id.spinnerVermarktungsart)).setSelection(1);
		((EditText) form.findViewById(R.id.plz)).setText("12345");
		((EditText) form.findViewById(R.id.ort)).setText("Musterstadt");
		((EditText) form.findViewById(R.id.zimmer_von)).setText("3");
		// The click starts the result screen's intent, which startResult then picks up from the
		// returned form.
		assertTrue(form.findViewById(R.id.buttonSearchImmobilien).performClick());
		return form;
	}

	@Test
	public void searchWithCriteriaListsHitsInAnswerOrderAndStoresRequestWithNumbers() throws Exception {
		ResultImmoActivity result = startResult(formWithCriteria());

		// Entry 1 of both spinners yields "Wohnung" and "Kauf"; postcode and place share the
		// second row, the room count goes to the fifth.
		assertEquals("Wohnung, Kauf", text(result.getWindow().getDecorView(), R.id.textViewItemSuchAnfrageFirstRow));
		assertEquals("PLZ 12345, Ort Musterstadt", text(result.getWindow().getDecorView(), R.id.textViewItemSuchAnfrageSecondRow));
		assertEquals("Zimmer von 3", text(result.getWindow().getDecorView(), R.id.textViewItemSuchAnfrageFifthRow));
		// The third row, which none of the entered criteria fills, is hidden.
		assertEquals(View.GONE, result.findViewById(R.id.textViewItemSuchAnfrageThirdRow).getVisibility());

		// Expected hits by list position: number, title and object-type key of the same index
		// belong to one hit.
		String[] nummern = { "1", "2", "3", "4", "5" };
		String[] titel = { "Helle 3-Zimmer-Wohnung mit Balkon", "Einfamilienhaus mit Garten", "Baugrundstück am Ortsrand",
				"Praxisräume im Ärztehaus", "Ladenlokal in der Fußgängerzone" };
		String[] objektarten = { "WOHNUNG", "HAUS", "GRUNDSTUECK", "BUERO_PRAXEN", "EINZELHANDEL" };
		ListView list = (ListView) result.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		assertEquals(5, adapter.getCount());
		for (int i = 0; i < nummern.length; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(titel[i], text(row, R.id.textViewObjektTitel));
			assertEquals(nummern[i], text(row, R.id.textViewObjektnr));
			// The expected label is looked up from the application's object-type parameters by
			// key, so the test follows whatever labels are configured.
			assertEquals(application.getDvoImmoAppParametersObjektArt().getBezeichnungFuerSchluesselZuKategorieId(objektarten[i], ImmoAppParameterKonstanten.KATEGORIE_ID_IMMOBILIENART),
					text(row, R.id.textViewObjektart));
			// No hit is marked new on a first search of this request.
			assertEquals(View.GONE, row.findViewById(R.id.imageViewNewObjekt).getVisibility());
		}
		assertEquals("5", text(result.getWindow().getDecorView(), R.id.textViewAnzTrefferLastSearchPart2));
		assertEquals("5 " + result.getString(R.string.objekte_found), ShadowToast.getTextOfLatestToast());

		List<DVOImmobilieObjektAnfrage> gespeichert = poAnfrage.getAlleImmobilieObjektAnfrage();
		assertEquals(1, gespeichert.size());
		DVOImmobilieObjektAnfrage anfrage = gespeichert.get(0);
		assertEquals("WOHNUNG", anfrage.getObjektart());
		assertEquals("KAUF", anfrage.getVermarktungsart());
		assertEquals("12345", anfrage.getPlz());
		assertEquals("3", anfrage.getZimmerVon());
		assertEquals(5, anfrage.getAnzahlTreffer());
		List<String> gespeicherteNummern = new ArrayList<String>();
		for (DVOObjektnummer nummer : poAnfrage.ladeGespeicherteObjektnummerZurObjektAnfrage(anfrage)) {
			gespeicherteNummern.add(nummer.getObjektnr());
		}
		// Only the set of stored numbers is compared, so it is sorted before comparing with 1 to
		// 5.
		Collections.sort(gespeicherteNummern);
		assertEquals(Arrays.asList(nummern), gespeicherteNummern);
	}

	@Test
	public void editedRequestFillsFormAndItsSearchPutsTheMissingNumberNewOnTop() throws Exception {
		ResultImmoActivity first = startResult(formWithCriteria());
		DVOImmobilieObjektAnfrage anfrage = poAnfrage.getAlleImmobilieObjektAnfrage().get(0);
		// Deletes just the stored number "3" of the request, so the next search finds 3 in the
		// answer but not among the stored numbers.
		for (DVOObjektnummer nummer : poAnfrage.ladeGespeicherteObjektnummerZurObjektAnfrage(anfrage)) {
			if ("3".equals(nummer.getObjektnr())) {
				new ImmobilienverwaltungImpl(application).loescheDVOObjektNummer(nummer);
			}
		}

		// A tap on the criteria panel opens the form to edit the request.
		assertTrue(first.findViewById(R.id.linearLayoutResultSuchanfrageClickeable).performClick());
		Intent edit = shadowOf(first).getNextStartedActivity();
		assertEquals(SearchImmoActivity.class.getName(), edit.getComponent().getClassName());
		SearchImmoActivity form = Robolectric.buildActivity(SearchImmoActivity.class, edit).setup().get();
		// The form shows the stored keys, with the radius at its unset key "0" and the unused
		// maximum price empty.
		assertEquals("WOHNUNG", kategorie((Spinner) form.findViewById(R.id.spinnerObjektart)));
		assertEquals("KAUF", kategorie((Spinner) form.findViewById(R.id.spinnerVermarktungsart)));
		assertEquals("0", kategorie((Spinner) form.findViewById(R.id.spinnerUmkreis)));
		assertEquals("12345", ((EditText) form.findViewById(R.id.plz)).getText().toString());
		assertEquals("Musterstadt", ((EditText) form.findViewById(R.id.ort)).getText().toString());
		assertEquals("3", ((EditText) form.findViewById(R.id.zimmer_von)).getText().toString());
		assertEquals("", ((EditText) form.findViewById(R.id.preis_bis)).getText().toString());

		assertTrue(form.findViewById(R.id.buttonSearchImmobilien).performClick());
		ResultImmoActivity again = startResult(form);
		ListView list = (ListView) again.findViewById(android.R.id.list);
		// Number 3 comes first because it is missing from the stored numbers; the other four keep
		// answer order.
		String[] reihenfolge = { "3", "1", "2", "4", "5" };
		for (int i = 0; i < reihenfolge.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(reihenfolge[i], text(row, R.id.textViewObjektnr));
			// Only the row of number 3 shows the new marker.
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.imageViewNewObjekt).getVisibility());
		}
		// The edited request replaced the stored one and holds all five numbers again.
		assertEquals(1, poAnfrage.getAlleImmobilieObjektAnfrage().size());
		// The second search stored number 3 again, so the request holds five numbers.
		assertEquals(5, poAnfrage.ladeGespeicherteObjektnummerZurObjektAnfrage(anfrage).size());
	}

	@Test
	public void withoutConnectionSearchShowsToastAndNoResultScreen() {
		SearchImmoActivity form = Robolectric.setupActivity(SearchImmoActivity.class);
		// A null active network stands for no connection.
		shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(form.findViewById(R.id.buttonSearchImmobilien).performClick());
		assertEquals(form.getString(R.string.error_no_internet_connection), ShadowToast.getTextOfLatestToast());
		// No result screen was started.
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
