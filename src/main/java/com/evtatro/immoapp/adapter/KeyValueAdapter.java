/*
 * Shows each parameter's Bezeichnung in a spinner, using the platform's simple spinner layouts for
 * the closed view and for the drop-down rows. Both paths go through createResource, which inflates
 * a row only when none is passed in and then always writes the text for the requested position.
 */
package com.evtatro.immoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evtatro.immoapp.dvo.DVOImmoAppParameter;

import java.util.List;

/**
 * Adapter fuer die Key/Value 
 *
 */
public class KeyValueAdapter extends ArrayAdapter<DVOImmoAppParameter>{

	private Context context;
	/**
	 * Same list that is given to ArrayAdapter, so positions index it directly.
	 */
	private List<DVOImmoAppParameter> listdvoImmoAppParameter;
	
	public KeyValueAdapter(Context context, int textViewResourceId, List<DVOImmoAppParameter> listdvoImmoAppParameter) {
		super(context, textViewResourceId, listdvoImmoAppParameter);

		this.context=context;
		this.listdvoImmoAppParameter=listdvoImmoAppParameter;
	}

	/**
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The closed spinner shows the selected entry in the platform's single-line item layout.
		return createResource(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	/**
	 * @see android.widget.ArrayAdapter#getDropDownView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Drop-down rows use the platform's drop-down item layout.
		return createResource(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	public View createResource(int position, View convertView, ViewGroup parent, int resource) {

		View view = convertView;
		
		// reuse views
		if (view == null) {
			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflator.inflate(resource, parent, false);
			// configure view holder
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            DVOImmoAppParameter dvo = listdvoImmoAppParameter.get(position);
            textView.setText(dvo.getBezeichnung());
            
            ViewHolder holder = new ViewHolder();
            holder.textView=textView;
            // The TextView's tag holds the parameter for the position at inflation time.
            holder.textView.setTag(dvo);
			// holder an tag item haengen
			view.setTag(holder);
		}

		// Runs for new and reused rows alike, so a recycled row gets the label of this position;
		// the cast requires convertView to come from this adapter.
		ViewHolder holder=(ViewHolder) view.getTag();
		DVOImmoAppParameter dvo = listdvoImmoAppParameter.get(position);
		 // data in holder eintragen
        holder.textView.setText(dvo.getBezeichnung());
		
		return view;
	}

	/**
	 * Caches the row's single TextView, stored as the row tag.
	 */
	static class ViewHolder {
		protected TextView textView;
	}
	
}
