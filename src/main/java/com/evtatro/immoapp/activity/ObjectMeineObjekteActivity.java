/*
 * Shows two tabs whose content is the TabNotepadActivity and TabRatingActivity, run as embedded
 * child activities through a LocalActivityManager. The host passes its own resume, pause, stop,
 * destroy and saved state on to that manager, so the children follow the host's lifecycle.
 * onCreate first gives both tab intents an empty object list and then starts
 * NotepadImmobilienTask, which loads the list through ladeAlleImmobilienMeineObjekte off the main
 * thread while a progress dialog is shown. On success the task puts the loaded list into both
 * intents and passes them to any started tab implementing IMeineObjekteTab. onActivityResult runs
 * the task again when a detail screen reports a change.
 */
package com.evtatro.immoapp.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektListe;
import com.evtatro.immoapp.dvo.DVOImmobilienResultObjekt;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;
import com.evtatro.immoapp.konstanten.ImmobilieObjektKonstanten;

public class ObjectMeineObjekteActivity extends DashboardActivity {

	private static final String TAG = ObjectMeineObjekteActivity.class.getSimpleName();



	// The hosting TabHost
	private TabHost tabHost;
	private TabSpec tabNotepad;
	private TabSpec tabRating;
	private Intent intentNotepad;
	private Intent intentRating;
	private ImmobilienverwaltungImpl immobilenverwaltung;
	/**
	 * Stays null until the task's onPreExecute creates it; onDestroy and onPostExecute both
	 * dismiss it, so each checks for null first.
	 */
	private ProgressDialog dialog = null;



