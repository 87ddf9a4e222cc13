/*
 * Robolectric tests for the exposé screen, each driving it the way a caller would. The tests
 * either go through the real search, result and number-search screens or build the intent the
 * caller would send, start ImmoDetailsActivity, and drain the main looper so that the asynchronous
 * loading has put its object on screen. They then check the views, the toasts, the intents started
 * next, and what was stored, read back through a separate Immobilienverwaltung. setUp runs every
 * AsyncTask in the calling thread and mounts external storage. The rotation test swaps in a
 * queueing executor so it can decide when the background work runs.
 */
package com.evtatro.immoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienTransferObjekt;
import com.evtatro.immoapp.helper.FormatHelper;
import com.evtatro.immoapp.impl.Immobilienverwaltung;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImmoDetailsActivityTest {

	/**
	 * The test application from RuntimeEnvironment; it is used as the intent context and as the
	 * holder of the configuration that the contact test switches out of Makler mode.
	 */
	private ImmoAppApplication application;
	/**
	 * A fresh ImmobilienverwaltungImpl over the same application, used both to prepare stored
	 * objects and to read back what the screen saved.
	 */
	private Immobilienverwaltung verwaltung;

	@Before
	public void setUp() {
		// The gallery copies its pictures to external storage; the tasks run at once, their results
		// arrive when the main looper idles.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The override stays until it is replaced, which the rotation test does with its own
		// queueing executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		application = (ImmoAppApplication) RuntimeEnvironment.getApplication();
		verwaltung = new ImmobilienverwaltungImpl(application);
	}

	/**
	 * Fails the test at once if a caller built an intent for another screen, then runs the full
	 * lifecycle through setup() and idles so the loaded exposé is displayed before any assertion.
	 */
	private static ImmoDetailsActivity starte(Intent intent) {
		// getComponent() is null for an implicit intent, so such an intent ends the test with a
		// NullPointerException here.
		assertEquals(ImmoDetailsActivity.class.getName(), intent.getComponent().getClassName());
		return idle(Robolectric.buildActivity(ImmoDetailsActivity.class, intent).setup().get());
	}

	/** Opens the exposé with the intent the result list builds for a tapped hit. */
	private ImmoDetailsActivity oeffneAusErgebnisliste(String objektnr, String... nummern) {
		return starte(ausErgebnisliste(objektnr, nummern));
	}

	/**
	 * Builds the extra that the result list sends: a transfer object holding the number to open
	 * and the list of hit numbers. For example, ("1", "1", "2") opens object 1 with a two-number
	 * list.
	 */
	private Intent ausErgebnisliste(String objektnr, String... nummern) {
		DVOImmobilienTransferObjekt transfer = new DVOImmobilienTransferObjekt();
		transfer.setObjektnr(objektnr);
		transfer.setObjektnummerList(new ArrayList<String>(Arrays.asList(nummern)));
		Intent intent = new Intent(application, ImmoDetailsActivity.class);
		intent.putExtra("DETAIL_IMMOBILIEN_OBJEKT", transfer);
		return intent;
	}

	/**
	 * Runs everything queued on the paused main looper and returns its argument unchanged. This
	 * lets calls chain, as in idle(view.performClick()), or just drain the looper, as with
	 * idle(null).
	 */
	private static <T> T idle(T t) {
		shadowOf(Looper.getMainLooper()).idle();
		return t;
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
	 * missing from the current layout.
	 */
	private static String text(ImmoDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int sichtbar(ImmoDetailsActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void openedFromResultListShowsTheExposeItsRowsAndItsPosition() {
		// The real flow: submit the search form, open the result screen, tap its first row, then
		// start the exposé with the intent that tap produced.
		SearchImmoActivity form = Robolectric.setupActivity(SearchImmoActivity.class);
		assertTrue(form.findViewById(R.id.buttonSearchImmobilien).performClick());
		ResultImmoActivity result = SearchImmoActivityTest.startResult(form);
		ListView list = (ListView) result.findViewById(android.R.id.list);
		// The row view is built fresh from the adapter for position 0; performItemClick returns
		// true only when an item click listener handled it.
		assertTrue(list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0)));
		ImmoDetailsActivity a = starte(shadowOf(result).getNextStartedActivity());
		// Area values end in a space followed by the square-metre string, so the expected texts
		// are built the same way.
		String m2 = " " + a.getString(R.string.m2);

		assertEquals(a.getString(R.string.expose_title_text) + " 1", text(a, R.id.title_text));
		assertEquals(View.VISIBLE, sichtbar(a, R.id.scrollViewExpose));
		assertEquals("Helle 3-Zimmer-Wohnung mit Balkon", text(a, R.id.textviewObjekttitel));
		assertEquals("1", text(a, R.id.textViewExposeObjektNr));
		assertEquals("Musterstadt - Altstadt", text(a, R.id.textViewExposeObjektOrt));
		assertEquals("zum Kauf", text(a, R.id.textViewExposeVermarktungsart));
		assertEquals("Wohnung", text(a, R.id.textViewExposeObjektart));
		assertEquals("Wohnfläche:", text(a, R.id.textViewExposeFlaecheAufHomepageText));
		assertEquals("82.5" + m2, text(a, R.id.textViewExposeFlaecheAufHomepage));
		// Prices are compared against FormatHelper's own output, so the expected text follows
		// whatever formatting that helper applies.
		assertEquals(FormatHelper.formatierePreis(249000), text(a, R.id.textViewExposePreisAufHomepage));
		assertEquals("2", text(a, R.id.textViewExposeEtage));
		assertEquals("1998", text(a, R.id.textViewExposeBaujahr));
		assertEquals("nach Vereinbarung", text(a, R.id.textViewExposeBezug));
		assertEquals("3,57 % inkl. MwSt.", text(a, R.id.textViewExposeKaeuferprovision));
		assertEquals("6.25" + m2, text(a, R.id.textViewExposeFreiflaeche));
		assertEquals(FormatHelper.formatierePreis(310), text(a, R.id.textViewExposeHausgeld));
		assertEquals("3", text(a, R.id.textViewExposeAnzahlzimmer));
		assertEquals("1/1", text(a, R.id.textViewExposeGaragenStellplaetze));
		assertTrue(text(a, R.id.textViewLage).startsWith("Ruhige Seitenstraße"));
		// Makler app: the agent's own data from the configuration, without a person.
		assertEquals("Beispiel Immobilien GmbH", text(a, R.id.textViewKPFirma));
		assertEquals("12345 Musterstadt", text(a, R.id.textViewKPPLZUndOrt));
		assertEquals(View.GONE, sichtbar(a, R.id.textViewKPPerson));
		// The demo object carries four pictures, and the gallery adapter has one entry for each.
		assertEquals(4, ((Gallery) a.findViewById(R.id.gallery)).getAdapter().getCount());
		// Rows of empty values and of the other marketing type are hidden.
		int[] versteckt = { R.id.linearLayoutExposeLagerflaeche, R.id.linearLayoutGrundstuecksflaeche,
				R.id.linearLayoutExposeStpfreiplatzmiete, R.id.linearLayoutExposePreiseKostenMiete,
				R.id.linearLayoutExposeMieterprovision, R.id.linearLayoutExposeKaution };
		for (int id : versteckt) {
			assertEquals(View.GONE, sichtbar(a, id));
		}
		// For a purchase the price-per-square-metre row stays, while the rental rows listed above
		// are gone.
		assertEquals(View.VISIBLE, sichtbar(a, R.id.linearLayoutExposeKaufpreisProQm));

		// Position within the hit list, no previous exposé at its start.
		assertEquals(View.VISIBLE, sichtbar(a, R.id.linearLayoutExposeNavigationBar));
		assertEquals("1", text(a, R.id.textViewXvon));
		assertEquals("5", text(a, R.id.textViewGesamtanzahl));
		// At the first of five hits the previous arrow is INVISIBLE rather than GONE, so it keeps
		// its place in the bar.
		assertEquals(View.INVISIBLE, sichtbar(a, R.id.imageViewPreviouExpose));
		assertEquals(View.VISIBLE, sichtbar(a, R.id.imageViewNextExpose));

		// Opened by its number there is no list, and no navigation bar.
		SearchObjektnummerActivity suche = Robolectric.setupActivity(SearchObjektnummerActivity.class);
		((EditText) suche.findViewById(R.id.editTextObjektnummer)).setText("1");
		assertTrue(suche.findViewById(R.id.buttonSearchObjektnummer).performClick());
		a = starte(shadowOf(suche).getNextStartedActivity());
		assertEquals(a.getString(R.string.expose_title_text) + " 1", text(a, R.id.title_text));
		// Without a hit list the bar is only made INVISIBLE; the title still carries the number.
		assertEquals(View.INVISIBLE, sichtbar(a, R.id.linearLayoutExposeNavigationBar));
	}

	/**
	 * Copies demo object 1 under a new number and title with the given marketing type, a deposit
	 * of 1500, a cold rent of 690 and rating 3, then stores it. The stored object is returned.
	 */
	private DVOImmobilienObjekt speichereBewertet(String objektnr, String vermarktungsart) throws Exception {
		DVOImmobilienObjekt objekt = verwaltung.leseImmobilieByObjektnummer("1");
		objekt.setObjektnr(objektnr);
		objekt.setObjekt_titel("Objekt " + objektnr);
		objekt.setVermarktungsart(vermarktungsart);
		objekt.setKaution(1500);
		objekt.setKaltmiete(690);
		objekt.setRating(3);
		return verwaltung.speichereDVOImmobilien(objekt);
	}

	@Test
	public void nextAndPreviousLoadTheNeighboursAndResetTheRows() throws Exception {
		// In the demo every number loads object 1, so the neighbours come from the rating list,
		// whose objects are loaded from the database by number.
		speichereBewertet("11", "KAUF");
		DVOImmobilienObjekt mitte = speichereBewertet("12", "KAUF");
		speichereBewertet("13", "MIETE_PACHT");
		Intent intent = new Intent(application, ImmoDetailsActivity.class);
		intent.putExtra("DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG", mitte);
		// The cast selects the Serializable overload of putExtra; the list order 11, 12, 13 is the
		// order in which next and previous step through the objects.
		intent.putExtra("DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG_OBJEKTNUMMERLIST", (Serializable) new ArrayList<String>(Arrays.asList("11", "12", "13")));
		// Opened on "12", the middle of three, so both arrows must be visible.
		ImmoDetailsActivity a = idle(Robolectric.buildActivity(ImmoDetailsActivity.class, intent).setup().get());
		assertEquals("Objekt 12", text(a, R.id.textviewObjekttitel));
		assertEquals("2", text(a, R.id.textViewXvon));
		assertEquals(View.VISIBLE, sichtbar(a, R.id.imageViewPreviouExpose));
		assertEquals(View.VISIBLE, sichtbar(a, R.id.imageViewNextExpose));

		// The click starts loading the next object; idling delivers it before the title and rows
		// are checked.
		idle(a.findViewById(R.id.imageViewNextExpose).performClick());
		assertEquals(a.getString(R.string.expose_title_text) + " 13", text(a, R.id.title_text));
		assertEquals("Objekt 13", text(a, R.id.textviewObjekttitel));
		assertEquals("3", text(a, R.id.textViewXvon));
		// "13" is the last of three, so the next arrow is hidden.
		assertEquals(View.INVISIBLE, sichtbar(a, R.id.imageViewNextExpose));
		// A rental shows rent, deposit and tenant commission instead of the purchase rows.
		assertEquals("zur Miete / Pacht", text(a, R.id.textViewExposeVermarktungsart));
		assertEquals(View.GONE, sichtbar(a, R.id.linearLayoutExposePreiseKostenKauf));
		// The cold-rent row shows the 690 set in speichereBewertet.
		assertEquals(FormatHelper.formatierePreis(690), text(a, R.id.textViewExposeKaltmiete));
		assertEquals(View.GONE, sichtbar(a, R.id.linearLayoutExposeNettokaltmiete));
		assertEquals(FormatHelper.formatierePreis(1500), text(a, R.id.textViewExposeKaution));
		assertEquals(View.GONE, sichtbar(a, R.id.linearLayoutExposeKaeuferprovision));
		assertEquals("3,57 % inkl. MwSt.", text(a, R.id.textViewExposeMieterprovision));

		idle(a.findViewById(R.id.imageViewPreviouExpose).performClick());
		// Back on a purchase object the purchase rows return.
		assertEquals("Objekt 12", text(a, R.id.textviewObjekttitel));
		assertEquals(View.VISIBLE, sichtbar(a, R.id.linearLayoutExposePreiseKostenKauf));
		// The deposit row is hidden even though this object also holds a deposit of 1500, so the
		// row depends on the marketing type and not only on whether a value is present.
		assertEquals(View.GONE, sichtbar(a, R.id.linearLayoutExposeKaution));
		idle(a.findViewById(R.id.imageViewPreviouExpose).performClick());
		assertEquals("Objekt 11", text(a, R.id.textviewObjekttitel));
		assertEquals("1", text(a, R.id.textViewXvon));
		// Back at the first of the three, previous is hidden and next is shown again.
		assertEquals(View.INVISIBLE, sichtbar(a, R.id.imageViewPreviouExpose));
		assertEquals(View.VISIBLE, sichtbar(a, R.id.imageViewNextExpose));
	}

	@Test
	public void ratingIsSavedAndShownWhenOpenedAgain() throws Exception {
		ImmoDetailsActivity a = oeffneAusErgebnisliste("1", "1", "2");
		((RatingBar) a.findViewById(R.id.ratingBarExpose)).setRating(4f);
		idle(a);
		assertEquals(a.getString(R.string.succes_saving_dvoimmobilien_rating), ShadowToast.getTextOfLatestToast());
		List<DVOImmobilienObjekt> bewertet = verwaltung.ladeAlleImmobilienBewertung();
		// Exactly one stored rating, so the save wrote one row for object 1 and no duplicate.
		assertEquals(1, bewertet.size());
		assertEquals("1", bewertet.get(0).getObjektnr());
		assertEquals(4f, bewertet.get(0).getRating(), 0f);
		// A rating alone does not put the object on the notepad.
		assertTrue(verwaltung.ladeAlleImmobilienNotepad().isEmpty());

		// A new activity instance has to read the rating back from storage, since nothing is
		// carried over from the first instance.
		a = oeffneAusErgebnisliste("1", "1", "2");
		assertEquals(4f, ((RatingBar) a.findViewById(R.id.ratingBarExpose)).getRating(), 0f);
	}

	@Test
	public void menuPutsTheObjectWithItsPicturesOnTheNotepad() throws Exception {
		ImmoDetailsActivity a = oeffneAusErgebnisliste("1", "1");
		// clickMenuItem returns true only when the menu handled the item.
		assertTrue(shadowOf(a).clickMenuItem(R.id.item_menu_add_notepad));
		idle(a);
		assertEquals(a.getString(R.string.succes_saving_dvoimmobilien_note), ShadowToast.getTextOfLatestToast());
		List<DVOImmobilienObjekt> merkzettel = verwaltung.ladeAlleImmobilienNotepad();
		assertEquals(1, merkzettel.size());
		assertEquals("1", merkzettel.get(0).getObjektnr());
		// The notepad copy stores all four pictures; the third of them is checked by file name and
		// title.
		assertEquals(4, merkzettel.get(0).getDvoImmobilienBilder().size());
		assertEquals("objekt3.png", merkzettel.get(0).getDvoImmobilienBilder().get(2).getUrl());
		assertEquals("Küche", merkzettel.get(0).getDvoImmobilienBilder().get(2).getTitel());

		// A later rating updates the stored object: still on the notepad, no second copy.
		((RatingBar) a.findViewById(R.id.ratingBarExpose)).setRating(2f);
		idle(a);
		merkzettel = verwaltung.ladeAlleImmobilienNotepad();
		assertEquals(1, merkzettel.size());
		assertEquals(2f, merkzettel.get(0).getRating(), 0f);
		assertEquals(4, merkzettel.get(0).getDvoImmobilienBilder().size());
	}

	@Test
	public void rotationWhileLoadingOrSavingTakesTheDialogAwayAndTheTaskEndsQuietly() {
		// Tasks are queued instead of run, so the loading dialog is still open when the screen is
		// recreated.
		List<Runnable> wartend = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(wartend::add);
		ActivityController<ImmoDetailsActivity> controller = Robolectric.buildActivity(ImmoDetailsActivity.class,
				ausErgebnisliste("1", "1")).setup();
		// The latest dialog at this point is the one the exposé opened while it loads.
		Dialog laden = ShadowDialog.getLatestDialog();
		assertTrue(laden.isShowing());
		controller.recreate();
		// Recreating the activity dismisses the dialog of the destroyed instance.
		assertFalse(laden.isShowing());
		// Runs the queued loads, including the one started by the new instance; controller.get()
		// now returns that new instance.
		fuehreAus(wartend);
		assertEquals("Helle 3-Zimmer-Wohnung mit Balkon", text(controller.get(), R.id.textviewObjekttitel));

		// The rating is saved while the screen is recreated; its result reaches the old screen.
		((RatingBar) controller.get().findViewById(R.id.ratingBarExpose)).setRating(4f);
		controller.recreate();
		// The queue runs in FIFO order: the save queued before the recreation runs first, then the
		// load of the new instance. That load therefore reads the stored 4.
		fuehreAus(wartend);
		assertEquals(4f, ((RatingBar) controller.get().findViewById(R.id.ratingBarExpose)).getRating(), 0f);
	}

	/**
	 * Takes each runnable off the head of the list before running it, so tasks queued while it
	 * runs are picked up in later rounds. Idling after each one delivers its result to the main
	 * thread before the next starts.
	 */
	private static void fuehreAus(List<Runnable> wartend) {
		while (!wartend.isEmpty()) {
			wartend.remove(0).run();
			idle(null);
		}
	}

	@Test
	public void phoneRowDialsAndContactButtonStartsTheContactForm() {
		ImmoDetailsActivity a = oeffneAusErgebnisliste("1", "1");
		assertTrue(a.findViewById(R.id.textViewKPTelefon).performClick());
		Intent dial = shadowOf(a).getNextStartedActivity();
		// The phone row opens the dialler with the number (ACTION_DIAL); it does not place the
		// call directly.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0123456789", dial.getDataString());
		assertTrue(a.findViewById(R.id.buttonDirektContact).performClick());
		Intent kontakt = shadowOf(a).getNextStartedActivity();
		assertEquals(ExposeDirektContactActivity.class.getName(), kontakt.getComponent().getClassName());
		assertEquals("1", kontakt.getStringExtra("IMMOBILIE_OBJEKT_NUMMER"));
		// In the Makler app the provider id comes from the configuration.
		assertEquals("4711", kontakt.getStringExtra("UID_MAKLER"));

		// Outside a Makler app the object's contact person and provider number are used.
		application.getDvoImmoAppConfiguration().setMaklerApp(false);
		a = oeffneAusErgebnisliste("1", "1");
		assertEquals(View.VISIBLE, sichtbar(a, R.id.textViewKPPerson));
		assertEquals("Erika Beispiel", text(a, R.id.textViewKPPerson));
		a.findViewById(R.id.textViewKPTelefon).performClick();
		// Outside Makler mode the dialled number is the object contact's, which differs from the
		// agent's number above.
		assertEquals("tel:+49012345670", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.buttonDirektContact).performClick();
		assertEquals("D-4711", shadowOf(a).getNextStartedActivity().getStringExtra("UID_MAKLER"));
	}

	@Test
	public void galleryTapOpensThePhotoPagerAtThatPicture() throws Exception {
		ImmoDetailsActivity a = oeffneAusErgebnisliste("1", "1");
		Gallery gallery = (Gallery) a.findViewById(R.id.gallery);
		// Takes the second laid-out child and confirms that its adapter position is 1 before
		// tapping it.
		View bild = gallery.getChildAt(1);
		int position = gallery.getPositionForView(bild);
		assertEquals(1, position);
		assertTrue(gallery.performItemClick(bild, position, gallery.getItemIdAtPosition(position)));
		Intent fotos = shadowOf(a).getNextStartedActivity();
		assertEquals(ImmoShowPhotosActivity.class.getName(), fotos.getComponent().getClassName());
		// The default of -1 would show that the extra is missing.
		assertEquals(1, fotos.getIntExtra("SELECTED_IMMOBILIEN_PHOTO", -1));

		ImmoShowPhotosActivity p = idle(Robolectric.buildActivity(ImmoShowPhotosActivity.class, fotos).setup().get());
		ViewPager pager = (ViewPager) p.findViewById(R.id.viewPagerObjektPhotos);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		View seite = null;
		// The ViewPager also keeps neighbouring pages as children; the page whose left edge equals
		// the scroll offset is the one on screen.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				seite = pager.getChildAt(i);
			}
		}
		// The title is set once the image loader has shown the picture.
		TextView titel = (TextView) seite.findViewById(R.id.textViewTitle);
		// The image loader works on its own threads, so the loop waits up to 100 times 100 ms,
		// idling the looper each time. It stops as soon as the title has text, and if the title
		// stays empty the assertion below fails.
		for (int i = 0; i < 100 && titel.getText().length() == 0; i++) {
			Thread.sleep(100);
			idle(p);
		}
		assertEquals("Wohnzimmer", titel.getText().toString());
		// A tap on the picture hides its title, a second tap shows it again.
		seite.findViewById(R.id.image).performClick();
		assertEquals(View.INVISIBLE, titel.getVisibility());
		seite.findViewById(R.id.image).performClick();
		assertEquals(View.VISIBLE, titel.getVisibility());
	}

	@Test
	public void withoutStorageTheGalleryShowsThePlaceholder() throws Exception {
		// With storage unmounted the pictures cannot be copied out, and the first gallery cell
		// must show the empty-url placeholder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ImmoDetailsActivity a = oeffneAusErgebnisliste("1", "1");
		Gallery gallery = (Gallery) a.findViewById(R.id.gallery);
		ResultImmoActivityTest.platzhalter((ImageView) gallery.getChildAt(0).findViewById(R.id.image), R.drawable.image_for_empty_url);
	}
}
