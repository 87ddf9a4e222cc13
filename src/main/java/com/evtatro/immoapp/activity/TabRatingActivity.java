/*
 * Lists the real-estate objects that have a rating above zero, with open, enquiry and delete in a
 * context menu. It works like the notepad tab: setzeDatenAusIntent rebuilds the adapter and the
 * parallel objektnummerList from a serialized list extra, and a long tap stores the item that the
 * menu actions use until the menu closes. It differs in its filter, in the BEWERTUNG extra keys
 * and request code for the detail screen, and in deleting the rating rather than the notepad
 * entry. The layout, empty text and toast strings are shared with the notepad tab.
 */
package com.evtatro.immoapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtatro.immoapp.adapter.RatingImmobilienObjektAdapter;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmoAppParameter;
import com.evtatro.immoapp.dvo.DVOImmoAppParameterListe;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektListe;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;
import com.evtatro.immoapp.konstanten.ImmobilieObjektKonstanten;

import java.sql.SQLException;
import java.util.ArrayList;

public class TabRatingActivity extends DashboardActivity implements IMeineObjekteTab {

	private static final String TAG = TabRatingActivity.class.getSimpleName();

	// *********************************************************************************************

	private RatingImmobilienObjektAdapter<DVOImmobilienObjekt> ratingImmobilienObjektAdapter;
	private DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjektListe;

	private ImmobilienverwaltungImpl immobilenverwaltung;
	private ListView listViewRating;
	protected DVOImmobilienObjekt selectedImmobilienObjektRating;

	private ProgressDialog dialog = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Kept in the same order as the adapter's items, so index i is the object number shown at
	 * position i.
	 */
	protected ArrayList<String> objektnummerList = new ArrayList<String>();

