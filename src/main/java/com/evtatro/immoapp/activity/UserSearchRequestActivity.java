/*
 * Lists the user's saved property search requests, loaded from the local database sorted by
 * timestamp, and lets the user open, edit or delete one. A tap runs the search directly. A long
 * press stores the row in selectedImmobilienObjektSuchAnfrage, and the context menu actions act on
 * that row. When the screen is opened from a notification, it cancels that notification and merges
 * server data carried in four intent extras. Server-returned requests replace the list, and
 * unsynchronised local requests are appended after them. Changed requests and the new and deleted
 * object numbers go to the adapter, and changed hit counts are written back to the database. When
 * the search or edit screen returns successfully, the edited request replaces its row in place.
 */
package com.evtatro.immoapp.activity;

import android.app.NotificationManager;
import android.content.Context;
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

import com.evtatro.immoapp.adapter.ImmobilieObjektAnfrageAdapter;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.db.po.POImmobilieObjektAnfrage;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrageListe;
import com.evtatro.immoapp.dvo.DVOObjektnummer;
import com.evtatro.immoapp.dvo.DVOObjektnummerListe;
import com.evtatro.immoapp.helper.ConnectionChecker;
import com.evtatro.immoapp.impl.Immobilienverwaltung;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;
import com.evtatro.immoapp.konstanten.ImmobilieObjektKonstanten;
import com.evtatro.immoapp.konstanten.NotificationKonstanten;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserSearchRequestActivity extends DashboardActivity {
	
	private static final String TAG = UserSearchRequestActivity.class.getSimpleName();
	
    private ListView listViewImmobilieObjektAnfrage = null;
    
    private ImmobilieObjektAnfrageAdapter<DVOImmobilieObjektAnfrage> immobilieObjektAnfrageAdapter;
    
    /**
     * Set by the long-press listener and reset to null when the context menu closes; the open,
     * delete and edit menu actions all read it.
     */
    private DVOImmobilieObjektAnfrage selectedImmobilienObjektSuchAnfrage;
    
    /**
     * Requests whose results changed, taken from the notification extra; after merging, it holds
     * the server's versions of those requests.
     */
    private DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListeGeaenderte;
    
    /**
     * Both object-number lists stay null unless the screen was opened from the notification with
     * all four extras; startSucheAnfrage forwards them only when they are set.
     */
    private DVOObjektnummerListe dvoObjektnummerListeNeue;
    private DVOObjektnummerListe dvoObjektnummerListeGeloescht;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_search_request_immo_layout);
		setTitleFromActivityLabel(R.id.title_text);
		
		// Loading comes before the adapter is created; on a database error an empty list is used,
		// so the screen still opens and shows the empty text.
		DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListe = ladeDVOImmobilienObjektAnfrage();
		
		listViewImmobilieObjektAnfrage = (ListView)findViewById(android.R.id.list);
		
		// Adapter von Daten befuellen
		immobilieObjektAnfrageAdapter = new ImmobilieObjektAnfrageAdapter<DVOImmobilieObjektAnfrage>(this, dvoImmobilieObjektAnfrageListe);
        
		listViewImmobilieObjektAnfrage.setAdapter(immobilieObjektAnfrageAdapter);
		TextView emptyViewText = (TextView)findViewById(android.R.id.empty);
        emptyViewText.setText(getString(R.string.no_user_search_requests));
        listViewImmobilieObjektAnfrage.setEmptyView(emptyViewText);
		
		registerForContextMenu(listViewImmobilieObjektAnfrage);
		
		// A plain tap starts the search at once, without going through the context menu.
		listViewImmobilieObjektAnfrage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage = (DVOImmobilieObjektAnfrage)listViewImmobilieObjektAnfrage.getItemAtPosition(position);
		    	startSucheAnfrage(dvoImmobilieObjektAnfrage);
		    }
		});
		
	    listViewImmobilieObjektAnfrage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	        @Override
	        public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
	        	// Remembered so the context menu actions know which row they apply to.
	        	selectedImmobilienObjektSuchAnfrage = (DVOImmobilieObjektAnfrage)adapter.getItemAtPosition(position);
	            /* false, otherwise context-menu wouldn't show */
	            return false;
	            }
	    });
		
		/**
		 * Zeigt keine Notification Meldung mehr an
		 * Wurde ueber die Notification aufgerufen
		 * Hole jetzt die Von der MAINActivity geanderten
		 * und gefundenen DVOImmobilieObjektAnfrage.
		 */
		Intent intent = getIntent();
		// Only a launch from the notification carries this number; the default 0 is never used,
		// because hasExtra is checked first.
		if(intent.hasExtra(NotificationKonstanten.NOTIFICATION_NR)){
			int notificationNr = intent.getIntExtra(NotificationKonstanten.NOTIFICATION_NR, 0);
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notificationNr);
			
			// All four extras must be present, because verarbeiteGeandertenAnfragen checks the
			// type of only the first list and reads the other three directly.
			if(intent.hasExtra(NotificationKonstanten.GEAENDERTEN_OBJEKTANFRAGE_LISTE) && 
			   intent.hasExtra(NotificationKonstanten.OBJEKTANFRAGE_LISTE_FROM_SERVER) &&
			   intent.hasExtra(NotificationKonstanten.GEAENDERTEN_OBJEKTNUMMER_LISTE)&&
			   intent.hasExtra(NotificationKonstanten.GELOESCHTE_OBJEKTNUMMER_LISTE)){
				
				// Runs after the adapter has been set, since the merge reads and rewrites the
				// adapter's current rows.
				verarbeiteGeandertenAnfragen();
			}
		}
	}
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	MenuInflater inflater = getMenuInflater();
        menu.setHeaderTitle(getString(R.string.contextmenu_suchanfrage_title));
        inflater.inflate(R.menu.contextmenu_suchauftrag, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Each branch falls through to the superclass call, so the returned value always comes
        // from there.
        switch (item.getItemId()) {
            case R.id.menuItemOpen:
            	startSucheAnfrage(this.selectedImmobilienObjektSuchAnfrage);
                break;
            case R.id.menuItemDelete:
                loescheSuchAnfrage();
                break;
            case R.id.menuItemBearbeiten:
            	startSucheAnfrageBearbeiten(this.selectedImmobilienObjektSuchAnfrage);
            	break;
            default:
            	break;
        }

        return super.onContextItemSelected(item);
    }
    
    @Override
    public void onContextMenuClosed(Menu menu) {
    	super.onContextMenuClosed(menu);
    	
    	// Cleared so that a later menu action cannot act on a row from an earlier long press.
    	this.selectedImmobilienObjektSuchAnfrage = null;
    }
    
    /**
	 * Geaenderten Anfragen verarbeiten
	 * Aktualisiere die Listview
	 * Aktualisiere die entsprechenden Datenbankeintraege
	 */
	@SuppressWarnings("unchecked")
	private void verarbeiteGeandertenAnfragen(){
		Intent intent = getIntent();
		Immobilienverwaltung immobilenverwaltung = new ImmobilienverwaltungImpl(getApplicationContext());
		
		/* Objektanfragen, bei denen sich etwas geaendert hat */
		Serializable serializableExtra = intent.getSerializableExtra(NotificationKonstanten.GEAENDERTEN_OBJEKTANFRAGE_LISTE);
		// If the changed list is missing or is not a List, nothing is merged and the screen keeps
		// the list loaded from the database.
		if(serializableExtra instanceof List){
			dvoImmobilieObjektAnfrageListeGeaenderte = new DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage>((List<DVOImmobilieObjektAnfrage>)serializableExtra);
			
			/* Objektanfragen, die nicht mit dem Server synchronisiert werden sollen */
			DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> nichtSynchronisierteImmobilieObjektAnfrageListe = 
					new DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage>();
			// Unsynchronised rows are collected before the adapter is cleared, because clear()
			// drops them and they do not appear in the server's list.
			for (int i = 0; i < immobilieObjektAnfrageAdapter.getCount(); i++) {
				DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage = immobilieObjektAnfrageAdapter.getItem(i);
				if(!dvoImmobilieObjektAnfrage.isSynchronisieren()){
					nichtSynchronisierteImmobilieObjektAnfrageListe.add(dvoImmobilieObjektAnfrage);
				}
			}
			
			/* Alle Objektanfragen, die vom Server zurueckgegeben wurden, es auch inkl. Objektanfragen, bei denen sich nichts geaendert hat */
			serializableExtra = intent.getSerializableExtra(NotificationKonstanten.OBJEKTANFRAGE_LISTE_FROM_SERVER);
			DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListe = 
					new DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage>((List<DVOImmobilieObjektAnfrage>)serializableExtra);
			
			/* Ersetze die Anfragen mit den vom Server zurueckgegeben Objekten */
			immobilieObjektAnfrageAdapter.clear();
			// Example: the server returns A, B, C; the changed list holds B*, which containsIn
			// matches to B; and D is unsynchronised. The adapter ends as A, B, C, D, and the
			// changed list then holds the server's B instead of B*.
			for(DVOImmobilieObjektAnfrage neueDvoImmobilieObjektAnfrage : dvoImmobilieObjektAnfrageListe){
				DVOImmobilieObjektAnfrage geaenderteAnfrage = dvoImmobilieObjektAnfrageListeGeaenderte.containsIn(neueDvoImmobilieObjektAnfrage);
				immobilieObjektAnfrageAdapter.add(neueDvoImmobilieObjektAnfrage);
				if(geaenderteAnfrage != null){
					// Remove then add, so the changed list handed to the adapter contains the same
					// instances the adapter displays.
					dvoImmobilieObjektAnfrageListeGeaenderte.remove(geaenderteAnfrage);
					dvoImmobilieObjektAnfrageListeGeaenderte.add(neueDvoImmobilieObjektAnfrage);
				}
			}
			
			/* Fuege am Ende der Liste die Objektanfragen an, die nicht synchronisiert werden */
			for(DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage : nichtSynchronisierteImmobilieObjektAnfrageListe){
				immobilieObjektAnfrageAdapter.add(dvoImmobilieObjektAnfrage);
			}
			
			immobilieObjektAnfrageAdapter.setDvoImmobilieObjektAnfrageListeGeaenderte(dvoImmobilieObjektAnfrageListeGeaenderte);
			
			/* Fuege die geaenderte Liste der Objektnummern hinzu */
			serializableExtra = intent.getSerializableExtra(NotificationKonstanten.GEAENDERTEN_OBJEKTNUMMER_LISTE);
			// The object-number lists are also kept in fields, so that startSucheAnfrage can pass
			// them on to the result screen later.
			dvoObjektnummerListeNeue = new DVOObjektnummerListe((List<DVOObjektnummer>)serializableExtra);
			immobilieObjektAnfrageAdapter.setDvoObjektnummerListeNeue(dvoObjektnummerListeNeue);
			
			// Geloeschte Objektnummern
			serializableExtra = intent.getSerializableExtra(NotificationKonstanten.GELOESCHTE_OBJEKTNUMMER_LISTE);
			dvoObjektnummerListeGeloescht = new DVOObjektnummerListe((List<DVOObjektnummer>)serializableExtra);
			immobilieObjektAnfrageAdapter.setDvoObjektnummerListeGeloescht(dvoObjektnummerListeGeloescht);
			
			
			/* Aktualisiere die in der Datenbank gespeicherten Daten */
			for(DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageLokal : dvoImmobilieObjektAnfrageListe){
				DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageGeandert = dvoImmobilieObjektAnfrageListeGeaenderte.containsIn(dvoImmobilieObjektAnfrageLokal);
				
				if(dvoImmobilieObjektAnfrageGeandert != null){
					// Only the hit count and the object-number list are copied before saving; a
					// failed save is logged and toasted, and the loop goes on to the next request.
					dvoImmobilieObjektAnfrageLokal.setAnzahlTreffer(dvoImmobilieObjektAnfrageGeandert.getAnzahlTreffer());
					dvoImmobilieObjektAnfrageLokal.setdVOObjektnummerListe(dvoImmobilieObjektAnfrageGeandert.getdVOObjektnummerListe());
					try {
						immobilenverwaltung.aktualisiereDVOImmobilieObjektAnfrage(dvoImmobilieObjektAnfrageLokal);
					} catch (SQLException e) {
						Log.e(TAG, e.getMessage(), e);
						toast(getString(R.string.error_save_as_suchauftrag));
					}
				}
			}
		}
	}
    
    private void loescheSuchAnfrage(){
		// With no row selected, nothing is deleted.
		if(this.selectedImmobilienObjektSuchAnfrage != null){
			ImmoAppApplication immoAppApplication = (ImmoAppApplication)getApplicationContext();
			// Each call builds a new persistence object on the application's shared ORMLite
			// database helper.
			POImmobilieObjektAnfrage poImmobilieAnfrage = new POImmobilieObjektAnfrage(immoAppApplication.getOrmLiteDatabaseHelper());
			try {
				poImmobilieAnfrage.deleteImmobilieObjektSuchAuftrag(this.selectedImmobilienObjektSuchAnfrage);
			} catch (SQLException e) {
				Log.e(TAG, "Fehler beim Löschen der ImmobilienAnfrage",e);
				return;
			}
			// The row is removed from the list only when the database delete succeeded.
			immobilieObjektAnfrageAdapter.remove(this.selectedImmobilienObjektSuchAnfrage);
		}
    }
	
    private DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> ladeDVOImmobilienObjektAnfrage(){
    	ImmoAppApplication immoAppApplication = (ImmoAppApplication)getApplicationContext();
    	List<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListe;
    	
    	POImmobilieObjektAnfrage poImmobilieAnfrage = new POImmobilieObjektAnfrage(immoAppApplication.getOrmLiteDatabaseHelper());
    	try {
    		dvoImmobilieObjektAnfrageListe = poImmobilieAnfrage.getAlleImmobilieObjektAnfrageSortedByTimestamp();
		} catch (SQLException e) {
			Log.e(TAG, "Fehler beim Lesen der ImmobilienAnfragen",e);
			dvoImmobilieObjektAnfrageListe = new ArrayList<DVOImmobilieObjektAnfrage>();
		}
		
		return new DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage>(dvoImmobilieObjektAnfrageListe);
    }
    
	/**
	 * Startet die ResultImmoActivity mit der DVOImmobilieObjektAnfrage
	 * @param dvoImmobilieObjektAnfrage
	 */
	protected void startSucheAnfrage(DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage) {
		
		// Without an internet connection, only a toast is shown and no screen opens.
		if(!ConnectionChecker.isInternetActive(this)){
	    	toast(getString(R.string.error_no_internet_connection));
	    } else {
		
			Intent intent = new Intent(this, ResultImmoActivity.class);
			intent.putExtra(ImmobilieObjektKonstanten.IMMOBILIE_OBJEKT_ANFRAGE, dvoImmobilieObjektAnfrage);
			
			// Falls Listen der neuen bzw. geloeschten Objektnummern vorliegen,
			// werden die Objektnummern an die ResultImmoActivity weitergegeben,
			// um diese mit den lokalen Objektnrn abzugleichen
			ArrayList<String> listNeue = new ArrayList<String>();
			if(dvoObjektnummerListeNeue != null){
				for(DVOObjektnummer dvoObjektnummer : dvoObjektnummerListeNeue){
					listNeue.add(dvoObjektnummer.getObjektnr());
				}
				intent.putExtra(ImmobilieObjektKonstanten.RESULT_GEAENDERTE_OBJEKTNUMMERLIST_NEUE, listNeue);
			}
			
			ArrayList<String> listGeloescht = new ArrayList<String>();
			if(dvoObjektnummerListeGeloescht != null){
				for(DVOObjektnummer dvoObjektnummer : dvoObjektnummerListeGeloescht){
					listGeloescht.add(dvoObjektnummer.getObjektnr());
				}
				intent.putExtra(ImmobilieObjektKonstanten.RESULT_GEAENDERTE_OBJEKTNUMMERLIST_GELOESCHT, listGeloescht);
			}
			// Uses the same request code as editing, so onActivityResult treats results from both
			// paths alike.
			startActivityForResult(intent, ActivityKonstanten.RESULT_CODE_IMMOBILIEN_SUCHE);
	    }
	}
	
    /**
     * Startet die SearchImmoActivity mit der Objektanfrage
     * @param selectedImmobilienObjektSuchAnfrage input
     */
	private void startSucheAnfrageBearbeiten(DVOImmobilieObjektAnfrage selectedImmobilienObjektSuchAnfrage) {
		// Passes the selected request to the search form as the one to edit; the row in this list
		// is replaced only when a result comes back.
		Intent intent = new Intent(this, SearchImmoActivity.class);
    	intent.putExtra(ActivityKonstanten.RESULT_IMMOACTIVITY_SUCHANFRAGE_BEARBEITEN, selectedImmobilienObjektSuchAnfrage);
    	
    	// The form passes its reply on to the result screen, whose result then reaches request 3000.
    	startActivityForResult(intent, ActivityKonstanten.RESULT_CODE_IMMOBILIEN_SUCHE);
	}
	
	/**
	 * Prueft die Rueckgabe der ResultImmoActivity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 3000 with result 4000 is handled. The edited request takes the
		// original's position, so list order is kept. The original is found by its id, as an edit
		// changes its criteria. If it is not found (-1), the list stays as it is.
		if(requestCode == ActivityKonstanten.RESULT_CODE_IMMOBILIEN_SUCHE && resultCode == ActivityKonstanten.RESULT_CODE_IMMOBILIEN_SUCHE_SUCCESS){
			DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageOriginal = (DVOImmobilieObjektAnfrage)data.getSerializableExtra(ActivityKonstanten.RESULT_CODE_IMMOBILIEN_SUCHEANFRAGE_ORIGINAL);
			DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageNeu = (DVOImmobilieObjektAnfrage)data.getSerializableExtra(ActivityKonstanten.RESULT_CODE_IMMOBILIEN_SUCHEANFRAGE_NEU);
			
			// The loop has no break, so if several rows share the original's id, the last of them
			// is replaced.
			int position = -1;
			for(int i = 0; i < immobilieObjektAnfrageAdapter.getCount(); i++){
				if(immobilieObjektAnfrageAdapter.getItem(i).getId() == dvoImmobilieObjektAnfrageOriginal.getId()){
					position = i;
				}
			}
			if(position > -1){
				// Removing before inserting keeps the index on the original slot; for example,
				// rows A, B, C with B at 1 become A, C after the remove and A, B', C after the
				// insert.
				immobilieObjektAnfrageAdapter.remove(immobilieObjektAnfrageAdapter.getItem(position));
				immobilieObjektAnfrageAdapter.insert(dvoImmobilieObjektAnfrageNeu, position);
			}
		}
	}
}
