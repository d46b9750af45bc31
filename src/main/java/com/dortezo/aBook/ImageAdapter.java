/*
 * Shows a list of InfoType entries in a list widget, with one row per entry. The count and items
 * come straight from the list, and a row's id is its position.
 */
package com.dortezo.aBook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

//The list's adapter: one ImageAdapterView per InfoType row
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<InfoType> infoTypeList;

	public ImageAdapter(Context context, List<InfoType> infoTypeList) {
		this.context = context;
		this.infoTypeList = infoTypeList;
	}

	public int getCount() {
		return infoTypeList.size();
	}

	public Object getItem(int position) {
		return infoTypeList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call builds a new ImageAdapterView for the entry at
		// that position.
		return new ImageAdapterView(context, infoTypeList.get(position));
	}
}
