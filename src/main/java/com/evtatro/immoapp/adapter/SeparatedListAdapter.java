/*
 * Joins several adapters into one list, with one header view before each adapter's rows. The
 * helper finde turns a flat position into a section and an index inside it, and getItem,
 * getItemViewType and getView all use it. View types are numbered so that headers use 0 and each
 * section's types follow those of the sections before it. Headers report themselves as disabled,
 * so they cannot be clicked.
 */
package com.evtatro.immoapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Eine Liste aus Abschnitten: jeder Abschnitt zeigt seine Kopfzeile, dann die Zeilen seines
 * Adapters.
 */
public class SeparatedListAdapter extends BaseAdapter {

	private static final int TYPE_SECTION_HEADER = 0;

	private final List<View> headers = new ArrayList<View>();
	private final List<Adapter> sections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context) {
	}

	/**
	 * Headers and sections share an index, so both lists must grow together; sections keep the
	 * order in which they were added.
	 */
	public void addSection(View header, Adapter adapter) {
		this.headers.add(header);
		this.sections.add(adapter);
	}

	/**
	 * Abschnitt einer Position und die Position in seinem Adapter; -1 ist seine Kopfzeile.
	 */
	private int[] finde(int position) {
		// Example with sections of 2 and 3 rows: position 5 skips the first section's size 3 and
		// becomes 2, which is less than 4, so the result is {1, 1}.
		for (int i = 0; i < sections.size(); i++) {
			int size = sections.get(i).getCount() + 1;
			if (position < size) {
				return new int[] { i, position - 1 };
			}
			position -= size;
		}
		// Reached only for a position at or past getCount().
		return null;
	}

	@Override
	public Object getItem(int position) {
		int[] stelle = finde(position);
		if (stelle == null) {
			return null;
		}
		return stelle[1] < 0 ? headers.get(stelle[0]) : sections.get(stelle[0]).getItem(stelle[1]);
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections) {
			// The + 1 counts each section's header, so sections of 2 and 3 rows give 7.
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// Starts at 1 for the header type, so the sum is the highest type index + 1, as ListView
		// requires.
		int total = 1;
		for (Adapter adapter : sections) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int[] stelle = finde(position);
		if (stelle == null) {
			return -1;
		}
		if (stelle[1] < 0) {
			return TYPE_SECTION_HEADER;
		}
		// Die Typen jedes Abschnitts folgen auf die der Abschnitte vor ihm.
		int type = 1;
		for (int i = 0; i < stelle[0]; i++) {
			type += sections.get(i).getViewTypeCount();
		}
		return type + sections.get(stelle[0]).getItemViewType(stelle[1]);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only headers return type 0, since section types start at 1 or higher.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] stelle = finde(position);
		if (stelle == null) {
			return null;
		}
		// Headers are returned as the stored instance and convertView is passed only to the
		// section adapters.
		return stelle[1] < 0 ? headers.get(stelle[0]) : sections.get(stelle[0]).getView(stelle[1], convertView, parent);
	}

	@Override
	public long getItemId(int position) {
		// Only the flat position serves as id, so ids shift when sections change.
		return position;
	}
}
