/*
 * Lists the real-estate objects marked for the notepad (isMerkzettel) and offers open, enquiry and
 * delete on each. setzeDatenAusIntent, from the IMeineObjekteTab contract, replaces the list from
 * a serialized DVOImmobilienObjektListe extra and keeps the adapter and objektnummerList in the
 * same order. A tap opens the detail screen. A long tap stores the item in
 * selectedImmobilienObjektNotepad and lets the context menu open, whose choices act on that item
 * until the menu closes and the field is reset to null. Deleting removes the entry from the
 * database first and only then from the two lists.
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
import com.evtatro.immoapp.adapter.NotepadImmobilienObjektAdapter;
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

public class TabNotepadActivity extends DashboardActivity implements IMeineObjekteTab {

	private static final String TAG = TabNotepadActivity.class.getSimpleName();

	// *********************************************************************************************

	private NotepadImmobilienObjektAdapter<DVOImmobilienObjekt> notepadImmobilienObjektAdapter;
	private DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjektListe;

	private ImmobilienverwaltungImpl immobilenverwaltung;
	private ListView listViewNotepad;
	protected DVOImmobilienObjekt selectedImmobilienObjektNotepad;

	private ProgressDialog dialog = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Object numbers in the same order as the adapter's items, so index i names the object at list
	 * position i; the whole list goes to the detail screen together with that position.
	 */
	protected ArrayList<String> objektnummerList = new ArrayList<String>();

	// *********************************************************************************************

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tab_object_notepad_layout);

		// Image options use a placeholder drawable for an empty URI and cache images in memory and
		// on disc.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_for_empty_url).cacheInMemory().cacheOnDisc().build();
		immobilenverwaltung = new ImmobilienverwaltungImpl(getApplicationContext());

		listViewNotepad = (ListView) findViewById(R.id.listViewMerkzettel);

		ImmoAppApplication application = (ImmoAppApplication) getApplicationContext();
		DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersObjektArt = application.getDvoImmoAppParametersObjektArt();

		// The adapter starts with an empty list; items arrive only through setzeDatenAusIntent.
		notepadImmobilienObjektAdapter = new NotepadImmobilienObjektAdapter<DVOImmobilienObjekt>(this, new DVOImmobilienObjektListe<DVOImmobilienObjekt>(), dvoImmoAppParametersObjektArt);
		listViewNotepad.setAdapter(notepadImmobilienObjektAdapter);
		TextView tvEmpty = (TextView) findViewById(android.R.id.empty);
		tvEmpty.setText(getString(R.string.keine_immobilien_im_Merkzettel));
		// The empty view shows the no-objects message whenever the adapter has no items, for
		// example after the last note is deleted.
		listViewNotepad.setEmptyView(tvEmpty);

		registerForContextMenu(listViewNotepad);

		listViewNotepad.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				DVOImmobilienObjekt dvoImmobilienObjekt = (DVOImmobilienObjekt) listViewNotepad.getItemAtPosition(position);
				// The click position is also the index into objektnummerList, because both are
				// filled in the same loop.
				startImmoDetailActivity(dvoImmobilienObjekt, objektnummerList, position);
			}
		});

		listViewNotepad.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

				selectedImmobilienObjektNotepad = (DVOImmobilienObjekt) adapterView.getItemAtPosition(position);
				// Returning false leaves the long click unconsumed, so the context menu registered
				// above still opens; the menu handlers in this class read the item from this
				// field.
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
			// getPosition looks the stored item up in the adapter to recover its list index for
			// the detail screen.
			startImmoDetailActivity(selectedImmobilienObjektNotepad, objektnummerList, notepadImmobilienObjektAdapter.getPosition(selectedImmobilienObjektNotepad));

			break;
		case R.id.menuItemNotepadAnfrage:
			sendeNotepadAnfrage(selectedImmobilienObjektNotepad);
			break;
		case R.id.menuItemDelete:
			loescheNote(selectedImmobilienObjektNotepad);
			break;
		default:
			break;

		}
		return super.onContextItemSelected(item);
	}

	private void sendeNotepadAnfrage(DVOImmobilienObjekt selectedImmobilienObjektNotepad) {
		Intent intent = new Intent(this, ExposeDirektContactActivity.class);
		intent.putExtra(ImmobilieObjektKonstanten.IMMOBILIE_OBJEKT_NUMMER, selectedImmobilienObjektNotepad.getObjektnr());
		startActivity(intent);
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(menu);
		// After this reset, a menu action taken without a fresh long tap finds null, and
		// loescheNote then does nothing.
		this.selectedImmobilienObjektNotepad = null;
	}

	private void startImmoDetailActivity(DVOImmobilienObjekt dvoImmobilienObjekt, ArrayList<String> objektnummerList, int position) {
		Intent intentImmobilienDetails = new Intent(this, ImmoDetailsActivity.class);
		intentImmobilienDetails.putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD, dvoImmobilienObjekt);
		intentImmobilienDetails.putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD_POSITION, position);
		intentImmobilienDetails.putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD_OBJEKTNUMMERLIST, objektnummerList);
		// Started from the parent activity, so the result for REQUEST_CODE_IMMOBILIEN_DETAIL is
		// delivered to the parent rather than to this tab; getParent() is non-null only while this
		// activity is embedded in another.
		getParent().startActivityForResult(intentImmobilienDetails,
				ActivityKonstanten.REQUEST_CODE_IMMOBILIEN_DETAIL);
	}

	private void loescheNote(DVOImmobilienObjekt selectedImmobilienObjektNotepad) {
		if (selectedImmobilienObjektNotepad != null) {
			try {
				// The database delete comes first: if it throws SQLException, the adapter and
				// objektnummerList stay unchanged and only the error toast is shown.
				immobilenverwaltung.loescheDVOImmobilienNotepad(selectedImmobilienObjektNotepad);
				notepadImmobilienObjektAdapter.remove(selectedImmobilienObjektNotepad);
				// remove(Object) drops the first equal object number, which keeps this list
				// aligned with the adapter as long as the numbers are unique.
				objektnummerList.remove(selectedImmobilienObjektNotepad.getObjektnr());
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
		// A dialog that is still showing when the activity is destroyed is dismissed so that its
		// window does not outlive the activity.
		if (dialog != null) {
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
			// The unchecked cast relies on the extra having been stored as a
			// DVOImmobilienObjektListe of DVOImmobilienObjekt; a null value leaves the current
			// list as it is.
			dvoImmobilienObjektListe = (DVOImmobilienObjektListe<DVOImmobilienObjekt>) intent.getSerializableExtra(ImmobilieObjektKonstanten.IMMOBILIEN_OBJEKT_LISTE);
			if (dvoImmobilienObjektListe != null) {
				objektnummerList.clear();
				notepadImmobilienObjektAdapter.clear();
				int anzahl = 0;
				for (DVOImmobilienObjekt dvoImmobilien : dvoImmobilienObjektListe) {
					// Only objects marked for the notepad are kept. For example, five objects with
					// three marked give three rows, anzahl 3 and, with zeigeMessage, a toast of "3
					// " followed by the objekte_found text. If none are marked, the list empties
					// and no toast appears.
					if (dvoImmobilien.isMerkzettel()) {
						notepadImmobilienObjektAdapter.add(dvoImmobilien);
						objektnummerList.add(dvoImmobilien.getObjektnr());
						anzahl++;
					}
				}
				if (zeigeMessage && anzahl > 0) {
					StringBuilder sb = new StringBuilder();
					sb.append(anzahl).append(" ").append(getString(R.string.objekte_found));
					toast(sb.toString());
				}
			}
		}
	}
}
