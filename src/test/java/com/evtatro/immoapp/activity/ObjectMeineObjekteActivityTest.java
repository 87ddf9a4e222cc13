/*
 * Robolectric tests for the "my objects" screen, whose two tabs list the objects on the notepad
 * and the rated objects. Data is always prepared through the exposé screen itself: it rates an
 * object and/or puts it on the notepad. The screen is then started, and each test switches tabs,
 * reads the adapter items and row views, and drives the context menu by long press and dialog
 * item. When the exposé is opened for a result, the test runs it, finishes it, and hands its
 * result back with receiveResult, so the reloading of both tabs is checked. The class-level
 * shadows from ShadowEmbeddedActivities are installed for every test here.
 */
package com.evtatro.immoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.db.po.POImmobilieObjekt;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.helper.FormatHelper;
import com.evtatro.immoapp.host.ShadowEmbeddedActivities;
import com.evtatro.immoapp.impl.Immobilienverwaltung;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowEmbeddedActivities.RealTabHost.class, ShadowEmbeddedActivities.RealTabSpec.class,
		ShadowEmbeddedActivities.EmbeddingActivityThread.class })
public class ObjectMeineObjekteActivityTest {

	// Item indexes in the context menu dialog; they must follow the order of the menu entries:
	// open, inquiry, delete.
	private static final int OEFFNEN = 0, ANFRAGE = 1, LOESCHEN = 2;

	private ImmoAppApplication application;
	private Immobilienverwaltung verwaltung;