	// *********************************************************************************************

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reuses the notepad layout, so the list id is listViewMerkzettel and the empty message is
		// the notepad's.
		setContentView(R.layout.tab_object_notepad_layout);

		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_for_empty_url).cacheInMemory().cacheOnDisc().build();
		immobilenverwaltung = new ImmobilienverwaltungImpl(getApplicationContext());

		listViewRating = (ListView) findViewById(R.id.listViewMerkzettel);
		ImmoAppApplication application = (ImmoAppApplication) getApplicationContext();
		DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersObjektArt = application.getDvoImmoAppParametersObjektArt();
		// Starts empty; rows appear only when setzeDatenAusIntent runs.
		ratingImmobilienObjektAdapter = new RatingImmobilienObjektAdapter<DVOImmobilienObjekt>(this, new DVOImmobilienObjektListe<DVOImmobilienObjekt>(), dvoImmoAppParametersObjektArt);
		listViewRating.setAdapter(ratingImmobilienObjektAdapter);
		TextView tvEmpty = (TextView) findViewById(android.R.id.empty);
		tvEmpty.setText(getString(R.string.keine_immobilien_im_Merkzettel));
		listViewRating.setEmptyView(tvEmpty);
		registerForContextMenu(listViewRating);

		listViewRating.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				DVOImmobilienObjekt dvoImmobilienObjekt = (DVOImmobilienObjekt) listViewRating.getItemAtPosition(position);
				// position indexes both the adapter and objektnummerList, since the filter loop
				// fills them together.
				startImmoDetailActivity(dvoImmobilienObjekt, objektnummerList, position);
			}
		});

		listViewRating.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

				selectedImmobilienObjektRating = (DVOImmobilienObjekt) adapterView.getItemAtPosition(position);
				// Returning false leaves the event unconsumed, so the registered context menu
				// still opens; the menu handlers read the item from this field.
				return false;
			}
		});

		if (getIntent().hasExtra(ImmobilieObjektKonstanten.IMMOBILIEN_OBJEKT_LISTE)) {
			setzeDatenAusIntent(getIntent(), true);
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		menu.setHeaderTitle(getString(R.string.contextmenu_suchanfrage_title));
		inflater.inflate(R.menu.contextmenu_immobilien_objekt, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuItemOpen:
			// getPosition recovers the list index of the stored item for the detail screen.
			startImmoDetailActivity(selectedImmobilienObjektRating, objektnummerList, ratingImmobilienObjektAdapter.getPosition(selectedImmobilienObjektRating));
			break;
		case R.id.menuItemNotepadAnfrage:
			sendeAnfrage(selectedImmobilienObjektRating);

			break;
		case R.id.menuItemDelete:
			loescheBewertung(selectedImmobilienObjektRating);
			break;
		default:
			break;

		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(menu);
		// Cleared when the menu closes so that a later action never works on an old item;
		// loescheBewertung skips null.
		this.selectedImmobilienObjektRating = null;
	}

	private void startImmoDetailActivity(DVOImmobilienObjekt dvoImmobilienObjekt, ArrayList<String> objektnummerList, int position) {
		Intent intentImmobilienDetails = new Intent(this, ImmoDetailsActivity.class);
		intentImmobilienDetails.putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG, dvoImmobilienObjekt);
		intentImmobilienDetails.putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG_POSITION, position);
		intentImmobilienDetails.putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG_OBJEKTNUMMERLIST, objektnummerList);
		// A request code separate from the notepad tab's lets the parent activity, which receives
		// the result, tell the two detail screens apart.
		getParent().startActivityForResult(intentImmobilienDetails, ActivityKonstanten.REQUEST_CODE_IMMOBILIEN_DETAIL_RATING);
	}

	private void loescheBewertung(DVOImmobilienObjekt selectedImmobilienObjektRating) {
		if (selectedImmobilienObjektRating != null) {
			try {
				// The rating is deleted in the database before the lists change; an SQLException
				// leaves both lists intact and shows the error toast instead.
				immobilenverwaltung.loescheDVOImmobilienBewertung(selectedImmobilienObjektRating);
				ratingImmobilienObjektAdapter.remove(selectedImmobilienObjektRating);
				// Removes the first equal object number; with unique numbers the list stays
				// aligned with the adapter.
				objektnummerList.remove(selectedImmobilienObjektRating.getObjektnr());
				toast(getString(R.string.success_deleting_notepad));
			} catch (SQLException e) {
				toast(getString(R.string.error_deleting_notepad));
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		if (dialog != null) {
			// A dialog still showing at destroy time is dismissed so its window does not outlive
			// the activity.
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
		super.onDestroy();
	}

	@Override
	public void setzeDatenAusIntent(Intent intent, boolean zeigeMessage) {
		if (intent.hasExtra(ImmobilieObjektKonstanten.IMMOBILIEN_OBJEKT_LISTE)) {
			// A null value under the key leaves the previous list and adapter contents untouched.
			dvoImmobilienObjektListe = (DVOImmobilienObjektListe<DVOImmobilienObjekt>) intent.getSerializableExtra(ImmobilieObjektKonstanten.IMMOBILIEN_OBJEKT_LISTE);
			if (dvoImmobilienObjektListe != null) {
				// Both lists are cleared together before refilling so that their indices stay
				// matched.
				objektnummerList.clear();
				ratingImmobilienObjektAdapter.clear();
				int anzahl = 0;
				for (DVOImmobilienObjekt dvoImmobilien : dvoImmobilienObjektListe) {
					// wenn ein Rating vorhanden ist, dann wird die Immobilie
					// angezeigt
					if (dvoImmobilien.getRating() > 0.0F) {
						ratingImmobilienObjektAdapter.add(dvoImmobilien);
						objektnummerList.add(dvoImmobilien.getObjektnr());
						anzahl++;
					}

				}
				// Example: ratings 4.0, 0.0 and 2.5 give two rows and anzahl 2, so the toast reads
				// "2 " followed by the objekte_found text. A rating of 0.0 or below is never
				// listed, and with no rated objects the toast is skipped.
				if (zeigeMessage && anzahl > 0) {
					StringBuilder sb = new StringBuilder();
					sb.append(anzahl).append(" ").append(getString(R.string.objekte_found));
					toast(sb.toString());
				}

			}
		}
	}

	/**
	 * Opens the direct-contact screen and passes only the selected object's number as an extra.
	 */
	private void sendeAnfrage(DVOImmobilienObjekt selectedImmobilienObjektRating) {
		Intent intent = new Intent(this, ExposeDirektContactActivity.class);
		intent.putExtra(ImmobilieObjektKonstanten.IMMOBILIE_OBJEKT_NUMMER, selectedImmobilienObjektRating.getObjektnr());
		startActivity(intent);
	}
}
