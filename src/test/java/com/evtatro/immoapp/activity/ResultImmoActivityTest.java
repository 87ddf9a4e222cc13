/*
 * Robolectric tests of the result screen, each reached by pressing search on a freshly set-up form
 * and opening the intent that form started. The tests check that the criteria panel collapses and
 * expands through its two expander buttons, and that a tap on a hit opens the exposé with that
 * hit's number and all numbers of the list. They also check that a search task whose screen is
 * recreated ends without a toast while the new instance searches again. The last test checks that
 * a row's picture falls back to the placeholder when an object has no pictures or external storage
 * is unmounted.
 */
package com.evtatro.immoapp.activity;

import static com.evtatro.immoapp.activity.SearchImmoActivityTest.startResult;
import static com.evtatro.immoapp.activity.SearchImmoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienTransferObjekt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultImmoActivityTest {

	@Test
	public void criteriaPanelCollapsesAndExpandsAndTapOnHitStartsExpose() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Tasks run on the calling thread, so the search's background part finishes inside the
		// click; its result is still delivered only when the main looper idles, which startResult
		// does.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SearchImmoActivity form = Robolectric.setupActivity(SearchImmoActivity.class);
		assertTrue(form.findViewById(R.id.buttonSearchImmobilien).performClick());
		ResultImmoActivity result = startResult(form);

		View panel = result.findViewById(R.id.linearLayoutResultSuchanfrageClickeable);
		View maximized = result.findViewById(R.id.imageButtonExpander_maximized);
		View minimized = result.findViewById(R.id.imageButtonExpander_minimized);
		// With no criteria entered, the first row names all object types and buy-or-rent, and the
		// second row stays hidden.
		assertEquals(result.getString(R.string.alle_objektarten) + ", Kauf oder Miete",
				text(panel, R.id.textViewItemSuchAnfrageFirstRow));
		assertEquals(View.GONE, panel.findViewById(R.id.textViewItemSuchAnfrageSecondRow).getVisibility());
		assertEquals(View.VISIBLE, panel.getVisibility());

		assertTrue(maximized.performClick());
		// The collapse is asserted only after the paused main looper has advanced a second, so any
		// delayed work it posts has run; the expand below is checked at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.GONE, maximized.getVisibility());
		assertEquals(View.VISIBLE, minimized.getVisibility());

		assertTrue(minimized.performClick());
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.VISIBLE, maximized.getVisibility());
		assertEquals(View.GONE, minimized.getVisibility());

		ListView list = (ListView) result.findViewById(android.R.id.list);
		// Position 1 holds the second hit, whose number is "2"; the exposé gets that number plus
		// all five numbers of the list in list order.
		assertTrue(list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1)));
		Intent expose = shadowOf(result).getNextStartedActivity();
		assertEquals(ImmoDetailsActivity.class.getName(), expose.getComponent().getClassName());
		DVOImmobilienTransferObjekt transfer = (DVOImmobilienTransferObjekt) expose.getSerializableExtra("DETAIL_IMMOBILIEN_OBJEKT");
		assertEquals("2", transfer.getObjektnr());
		assertEquals(Arrays.asList("1", "2", "3", "4", "5"), transfer.getObjektnummerList());
	}

	@Test
	public void searchCancelledByRotationEndsQuietlyAndTheNewScreenSearchesAgain() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<Runnable> wartend = new ArrayList<Runnable>();
		// Tasks are only queued here, so the first screen's search is still pending when the
		// activity is recreated.
		ShadowPausedAsyncTask.overrideExecutor(wartend::add);
		SearchImmoActivity form = Robolectric.setupActivity(SearchImmoActivity.class);
		assertTrue(form.findViewById(R.id.buttonSearchImmobilien).performClick());
		ActivityController<ResultImmoActivity> controller = Robolectric.buildActivity(ResultImmoActivity.class,
				shadowOf(form).getNextStartedActivity()).setup();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// No toast means the search of the destroyed instance did not report.
		assertNull(ShadowToast.getLatestToast());

		// Runs the queued tasks in order, oldest first, including any added while earlier ones
		// run, until none are left.
		while (!wartend.isEmpty()) {
			wartend.remove(0).run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The recreated instance shows all five hits, so it ran a search of its own.
		assertEquals(5, ((ListView) controller.get().findViewById(android.R.id.list)).getCount());
	}

	@Test
	public void aRowShowsThePlaceholderForAnObjectWithoutPictureAndWithoutStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SearchImmoActivity form = Robolectric.setupActivity(SearchImmoActivity.class);
		assertTrue(form.findViewById(R.id.buttonSearchImmobilien).performClick());
		ListView list = (ListView) startResult(form).findViewById(android.R.id.list);
		View zeile = list.getChildAt(0);
		ImageView bild = (ImageView) zeile.findViewById(R.id.imageViewImmoBild);
		// Without an id this only waits for the loader to set some drawable on the first row.
		platzhalter(bild, null);
		assertNotNull(bild.getDrawable());

		// The row is bound again to an object without pictures, then, with storage gone, to one with.
		((DVOImmobilienObjekt) list.getItemAtPosition(1)).getDvoImmobilienBilder().clear();
		// Passing the row as convertView must reuse it, so the same ImageView is rebound.
		assertSame(zeile, list.getAdapter().getView(1, zeile, list));
		platzhalter(bild, R.drawable.image_for_empty_url);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Position 2 still has pictures, but with storage unmounted the placeholder is expected as
		// well.
		assertSame(zeile, list.getAdapter().getView(2, zeile, list));
		platzhalter(bild, R.drawable.image_for_empty_url);
	}

	/** Waits for the image loader; with an id, asserts the picture shown is that drawable. */
	static void platzhalter(ImageView bild, Integer id) throws InterruptedException {
		// Polls up to 100 times with 50 ms sleeps, about five seconds, idling the main looper each
		// time so a result posted from the loader is applied; it stops as soon as a drawable is
		// set and does not fail on timeout.
		for (int i = 0; i < 100 && bild.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (id != null) {
			// Compares the resource id the shadow drawable was created from, so only a drawable
			// loaded from that resource passes.
			assertEquals(id.intValue(), shadowOf(bild.getDrawable()).getCreatedFromResId());
		}
	}
}