	private LocalActivityManager mLocalActivityManager;
	/**
	 * The same key must be used when writing in onSaveInstanceState and reading in onCreate, or
	 * the child tabs restart without their saved state.
	 */
	private static final String STATES_KEY = "android:states";


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meine_objekte);
		this.setTitleFromActivityLabel(R.id.title_text);
		immobilenverwaltung = new ImmobilienverwaltungImpl(getApplicationContext());
		// Starts empty so both tabs have a list in their intent before the background load
		// finishes.
		DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjektListe = new DVOImmobilienObjektListe<DVOImmobilienObjekt>();
		tabHost = (TabHost)this.findViewById(android.R.id.tabhost);
		// The child manager must exist and receive the saved state before tabHost.setup, because
		// tabs with Intent content are started through it. It gets the tabs' states that
		// onSaveInstanceState put under STATES_KEY.
		mLocalActivityManager = new LocalActivityManager(this, false);
		mLocalActivityManager.dispatchCreate(savedInstanceState != null ? savedInstanceState.getBundle(STATES_KEY) : null);
		tabHost.setup(mLocalActivityManager);

		// tab meine Objekte
		tabNotepad = tabHost.newTabSpec(getString(R.string.merkzettel));
		// Damit ändert sich nicht die Farbe automatisch
		View viewTabItemMerkzettel = LayoutInflater.from(this).inflate(R.layout.tab_meine_objekte_item_menu_merkzettel, tabHost.getTabWidget(), false);
		tabNotepad.setIndicator(viewTabItemMerkzettel);
		//Creating Intents to add in each tab
		intentNotepad = new Intent(this, TabNotepadActivity.class);
		// Both tabs receive the same empty list instance here; onPostExecute later replaces the
		// extra under the same key.
		intentNotepad.putExtra(ImmobilieObjektKonstanten.IMMOBILIEN_OBJEKT_LISTE, dvoImmobilienObjektListe);
		tabNotepad.setContent(intentNotepad);

		// tab rating
		tabRating = tabHost.newTabSpec(getString(R.string.rating));
		// Damit ändert sich nicht die Farbe automatisch
		View viewTabItemRating = LayoutInflater.from(this).inflate(R.layout.tab_meine_objekte_item_menu_rating, tabHost.getTabWidget(), false);
		tabRating.setIndicator(viewTabItemRating);

		//Creating Intents to add in each tab
		intentRating = new Intent(this, TabRatingActivity.class);
		intentRating.putExtra(ImmobilieObjektKonstanten.IMMOBILIEN_OBJEKT_LISTE, dvoImmobilienObjektListe);
		tabRating.setContent(intentRating);


		//Adding all TabSpec to TabHost
		tabHost.addTab(tabNotepad);
		tabHost.addTab(tabRating);
		// Index 0 is the notepad tab because it was added first; setTabColor reads this index
		// right after.
		tabHost.setCurrentTab(0);

		//Show the line under the selected tab only
		setTabColor(tabHost);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId) {
				//Einblenden des Keybards verhindern
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// The window token comes from the TabHost, so the soft keyboard is hidden
				// whichever tab's view currently has focus.
				imm.hideSoftInputFromWindow(tabHost.getApplicationWindowToken(), 0);
				setTabColor(tabHost);
			}
		});

		// The Boolean becomes zeigeMessage and reaches the tabs through setzeDatenAusIntent; the
		// first load passes true, and a reload after a detail change passes false.
		new NotepadImmobilienTask().execute(true);

	}

	/**
	 * Makes imageViewLineTabItem visible only in the selected tab's indicator. For example, with
	 * current tab 1, child 0's line is set to GONE and child 1's line to VISIBLE. Each indicator
	 * layout must contain that view id.
	 */
	private void setTabColor(TabHost tabHost)
	{
		int indexCurrentTab = tabHost.getCurrentTab();
		try {
			for(int i  = 0; i < tabHost.getTabWidget().getChildCount(); i++){
				if (i != indexCurrentTab) { //unselected
					tabHost.getTabWidget().getChildAt(i).findViewById(R.id.imageViewLineTabItem).setVisibility(View.GONE);
				}else{//selected
					tabHost.getTabWidget().getChildAt(i).findViewById(R.id.imageViewLineTabItem).setVisibility(View.VISIBLE);
				}
			}
		}catch(ClassCastException e){
		}

	}


	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
		// The isFinishing flag tells the manager whether the child activities are being finished
		// along with the host.
		mLocalActivityManager.dispatchDestroy(isFinishing());
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reload happens only when one of the two detail request codes comes back with the
		// changed result code; every other result is ignored.
		if ((requestCode == ActivityKonstanten.REQUEST_CODE_IMMOBILIEN_DETAIL_RATING || requestCode == ActivityKonstanten.REQUEST_CODE_IMMOBILIEN_DETAIL) && resultCode == ActivityKonstanten.RESULT_CODE_IMMOBILIEN_DETAIL_CHANGED)  {
			new NotepadImmobilienTask().execute(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}

	@Override



	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle state = mLocalActivityManager.saveInstanceState();
		// The manager can return null, and in that case nothing is stored and onCreate passes null
		// to dispatchCreate.
		if(state != null)
			outState.putBundle(STATES_KEY, state);
	}




	@Override
	protected void onPause() {
		super.onPause();
		mLocalActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLocalActivityManager.dispatchStop();
	}

	/**
	 * Returns the activity of the tab that is currently shown.
	 */
	public Activity getCurrentActivity(){
		return mLocalActivityManager.getCurrentActivity();
	}

	class NotepadImmobilienTask extends AsyncTask<Boolean, Void, DVOImmobilienResultObjekt> {

		protected void onPreExecute() {
			dialog = new ProgressDialog(ObjectMeineObjekteActivity.this);
			dialog.setMessage(getString(R.string.opening_notepad));
			dialog.setTitle(getString(R.string.title_opening_notepad));
			dialog.show();
		}

		/**
		 * Any exception is stored in the result instead of being thrown, so onPostExecute on the
		 * main thread decides how to react. Only zeigeMessage[0] is read, so execute needs at
		 * least one argument.
		 */
		protected DVOImmobilienResultObjekt doInBackground(Boolean... zeigeMessage) {
			DVOImmobilienResultObjekt dvoImmobilienResultObjekt = new DVOImmobilienResultObjekt();
			try {
				DVOImmobilienObjektListe<DVOImmobilienObjekt> listimmobilienNotepad = immobilenverwaltung.ladeAlleImmobilienMeineObjekte();
				dvoImmobilienResultObjekt.setDvoImmobilienObjektListe(listimmobilienNotepad);
				dvoImmobilienResultObjekt.setZeigeMessage(zeigeMessage[0]);

			} catch(Exception e) {
				dvoImmobilienResultObjekt.setException(e);
				Log.e(TAG, e.getMessage(), e);
			}
			return dvoImmobilienResultObjekt;
		}

		protected void onPostExecute(DVOImmobilienResultObjekt dvoImmobilienResultObjekt) {
			DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoResultImmobilienObjektListe = dvoImmobilienResultObjekt.getDvoImmobilienObjektListe();
			// Covers both a caught exception and a null list; either case only shows a toast and
			// leaves the tabs' current data unchanged.
			if (dvoImmobilienResultObjekt.hasException() || dvoResultImmobilienObjektListe == null) {
				toast(getString(R.string.error_load_immobilien_notepad));
			} else {

				// The same new list object is put into both intents, so both tabs receive one
				// shared instance.
				DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjektListe = new DVOImmobilienObjektListe<DVOImmobilienObjekt>(dvoResultImmobilienObjektListe);
				intentNotepad.putExtra(ImmobilieObjektKonstanten.IMMOBILIEN_OBJEKT_LISTE, dvoImmobilienObjektListe);
				intentRating.putExtra(ImmobilieObjektKonstanten.IMMOBILIEN_OBJEKT_LISTE, dvoImmobilienObjektListe);

				String tag = tabNotepad.getTag();
				// getActivity returns null for a tab whose activity has not been started yet. The
				// instanceof check then fails and no call is made for that tab.
				Activity currentActivity = mLocalActivityManager.getActivity(tag);
				if (currentActivity instanceof IMeineObjekteTab) {
					IMeineObjekteTab tab = (IMeineObjekteTab)currentActivity;
					tab.setzeDatenAusIntent(intentNotepad, dvoImmobilienResultObjekt.isZeigeMessage());
				}

				// Repeats the same lookup for the rating tab and uses the same zeigeMessage flag
				// as the notepad tab.
				tag = tabRating.getTag();
				currentActivity = mLocalActivityManager.getActivity(tag);
				if (currentActivity instanceof IMeineObjekteTab) {
					IMeineObjekteTab tab = (IMeineObjekteTab)currentActivity;
					tab.setzeDatenAusIntent(intentRating, dvoImmobilienResultObjekt.isZeigeMessage());
				}

			}
			// the dialog is cleared in onDestroy if the activity is gone
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
}
