/*
 * Robolectric tests of the screen that lists stored search requests. speichere stores requests
 * directly through Immobilienverwaltung, while sucheUeberFormular stores them the way a form
 * search does. Other helpers find, tap and long-press rows by adapter position. The tests check
 * newest-first order and row text, and that replaced, dropped and deleted requests leave no
 * numbers in the database. They check that tapping runs a request for result and the answer takes
 * the row's place, and that the update checkbox stores the flag of the request its row shows. They
 * also cover rebound rows showing counts, the context menu actions, and opening from the
 * background check's notification, which merges server results and passes changed numbers on.
 */
package com.evtatro.immoapp.activity;

import static com.evtatro.immoapp.activity.SearchImmoActivityTest.startResult;
import static com.evtatro.immoapp.activity.SearchImmoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.evtatro.immoapp.adapter.ImmobilieObjektAnfrageAdapter;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.db.OrmLiteDatabaseHelper;
import com.evtatro.immoapp.db.po.POImmobilieObjektAnfrage;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrageItemView;
import com.evtatro.immoapp.dvo.DVOObjektnummer;
import com.evtatro.immoapp.dvo.DVOObjektnummerListe;
import com.evtatro.immoapp.impl.Immobilienverwaltung;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;
import com.evtatro.immoapp.service.ImmoAppService;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSearchRequestActivityTest {

	private ImmoAppApplication application;
	private Immobilienverwaltung verwaltung;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		application = (ImmoAppApplication) RuntimeEnvironment.getApplication();
		verwaltung = new ImmobilienverwaltungImpl(application);
	}

	/** Stores a request for all object types in the given place, with the given numbers as its hits. */
	private DVOImmobilieObjektAnfrage speichere(String ort, long timestamp, boolean synchronisieren, String... nummern) throws Exception {
		DVOImmobilieObjektAnfrage anfrage = new DVOImmobilieObjektAnfrage();
		anfrage.setObjektart("OBJEKTART");
		anfrage.setVermarktungsart("KAUF_MIETE");
		anfrage.setUmkreis("0");
		anfrage.setPlz("");
		anfrage.setOrt(ort);
		anfrage.setPreisVon("");
		anfrage.setPreisBis("");
		anfrage.setFlaecheVon("");
		anfrage.setFlaecheBis("");
		anfrage.setZimmerVon("");
		anfrage.setZimmerBis("");
		anfrage.setTimestamp(timestamp);
		anfrage.setSynchronisieren(synchronisieren);
		for (String nummer : nummern) {
			DVOObjektnummer objektnummer = new DVOObjektnummer();
			objektnummer.setObjektnr(nummer);
			anfrage.addDVOObjektnummer(objektnummer);
		}
		anfrage.setAnzahlTreffer(nummern.length);
		verwaltung.speichereDVOImmobilieObjektAnfrage(anfrage);
		return anfrage;
	}

	private static ListView list(UserSearchRequestActivity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	private static View row(UserSearchRequestActivity activity, int position) {
		ListView list = list(activity);
		// getChildAt counts from the first visible row, so the position is shifted; a row scrolled
		// out of view gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String ort(ListView list, int position) {
		return ((DVOImmobilieObjektAnfrage) list.getItemAtPosition(position)).getOrt();
	}

	private static void tippe(UserSearchRequestActivity activity, int position) {
		ListView list = list(activity);
		// The click uses the row's own view and the adapter's id, as a real tap would.
		assertTrue(list.performItemClick(row(activity, position), position, list.getItemIdAtPosition(position)));
	}

	/** Long-presses a row and picks an item of the context menu the window shows for it. */
	private static void kontextmenu(UserSearchRequestActivity activity, int position, int itemId) {
		// The context menu shows as an AlertDialog whose list items are the MenuItems.
		assertTrue(list(activity).showContextMenuForChild(row(activity, position)));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.contextmenu_suchanfrage_title), shadowOf(dialog).getTitle().toString());
		ListView items = dialog.getListView();
		ListAdapter adapter = items.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Clicks the entry with the wanted id, then idles so its effects are applied; a
			// missing id fails the test.
			if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
				assertTrue(items.performItemClick(adapter.getView(i, null, items), i, adapter.getItemId(i)));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + itemId);
	}

	/** Runs a search through the form; art picks the same entry of object type and marketing type. */
	private static void sucheUeberFormular(int art, String ort, int umkreis, String flaecheVon, String zimmerBis) {
		SearchImmoActivity form = Robolectric.setupActivity(SearchImmoActivity.class);
		((Spinner) form.findViewById(R.id.spinnerObjektart)).setSelection(art);
		((Spinner) form.findViewById(R.id.spinnerVermarktungsart)).setSelection(art);
		((EditText) form.findViewById(R.id.ort)).setText(ort);
		((Spinner) form.findViewById(R.id.spinnerUmkreis)).setSelection(umkreis);
		((EditText) form.findViewById(R.id.flaeche_von)).setText(flaecheVon);
		((EditText) form.findViewById(R.id.zimmer_bis)).setText(zimmerBis);
		assertTrue(form.findViewById(R.id.buttonSearchImmobilien).performClick());
		startResult(form);
		// the next request gets a later timestamp
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void requestsStoredBySearchesAreListedNewestFirstWithCriteriaAndHits() throws Exception {
		UserSearchRequestActivity leer = Robolectric.setupActivity(UserSearchRequestActivity.class);
		// With nothing stored, the empty view is shown with its text.
		assertEquals(leer.getString(R.string.title_user_search_requets), text(leer.getWindow().getDecorView(), R.id.title_text));
		assertEquals(0, list(leer).getCount());
		assertEquals(View.VISIBLE, leer.findViewById(android.R.id.empty).getVisibility());
		assertEquals(leer.getString(R.string.no_user_search_requests), text(leer.getWindow().getDecorView(), android.R.id.empty));

		// The first search uses entry 1 (apartment, buy), a place and radius entry 2; the second
		// uses the defaults with area from 50 and rooms up to 4.
		sucheUeberFormular(1, "Musterstadt", 2, "", "");
		sucheUeberFormular(0, "", 0, "50", "4");

		UserSearchRequestActivity activity = Robolectric.setupActivity(UserSearchRequestActivity.class);
		assertEquals(2, list(activity).getCount());
		assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());

		View neueste = row(activity, 0);
		// The later request comes first; with no place or price, its second and third rows are
		// hidden.
		assertEquals("Alle Objektarten, Kauf oder Miete", text(neueste, R.id.textViewItemSuchAnfrageFirstRow));
		assertEquals(View.GONE, neueste.findViewById(R.id.textViewItemSuchAnfrageSecondRow).getVisibility());
		assertEquals(View.GONE, neueste.findViewById(R.id.textViewItemSuchAnfrageThirdRow).getVisibility());
		assertEquals("Fläche von 50 m²", text(neueste, R.id.textViewItemSuchAnfrageFourthRow));
		assertEquals("Zimmer bis 4", text(neueste, R.id.textViewItemSuchAnfrageFifthRow));
		assertEquals("5", text(neueste, R.id.textViewAnzTrefferLastSearchPart2));

		View aeltere = row(activity, 1);
		assertEquals("Wohnung, Kauf", text(aeltere, R.id.textViewItemSuchAnfrageFirstRow));
		// Radius entry 2 is shown as 10 km next to the place.
		assertEquals("Ort Musterstadt, Umkreis 10 km", text(aeltere, R.id.textViewItemSuchAnfrageSecondRow));
		assertEquals(View.GONE, aeltere.findViewById(R.id.textViewItemSuchAnfrageFourthRow).getVisibility());
		assertEquals(View.GONE, aeltere.findViewById(R.id.textViewItemSuchAnfrageFifthRow).getVisibility());
		assertEquals("5", text(aeltere, R.id.textViewAnzTrefferLastSearchPart2));
		// Outside a notification no row shows new or mediated numbers.
		assertFalse(((CheckBox) aeltere.findViewById(R.id.checkBoxAktualisieren)).isChecked());
		assertEquals(View.GONE, aeltere.findViewById(R.id.imageViewNeueSuchergebnisse).getVisibility());
		assertEquals(View.GONE, aeltere.findViewById(R.id.imageViewVermittelteSuchergebnisse).getVisibility());
		// a row's item view can be kept in a bundle
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(
				new DVOImmobilieObjektAnfrageItemView(activity, (DVOImmobilieObjektAnfrage) list(activity).getItemAtPosition(1)));
	}

	@Test
	public void replacedDroppedAndAllDeletedRequestsLeaveNoNumbersBehind() throws Exception {
		OrmLiteDatabaseHelper db = application.getOrmLiteDatabaseHelper();
		speichere("Musterstadt", 1000, false, "1", "2");
		// the same search again replaces the row, and past fifteen requests the oldest goes
		speichere("Musterstadt", 2000, false, "3");
		for (int i = 0; i < 15; i++) {
			speichere("Ort " + i, 3000 + i, false, "4");
		}
		// Trace: the second Musterstadt request replaces the first, leaving number 3 only; 15 more
		// make 16, so the oldest, Musterstadt, goes. That leaves 15 requests with one number each.
		assertEquals(15, db.getDVOImmobilieObjektSuchAuftrag().countOf());
		assertEquals(15, db.getSimpleRuntimeMappingObjektAnfrageObjektnummer().countOf());

		// Deleting all requests must also empty the mapping table and the numbers table.
		new POImmobilieObjektAnfrage(db).deleteAllImmobilieObjektSuchAuftrag(null);
		assertEquals(0, db.getDVOImmobilieObjektSuchAuftrag().countOf());
		assertEquals(0, db.getSimpleRuntimeMappingObjektAnfrageObjektnummer().countOf());
		assertEquals(0, db.getDVOObjektnummer().countOf());
	}

	@Test
	public void tapRunsRequestAndWhenResultScreenFinishesItsRequestTakesTheRowsPlace() throws Exception {
		// Musterstadt is older, so it is row 1 and shows its two hits.
		speichere("Musterstadt", 1000, false, "1", "2");
		speichere("Beispielhausen", 2000, false, "1", "2", "3");
		UserSearchRequestActivity activity = Robolectric.setupActivity(UserSearchRequestActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		ListView list = list(activity);
		assertEquals("2", text(row(activity, 1), R.id.textViewAnzTrefferLastSearchPart2));

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netz = connectivity.getActiveNetworkInfo();
		// The saved network is kept so it can be restored after the offline tap.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		tippe(activity, 1);
		assertEquals(activity.getString(R.string.error_no_internet_connection), ShadowToast.getTextOfLatestToast());
		assertNull(shadow.getNextStartedActivityForResult());
		shadowOf(connectivity).setActiveNetworkInfo(netz);

		tippe(activity, 1);
		ShadowActivity.IntentForResult gestartet = shadow.getNextStartedActivityForResult();
		assertEquals(ResultImmoActivity.class.getName(), gestartet.intent.getComponent().getClassName());
		assertEquals(ActivityKonstanten.RESULT_CODE_IMMOBILIEN_SUCHE, gestartet.requestCode);
		assertEquals("Musterstadt", ((DVOImmobilieObjektAnfrage) gestartet.intent.getSerializableExtra("IMMOBILIE_OBJEKT_ANFRAGE")).getOrt());
		// Outside a notification no changed numbers are passed.
		assertFalse(gestartet.intent.hasExtra("RESULT_GEAENDERTE_OBJEKTNUMMERLIST_NEUE"));

		ResultImmoActivity result = Robolectric.buildActivity(ResultImmoActivity.class, gestartet.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		result.finish();
		// Hands the result screen's result back to the list as if it had finished on a device.
		shadow.receiveResult(gestartet.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, list.getCount());
		assertEquals("Beispielhausen", ort(list, 0));
		// The row now holds the very request the result carries, and shows its five hits.
		assertSame(shadowOf(result).getResultIntent().getSerializableExtra("RESULT_CODE_IMMOBILIEN_SUCHEANFRAGE_NEU"), list.getItemAtPosition(1));
		assertEquals("5", text(row(activity, 1), R.id.textViewAnzTrefferLastSearchPart2));
	}

	@Test
	public void updateCheckBoxStoresSynchronisierenOfTheRequestItsRowShows() throws Exception {
		speichere("Musterstadt", 1000, false);
		speichere("Beispielhausen", 2000, false);
		UserSearchRequestActivity activity = Robolectric.setupActivity(UserSearchRequestActivity.class);
		ListView list = list(activity);

		// Row 0 is Beispielhausen, the newer request.
		CheckBox box = (CheckBox) row(activity, 0).findViewById(R.id.checkBoxAktualisieren);
		box.performClick();
		assertEquals(activity.getString(R.string.success_add_as_suchauftrag), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Beispielhausen"), zuSynchronisieren());

		// A row view bound again to another request neither saves on binding nor saves its old request.
		View wiederverwendet = list.getAdapter().getView(0, null, list);
		// A view made for position 0 and rebound to position 1 must be reused and show
		// Musterstadt's unchecked box.
		assertSame(wiederverwendet, list.getAdapter().getView(1, wiederverwendet, list));
		CheckBox zweite = (CheckBox) wiederverwendet.findViewById(R.id.checkBoxAktualisieren);
		assertFalse(zweite.isChecked());
		// Binding stored nothing.
		assertEquals(Arrays.asList("Beispielhausen"), zuSynchronisieren());
		zweite.performClick();
		// The rebound box now saves Musterstadt.
		assertEquals(Arrays.asList("Musterstadt", "Beispielhausen"), zuSynchronisieren());

		box.performClick();
		assertEquals(activity.getString(R.string.success_remove_as_suchauftrag), ShadowToast.getTextOfLatestToast());
		// The original box still writes to Beispielhausen, not to the request its view was rebound
		// to.
		assertEquals(Arrays.asList("Musterstadt"), zuSynchronisieren());
	}

	@Test
	public void aRowBoundAgainShowsTheCountsOfNumbersSetAfterItWasInflated() throws Exception {
		speichere("Musterstadt", 1000, true, "1");
		UserSearchRequestActivity activity = Robolectric.setupActivity(UserSearchRequestActivity.class);
		ListView list = list(activity);
		View zeile = row(activity, 0);
		ImmobilieObjektAnfrageAdapter<?> adapter = (ImmobilieObjektAnfrageAdapter<?>) list.getAdapter();
		// The lists are set after the row was inflated, and only their sizes matter, 2 new and 1
		// mediated.
		adapter.setDvoObjektnummerListeNeue(new DVOObjektnummerListe(Arrays.asList(new DVOObjektnummer(), new DVOObjektnummer())));
		adapter.setDvoObjektnummerListeGeloescht(new DVOObjektnummerListe(Arrays.asList(new DVOObjektnummer())));
		assertSame(zeile, adapter.getView(0, zeile, list));
		assertEquals("2", text(zeile, R.id.TextViewAnzahlNeue));
		assertEquals("1", text(zeile, R.id.TextViewAnzahlVermittelt));
	}

	/** The places of the requests that the background check takes, in the order it loads them. */
	private List<String> zuSynchronisieren() throws Exception {
		List<String> orte = new ArrayList<String>();
		for (DVOImmobilieObjektAnfrage anfrage : verwaltung.ladeAlleDVOImmobilieObjektAnfrageZuSynchronisieren()) {
			orte.add(anfrage.getOrt());
		}
		return orte;
	}

	@Test
	public void contextMenuOpensEditsAndDeletesRequest() throws Exception {
		speichere("Musterstadt", 1000, false, "1");
		speichere("Beispielhausen", 2000, false, "2");
		UserSearchRequestActivity activity = Robolectric.setupActivity(UserSearchRequestActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		ListView list = list(activity);

		// Row 1 is Musterstadt; Open starts the result screen for result with the search request
		// code.
		kontextmenu(activity, 1, R.id.menuItemOpen);
		ShadowActivity.IntentForResult gestartet = shadow.getNextStartedActivityForResult();
		assertEquals(ActivityKonstanten.RESULT_CODE_IMMOBILIEN_SUCHE, gestartet.requestCode);
		assertEquals("Musterstadt", ((DVOImmobilieObjektAnfrage) gestartet.intent.getSerializableExtra("IMMOBILIE_OBJEKT_ANFRAGE")).getOrt());

		kontextmenu(activity, 1, R.id.menuItemBearbeiten);
		gestartet = shadow.getNextStartedActivityForResult();
		assertEquals(SearchImmoActivity.class.getName(), gestartet.intent.getComponent().getClassName());
		assertEquals(ActivityKonstanten.RESULT_CODE_IMMOBILIEN_SUCHE, gestartet.requestCode);
		SearchImmoActivity form = Robolectric.buildActivity(SearchImmoActivity.class, gestartet.intent).setup().get();
		assertEquals("Musterstadt", ((EditText) form.findViewById(R.id.ort)).getText().toString());
		// The stored all-types key selects the first spinner entry.
		assertEquals(0, ((Spinner) form.findViewById(R.id.spinnerObjektart)).getSelectedItemPosition());
		// The edited request is searched; the result screen answers the list, in the form's stead.
		((EditText) form.findViewById(R.id.ort)).setText("Musterdorf");
		assertTrue(form.findViewById(R.id.buttonSearchImmobilien).performClick());
		ResultImmoActivity result = startResult(form);
		// The forward-result flag makes the result screen's result go to the list.
		assertTrue((result.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		result.finish();
		// Delivered under the form's intent, the request the list made.
		shadow.receiveResult(gestartet.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		// The edited request replaced Musterstadt in row 1 and no row was added.
		assertEquals("Musterdorf", ort(list, 1));
		assertEquals(2, list.getCount());

		// Deletes row 0, Beispielhausen, from the list and the database.
		kontextmenu(activity, 0, R.id.menuItemDelete);
		assertEquals(1, list.getCount());
		assertEquals("Musterdorf", ort(list, 0));
		POImmobilieObjektAnfrage po = new POImmobilieObjektAnfrage(application.getOrmLiteDatabaseHelper());
		List<DVOImmobilieObjektAnfrage> gespeichert = po.getAlleImmobilieObjektAnfrage();
		assertEquals(1, gespeichert.size());
		assertEquals("Musterdorf", gespeichert.get(0).getOrt());
	}

	@Test
	public void startedFromNotificationMergesServerRequestsAndPassesNumbersOn() throws Exception {
		// Against the five answer numbers, Musterstadt lacks 3, 4, 5 and has 9 extra; Musterdorf
		// matches; Beispielhausen is not synchronised.
		DVOImmobilieObjektAnfrage geaendert = speichere("Musterstadt", 1000, true, "1", "2", "9");
		speichere("Beispielhausen", 2000, false, "1");
		DVOImmobilieObjektAnfrage gleich = speichere("Musterdorf", 3000, true, "1", "2", "3", "4", "5");

		// The background check (as the hourly alarm runs it) finds the change and posts its
		// notification, whose intent opens this screen.
		Robolectric.buildIntentService(ImmoAppService.class).create().handleIntent();
		NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		// Takes the intent saved in the content intent of the notification with id 12345.
		Intent intent = shadowOf(shadowOf(notifications).getNotification(12345).contentIntent).getSavedIntent();
		// The notification's pending intent reaches the activity as a parcelled copy.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		UserSearchRequestActivity activity = Robolectric.buildActivity(UserSearchRequestActivity.class, intent).setup().get();
		// Opening the screen cleared the notification.
		assertEquals(0, shadowOf(notifications).size());

		ListView list = list(activity);
		assertEquals(3, list.getCount());
		// Musterstadt leads though oldest; both synchronised requests come before Beispielhausen.
		assertEquals(Arrays.asList("Musterstadt", "Musterdorf", "Beispielhausen"), Arrays.asList(ort(list, 0), ort(list, 1), ort(list, 2)));
		View zeile = row(activity, 0);
		assertEquals("5", text(zeile, R.id.textViewAnzTrefferLastSearchPart2));
		assertEquals(View.VISIBLE, zeile.findViewById(R.id.imageViewNeueSuchergebnisse).getVisibility());
		// Three new numbers (3, 4, 5) and one mediated number (9).
		assertEquals("3", text(zeile, R.id.TextViewAnzahlNeue));
		assertEquals(View.VISIBLE, zeile.findViewById(R.id.imageViewVermittelteSuchergebnisse).getVisibility());
		assertEquals("1", text(zeile, R.id.TextViewAnzahlVermittelt));
		zeile = row(activity, 1);
		assertEquals(View.GONE, zeile.findViewById(R.id.imageViewNeueSuchergebnisse).getVisibility());
		assertEquals(View.VISIBLE, zeile.findViewById(R.id.imageViewVermittelteSuchergebnisse).getVisibility());
		zeile = row(activity, 2);
		assertEquals(View.GONE, zeile.findViewById(R.id.imageViewNeueSuchergebnisse).getVisibility());
		assertEquals(View.GONE, zeile.findViewById(R.id.imageViewVermittelteSuchergebnisse).getVisibility());

		List<Integer> treffer = new ArrayList<Integer>();
		for (DVOImmobilieObjektAnfrage anfrage : verwaltung.ladeAlleDVOImmobilieObjektAnfrage()) {
			treffer.add(anfrage.getAnzahlTreffer());
		}
		// The synchronised requests now store 5 hits; Beispielhausen keeps its one.
		assertEquals(Arrays.asList(5, 1, 5), treffer);

		tippe(activity, 0);
		ShadowActivity.IntentForResult gestartet = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(geaendert.getId(), ((DVOImmobilieObjektAnfrage) gestartet.intent.getSerializableExtra("IMMOBILIE_OBJEKT_ANFRAGE")).getId());
		// Tapping Musterstadt passes its request with the new numbers and the dropped number as
		// lists.
		assertEquals(Arrays.asList("3", "4", "5"), gestartet.intent.getSerializableExtra("RESULT_GEAENDERTE_OBJEKTNUMMERLIST_NEUE"));
		assertEquals(Arrays.asList("9"), gestartet.intent.getSerializableExtra("RESULT_GEAENDERTE_OBJEKTNUMMERLIST_GELOESCHT"));
	}
}
