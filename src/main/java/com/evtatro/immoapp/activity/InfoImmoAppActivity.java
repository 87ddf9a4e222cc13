/*
 * Shows an info screen whose version field is filled with the installed package's version name.
 */
package com.evtatro.immoapp.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.evtatro.immoapp.demoversion.R;

public class InfoImmoAppActivity extends DashboardActivity  {
	
	/**
	 * TAG für die Log-Ausgabe
	 */
	private static final String TAG  = InfoImmoAppActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.info_immoapp);
		
		TextView textView = (TextView)findViewById(R.id.textViewInfoImmoappVersionWert);
		textView.setText(getVersionName());
	}
	
	/**
	 * Liefert den Versionsnamen des ImmoApps
	 * @return den Versionsnamen, oder einen Leerstring, wenn er nicht ermittelt werden kann
	 */
	private String getVersionName(){
		// Stays empty when the package lookup throws, so the screen shows an empty version instead
		// of failing.
		String strVersionName = "";
		try{
			String strPackageName = InfoImmoAppActivity.this.getPackageName();
		    // Flags 0 asks for no extra package details; only versionName is needed.
		    PackageInfo packageInfo = getPackageManager().getPackageInfo(strPackageName, 0);
		    strVersionName =  packageInfo.versionName;
		}catch(PackageManager.NameNotFoundException nnfe){
		}
		
		return strVersionName;
	}

}
