/*
 * One test walks the form's options menu and the number search. One menu item opens the list of
 * stored requests and another opens SearchObjektnummerActivity. There an empty number gives a
 * required-field toast, a padded number starts the exposé for the trimmed number without a number
 * list, and no connection gives a toast and starts nothing.
 */
package com.evtatro.immoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilienTransferObjekt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchObjektnummerActivityTest {

	@Test
	public void formMenuOpensNumberSearchWhichStartsExposeOrAsksForANumber() {
		SearchImmoActivity form = Robolectric.setupActivity(SearchImmoActivity.class);
		ShadowActivity shadowForm = shadowOf(form);
		// clickMenuItem returns true when the activity handled the item.
		assertTrue(shadowForm.clickMenuItem(R.id.user_search_requets));
		assertEquals(UserSearchRequestActivity.class.getName(), shadowForm.getNextStartedActivity().getComponent().getClassName());
		// The first intent was taken already, so the next one read is the number search's.
		assertTrue(shadowForm.clickMenuItem(R.id.search_objektnummer));
		Intent intent = shadowForm.getNextStartedActivity();
		assertEquals(SearchObjektnummerActivity.class.getName(), intent.getComponent().getClassName());

		SearchObjektnummerActivity search = Robolectric.buildActivity(SearchObjektnummerActivity.class, intent).setup().get();
		assertEquals(search.getString(R.string.title_search_objektnummer),
				((TextView) search.findViewById(R.id.title_text)).getText().toString());
		EditText nummer = (EditText) search.findViewById(R.id.editTextObjektnummer);
		assertTrue(search.findViewById(R.id.buttonSearchObjektnummer).performClick());
		assertEquals(search.getString(R.string.required_field_objektnummer), ShadowToast.getTextOfLatestToast());
		// With an empty field nothing is started.
		assertNull(shadowOf(search).getNextStartedActivity());

		// Surrounding blanks must be trimmed, since the exposé receives "3".
		nummer.setText(" 3 ");
		assertTrue(search.findViewById(R.id.buttonSearchObjektnummer).performClick());
		Intent expose = shadowOf(search).getNextStartedActivity();
		assertEquals(ImmoDetailsActivity.class.getName(), expose.getComponent().getClassName());
		DVOImmobilienTransferObjekt transfer = (DVOImmobilienTransferObjekt) expose.getSerializableExtra("DETAIL_IMMOBILIEN_OBJEKT");
		assertEquals("3", transfer.getObjektnr());
		// The exposé opened by number gets no list of numbers to page through.
		assertNull(transfer.getObjektnummerList());

		// Removes the active network after a successful search; the same button must now refuse
		// with the connection toast.
		shadowOf((ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(search.findViewById(R.id.buttonSearchObjektnummer).performClick());
		assertEquals(search.getString(R.string.error_no_internet_connection), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
