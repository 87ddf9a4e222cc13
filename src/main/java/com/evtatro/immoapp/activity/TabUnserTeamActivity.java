/*
 * Shows a team's employees in one list, grouped by location. The team object arrives as a
 * serializable intent extra. For each location, a header showing the location name is inflated,
 * and the employees of all that location's positions are flattened into one TeamAdapter section of
 * a SeparatedListAdapter. onCreate builds the list, and onResume rebuilds it whenever the extra is
 * present, so a normal start fills the list twice. Without a team, an empty sectioned adapter is
 * set and the empty view shows a no-data text.
 */
package com.evtatro.immoapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatro.immoapp.adapter.SeparatedListAdapter;
import com.evtatro.immoapp.adapter.TeamAdapter;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOMitarbeiter;
import com.evtatro.immoapp.dvo.DVOPosition;
import com.evtatro.immoapp.dvo.DVOStandort;
import com.evtatro.immoapp.dvo.DVOTeam;
import com.evtatro.immoapp.konstanten.UserDataKonstanten;

import java.util.ArrayList;
import java.util.List;

public class TabUnserTeamActivity extends DashboardActivity {
	
	private static final String TAG = TabUnserTeamActivity.class.getSimpleName();
	
    private ListView listViewUnserTeamMitarbeiter = null;
	
	private SeparatedListAdapter separatedListAdapter;
	
	/**
	 * Stays null when the extra is missing; setzDatenInView then adds no sections.
	 */
	private DVOTeam dvoTeam;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tab_unserteam);
        
  
        listViewUnserTeamMitarbeiter = (ListView)findViewById(android.R.id.list);
  
        if(getIntent().hasExtra(UserDataKonstanten.UNSERTEAM_OBJEKT)){
        	dvoTeam = (DVOTeam)getIntent().getSerializableExtra(UserDataKonstanten.UNSERTEAM_OBJEKT);
        }
        
        setzDatenInView();        
    }

	@Override
	protected void onResume() {
		super.onResume();
		
		if(getIntent().hasExtra(UserDataKonstanten.UNSERTEAM_OBJEKT)){
        	dvoTeam = (DVOTeam)getIntent().getSerializableExtra(UserDataKonstanten.UNSERTEAM_OBJEKT);
        	setzDatenInView();
        }
	}

	private void setzDatenInView() {
		View header;
		
        // create our list and custom adapter
        separatedListAdapter = new SeparatedListAdapter(this);
        
        List<DVOMitarbeiter> dvoMitarbeiterListe;

		if(dvoTeam != null){
			// Detaches the previous adapter before a new one is built, because this method runs
			// again from onResume.
			listViewUnserTeamMitarbeiter.setAdapter(null);
			// create our list and custom adapter 
            separatedListAdapter = new SeparatedListAdapter(this);
            
			for(DVOStandort dvoStandort : dvoTeam.getDvoStandortListe()){
				header = getLayoutInflater().inflate(R.layout.team_item_layout_header_standort, null);
				// A fresh list per location keeps each section to that location's employees; for
				// example, a location with two positions holding 2 and 3 employees gives one
				// section of 5 rows, in position order.
				dvoMitarbeiterListe = new ArrayList<DVOMitarbeiter>();
				TextView textViewObjektStandort = (TextView)header.findViewById(R.id.textViewStandortName);
				textViewObjektStandort.setText(dvoStandort.getName());
				
				for(DVOPosition dvoPosition : dvoStandort.getDvoPositionListe()){
					for(DVOMitarbeiter dvoMitarbeiter : dvoPosition.getDvoMitarbeiterListe()){
						dvoMitarbeiterListe.add(dvoMitarbeiter);
					}
				}
				
				TeamAdapter<DVOMitarbeiter> listadapter = new TeamAdapter<DVOMitarbeiter>(this, dvoMitarbeiterListe);
				// The section's header is the inflated view, and its rows come from the
				// TeamAdapter, so the section order follows the team's location list.
				separatedListAdapter.addSection(header, listadapter);
			}
			
	        
		}
        
        listViewUnserTeamMitarbeiter.setAdapter(separatedListAdapter);
        // The empty view is attached on every call, including the null-team case, and appears when
        // the adapter reports no rows.
        TextView emptyViewText = (TextView)findViewById(android.R.id.empty);
        emptyViewText.setText(getString(R.string.about_keine_daten));
        listViewUnserTeamMitarbeiter.setEmptyView(emptyViewText);
	}

	
}
