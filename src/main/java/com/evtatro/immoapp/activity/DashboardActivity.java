package com.evtatro.immoapp.activity;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Basis aller Activities der ImmoApp: Titelzeile aus dem Label der Activity und Toasts.
 */
public abstract class DashboardActivity extends Activity {

	/**
	 * Schreibt das Label der Activity aus dem Manifest in die TextView der Titelzeile.
	 * @param textViewId Id der TextView
	 */
	public void setTitleFromActivityLabel(int textViewId) {
		TextView textView = (TextView) findViewById(textViewId);
		if (textView != null) {
			textView.setText(getTitle());
		}
	}

	public void toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