	// Same setup as the exposé tests: AsyncTasks run in the calling thread, storage is mounted,
	// and a fresh Immobilienverwaltung is created.
	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		application = (ImmoAppApplication) RuntimeEnvironment.getApplication();
		verwaltung = new ImmobilienverwaltungImpl(application);
	}

	private static <T> T idle(T t) {
		shadowOf(Looper.getMainLooper()).idle();
		return t;
	}

	/**
	 * Rates the object and/or puts it on the notepad in its exposé. In the demo every number loads
	 * exposé 1, so the exposé is opened with that object under its own number and title.
	 */
	private void speichereUeberExpose(String objektnr, float rating, boolean merken) throws Exception {
		DVOImmobilienObjekt objekt = verwaltung.leseImmobilieByObjektnummer("1");
		objekt.setObjektnr(objektnr);
		objekt.setObjekt_titel("Objekt " + objektnr);
		Intent intent = new Intent(application, ImmoDetailsActivity.class);
		intent.putExtra("DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD", objekt);
		ImmoDetailsActivity expose = idle(Robolectric.buildActivity(ImmoDetailsActivity.class, intent).setup().get());
		// A rating of 0 means the object is not rated at all.
		if (rating > 0) {
			((RatingBar) expose.findViewById(R.id.ratingBarExpose)).setRating(rating);
			idle(expose);
		}
		if (merken) {
			// The menu item adds the object, with its pictures, to the notepad.
			shadowOf(expose).clickMenuItem(R.id.item_menu_add_notepad);
			idle(expose);
		}
	}

	/** 11 on the notepad, 12 only rated, 13 both. */
	private void speichereDrei() throws Exception {
		speichereUeberExpose("11", 0, true);
		speichereUeberExpose("12", 3, false);
		speichereUeberExpose("13", 5, true);
		// Clears the toasts of the three saves, so later checks see only the toasts of the screen
		// under test.
		ShadowToast.reset();
	}

	private static ObjectMeineObjekteActivity starte(Intent intent) {
		return idle(Robolectric.buildActivity(ObjectMeineObjekteActivity.class, intent).setup().get());
	}

	// Switches to the tab and idles so its content has loaded; index 0 is the notepad and index 1
	// is the rating list. It returns the list found in the tab's current view.
	private static ListView zeigeTab(ObjectMeineObjekteActivity meine, int index) {
		TabHost tabHost = (TabHost) meine.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(index);
		idle(meine);
		return (ListView) tabHost.getCurrentView().findViewById(R.id.listViewMerkzettel);
	}

	private static String text(View zeile, int id) {
		return ((TextView) zeile.findViewById(id)).getText().toString();
	}

	// Reads the adapter items rather than the row views, so rows that are not laid out count too.
	private static String[] titel(ListView list) {
		String[] titel = new String[list.getAdapter().getCount()];
		for (int i = 0; i < titel.length; i++) {
			titel[i] = ((DVOImmobilienObjekt) list.getItemAtPosition(i)).getObjekt_titel();
		}
		return titel;
	}

	/** Long press on the row, then the context menu item, as the user does it. */
	private static void kontextmenue(ListView list, int position, int item) {
		// getChildAt takes a laid-out child index, which equals the adapter position only while
		// the list is scrolled to its top.
		assertTrue(list.getChildAt(position).performLongClick());
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		menu.clickOnItem(item);
		idle(list);
	}

	// Reads the underline image of both tab indicators; only the selected tab's underline is
	// expected to be visible.
	private static int[] linien(ObjectMeineObjekteActivity meine) {
		TabHost tabHost = (TabHost) meine.findViewById(android.R.id.tabhost);
		int[] sichtbar = new int[2];
		for (int i = 0; i < 2; i++) {
			sichtbar[i] = tabHost.getTabWidget().getChildAt(i).findViewById(R.id.imageViewLineTabItem).getVisibility();
		}
		return sichtbar;
	}

	@Test
	public void merkzettelListsTheNotedAndBewertungTheRatedObjectsWithTheirCount() throws Exception {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// Opens the screen through the home screen's tile and captures the intent, so the real
		// entry point is used.
		home.findViewById(R.id.frame4).findViewById(R.id.home_btn_image).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();

		// Nothing saved: the empty text, no count.
		ObjectMeineObjekteActivity meine = starte(intent);
		View leer = ((TabHost) meine.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(android.R.id.empty);
		assertEquals(View.VISIBLE, leer.getVisibility());
		assertEquals(meine.getString(R.string.keine_immobilien_im_Merkzettel), ((TextView) leer).getText().toString());
		// An empty list shows no count toast.
		assertNull(ShadowToast.getTextOfLatestToast());

		speichereDrei();
		meine = starte(intent);
		// Notepad holds 11 and 13, and the rating list holds 12 and 13, so both tabs announce the
		// same count of 2.
		String anzahl = "2 " + meine.getString(R.string.objekte_found);
		assertEquals(anzahl, ShadowToast.getTextOfLatestToast());
		assertTrue(Arrays.equals(new int[] { View.VISIBLE, View.GONE }, linien(meine)));
		ListView merkzettel = zeigeTab(meine, 0);
		assertEquals(Arrays.asList("Objekt 11", "Objekt 13"), Arrays.asList(titel(merkzettel)));
		// Row 1 of the notepad is object 13, whose stored rating is 5.
		View zeile = merkzettel.getAdapter().getView(1, null, merkzettel);
		assertEquals("13", text(zeile, R.id.textViewObjektnr));
		assertEquals("Wohnung", text(zeile, R.id.textViewObjektart));
		assertEquals("Wohnfläche", text(zeile, R.id.textViewLabelFlaeche));
		assertEquals("82.5 " + meine.getString(R.string.m2), text(zeile, R.id.textViewValueFlaeche));
		assertEquals(FormatHelper.formatierePreis(249000), text(zeile, R.id.textViewValuePreis));
		assertEquals(5f, ((RatingBar) zeile.findViewById(R.id.ratingBarImmobilienNotepad)).getRating(), 0f);

		ShadowToast.reset();
		ListView bewertung = zeigeTab(meine, 1);
		// Switching to the other tab shows the count toast again.
		assertEquals(anzahl, ShadowToast.getTextOfLatestToast());
		assertTrue(Arrays.equals(new int[] { View.GONE, View.VISIBLE }, linien(meine)));
		assertEquals(Arrays.asList("Objekt 12", "Objekt 13"), Arrays.asList(titel(bewertung)));
		zeile = bewertung.getAdapter().getView(0, null, bewertung);
		assertEquals(3f, ((RatingBar) zeile.findViewById(R.id.ratingBarImmobilienNotepad)).getRating(), 0f);
	}

	@Test
	public void tapOpensTheExposeThroughTheParentAndItsResultReloadsBothTabs() throws Exception {
		speichereDrei();
		ObjectMeineObjekteActivity meine = starte(new Intent(application, ObjectMeineObjekteActivity.class));
		// Both tabs are started, so the reload reaches both.
		ListView bewertung = zeigeTab(meine, 1);
		ListView merkzettel = zeigeTab(meine, 0);

		// Merkzettel: request 200; the exposé rates object 11, its result reloads, without a count.
		assertTrue(merkzettel.performItemClick(merkzettel.getChildAt(0), 0, 0));
		IntentForResult start = shadowOf(meine).getNextStartedActivityForResult();
		assertEquals(ActivityKonstanten.REQUEST_CODE_IMMOBILIEN_DETAIL, start.requestCode);
		assertEquals(ImmoDetailsActivity.class.getName(), start.intent.getComponent().getClassName());
		// The exposé receives the numbers of all notepad entries, in list order, to page through
		// them.
		assertEquals(Arrays.asList("11", "13"), start.intent.getSerializableExtra("DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD_OBJEKTNUMMERLIST"));
		ImmoDetailsActivity expose = idle(Robolectric.buildActivity(ImmoDetailsActivity.class, start.intent).setup().get());
		assertEquals("Objekt 11", ((TextView) expose.findViewById(R.id.textviewObjekttitel)).getText().toString());
		((RatingBar) expose.findViewById(R.id.ratingBarExpose)).setRating(4f);
		// The rating was saved before finish, which makes the exposé report a changed result.
		idle(expose).finish();
		assertEquals(ActivityKonstanten.RESULT_CODE_IMMOBILIEN_DETAIL_CHANGED, shadowOf(expose).getResultCode());
		ShadowToast.reset();
		// Feeds the exposé's result back under the original request, as the framework would when
		// the exposé returns.
		shadowOf(meine).receiveResult(start.intent, ActivityKonstanten.RESULT_CODE_IMMOBILIEN_DETAIL_CHANGED, shadowOf(expose).getResultIntent());
		idle(meine);
		// A reload caused by a result shows no count toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		// The rating tab reloads too: object 11, now rated 4, joins 12 and 13.
		assertEquals(Arrays.asList("Objekt 11", "Objekt 12", "Objekt 13"), Arrays.asList(titel(bewertung)));
		assertEquals(4f, ((DVOImmobilienObjekt) merkzettel.getItemAtPosition(0)).getRating(), 0f);

		// Bewertung: request 300; the exposé puts object 12 on the notepad.
		bewertung = zeigeTab(meine, 1);
		// Position 1 in the rating list 11, 12, 13 is object 12.
		assertTrue(bewertung.performItemClick(bewertung.getChildAt(1), 1, 1));
		start = shadowOf(meine).getNextStartedActivityForResult();
		assertEquals(ActivityKonstanten.REQUEST_CODE_IMMOBILIEN_DETAIL_RATING, start.requestCode);
		assertEquals(1, start.intent.getIntExtra("DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG_POSITION", -1));
		expose = idle(Robolectric.buildActivity(ImmoDetailsActivity.class, start.intent).setup().get());
		assertEquals("Objekt 12", ((TextView) expose.findViewById(R.id.textviewObjekttitel)).getText().toString());
		shadowOf(expose).clickMenuItem(R.id.item_menu_add_notepad);
		idle(expose).finish();
		// Whatever result code the exposé set after noting is passed on unchanged.
		shadowOf(meine).receiveResult(start.intent, shadowOf(expose).getResultCode(), shadowOf(expose).getResultIntent());
		idle(meine);
		// The notepad tab reloads and now includes 12.
		assertEquals(Arrays.asList("Objekt 11", "Objekt 12", "Objekt 13"), Arrays.asList(titel(merkzettel)));
	}

	@Test
	public void deleteKeepsAnObjectInTheOtherListAndRemovesItWithItsPicturesWhenInNeither() throws Exception {
		speichereDrei();
		speichereUeberExpose("14", 2, true);
		// Reads the database directly so that pictures and the notepad flag can be checked on the
		// stored rows.
		POImmobilieObjekt po = new POImmobilieObjekt(application.getOrmLiteDatabaseHelper());
		DVOImmobilienObjekt objekt13 = po.ladeImmobilienNotepadZuObjektnummer("13", true);
		DVOImmobilienObjekt objekt14 = po.ladeImmobilienNotepadZuObjektnummer("14", true);
		assertEquals(4, objekt13.getDvoImmobilienBilder().size());
		ObjectMeineObjekteActivity meine = starte(new Intent(application, ObjectMeineObjekteActivity.class));
		ListView merkzettel = zeigeTab(meine, 0);

		// Merkzettel first: 13 is rated, so it stays stored and in Bewertung.
		kontextmenue(merkzettel, 1, LOESCHEN);
		assertEquals(meine.getString(R.string.success_deleting_notepad), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Objekt 11", "Objekt 14"), Arrays.asList(titel(merkzettel)));
		DVOImmobilienObjekt gespeichert = po.ladeImmobilienNotepadZuObjektnummer("13", true);
		assertFalse(gespeichert.isMerkzettel());
		assertEquals(5f, gespeichert.getRating(), 0f);
		assertEquals(4, gespeichert.getDvoImmobilienBilder().size());
		ListView bewertung = zeigeTab(meine, 1);
		assertEquals(Arrays.asList("Objekt 12", "Objekt 13", "Objekt 14"), Arrays.asList(titel(bewertung)));
		// Then in Bewertung it is in neither list: gone, with its pictures.
		kontextmenue(bewertung, 1, LOESCHEN);
		assertEquals(Arrays.asList("Objekt 12", "Objekt 14"), Arrays.asList(titel(bewertung)));
		assertNull(po.ladeImmobilienNotepadZuObjektnummer("13", false));
		assertTrue(po.getAlleFotoZumImmobilienObjekt(objekt13).isEmpty());

		// Bewertung first: 14 is noted, so it stays on the notepad without its rating.
		kontextmenue(bewertung, 1, LOESCHEN);
		assertEquals(Arrays.asList("Objekt 12"), Arrays.asList(titel(bewertung)));
		gespeichert = po.ladeImmobilienNotepadZuObjektnummer("14", false);
		assertTrue(gespeichert.isMerkzettel());
		assertEquals(0f, gespeichert.getRating(), 0f);
		merkzettel = zeigeTab(meine, 0);
		assertEquals(Arrays.asList("Objekt 11", "Objekt 14"), Arrays.asList(titel(merkzettel)));
		// Position 1 on the notepad 11, 14 is object 14, which is now in neither list, so it is
		// removed with its pictures.
		kontextmenue(merkzettel, 1, LOESCHEN);
		assertEquals(Arrays.asList("Objekt 11"), Arrays.asList(titel(merkzettel)));
		assertNull(po.ladeImmobilienNotepadZuObjektnummer("14", false));
		assertTrue(po.getAlleFotoZumImmobilienObjekt(objekt14).isEmpty());
		// What remains stored is 11 (noted) and 12 (rated), two objects.
		assertEquals(2, verwaltung.ladeAlleImmobilienMeineObjekte().size());
	}

	@Test
	public void contextMenuOpensTheExposeAndTheInquiryFormOfTheObject() throws Exception {
		speichereDrei();
		ObjectMeineObjekteActivity meine = starte(new Intent(application, ObjectMeineObjekteActivity.class));
		ListView merkzettel = zeigeTab(meine, 0);
		// Position 1 on the notepad 11, 13 is object 13; opening it starts the exposé for a result
		// and passes the object and its position.
		kontextmenue(merkzettel, 1, OEFFNEN);
		IntentForResult start = shadowOf(meine).getNextStartedActivityForResult();
		assertEquals(ActivityKonstanten.REQUEST_CODE_IMMOBILIEN_DETAIL, start.requestCode);
		assertEquals(1, start.intent.getIntExtra("DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD_POSITION", -1));
		assertEquals("13", ((DVOImmobilienObjekt) start.intent.getSerializableExtra("DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD")).getObjektnr());

		// The inquiry is started as a plain activity, not for a result.
		kontextmenue(merkzettel, 1, ANFRAGE);
		Intent anfrage = shadowOf(meine).getNextStartedActivity();
		assertEquals(ExposeDirektContactActivity.class.getName(), anfrage.getComponent().getClassName());
		assertEquals("13", anfrage.getStringExtra("IMMOBILIE_OBJEKT_NUMMER"));

		ListView bewertung = zeigeTab(meine, 1);
		// Position 0 in the rating list 12, 13 is object 12.
		kontextmenue(bewertung, 0, ANFRAGE);
		anfrage = shadowOf(meine).getNextStartedActivity();
		assertEquals(ExposeDirektContactActivity.class.getName(), anfrage.getComponent().getClassName());
		assertEquals("12", anfrage.getStringExtra("IMMOBILIE_OBJEKT_NUMMER"));
	}

	@Test
	public void restoredScreenKeepsTheStatesOfItsTabsUnderTheTabsOwnIds() {
		ActivityController<ObjectMeineObjekteActivity> controller = Robolectric.buildActivity(ObjectMeineObjekteActivity.class).setup();
		// Selects tab 1 before saving, so the saved state comes from a screen that has moved off
		// its first tab.
		zeigeTab(idle(controller.get()), 1);
		Bundle zustand = new Bundle();
		controller.saveInstanceState(zustand);
		controller = Robolectric.buildActivity(ObjectMeineObjekteActivity.class).setup(zustand);
		idle(controller);
		Bundle wieder = new Bundle();
		controller.saveInstanceState(wieder);
		// The equality of the key sets shows that the bundle under "android:states" holds exactly
		// the two tab ids, the merkzettel and rating strings, and no other key.
		assertEquals(new HashSet<String>(Arrays.asList(application.getString(R.string.merkzettel), application.getString(R.string.rating))),
				new HashSet<String>(wieder.getBundle("android:states").keySet()));
	}

	@Test
	public void eitherTabShowsTheDemoPictureAndARowBoundAgainToAnObjectWithoutPicturesThePlaceholder() throws Exception {
		speichereDrei();
		ObjectMeineObjekteActivity meine = starte(new Intent(application, ObjectMeineObjekteActivity.class));
		// Runs the same check on the notepad tab and then on the rating tab.
		for (int tab = 0; tab < 2; tab++) {
			ListView list = zeigeTab(meine, tab);
			View zeile = list.getAdapter().getView(0, null, list);
			ImageView bild = (ImageView) zeile.findViewById(R.id.imageViewImmoBild);
			ResultImmoActivityTest.platzhalter(bild, null);
			// the demo object's picture, an asset, and not the icon of a failed load
			assertNotEquals(android.R.drawable.ic_delete, shadowOf(bild.getDrawable()).getCreatedFromResId());
			((DVOImmobilienObjekt) list.getItemAtPosition(1)).getDvoImmobilienBilder().clear();
			// Binding that item into the already used row must reuse the row; its image then has
			// to switch to the empty-url placeholder instead of keeping the previous picture.
			assertSame(zeile, list.getAdapter().getView(1, zeile, list));
			ResultImmoActivityTest.platzhalter(bild, R.drawable.image_for_empty_url);
		}
	}
}
