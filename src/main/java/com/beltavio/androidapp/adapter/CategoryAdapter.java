/*
 * Builds the category menu's drawer rows, each showing a Keyword's value.
 */
package com.beltavio.androidapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltavio.androidapp.R;
import com.beltavio.androidapp.model.Keyword;

import java.util.ArrayList;

/**
 * Lignes du menu des categories.
 * 
 */
public final class CategoryAdapter extends ArrayAdapter {

	public CategoryAdapter(Context context, ArrayList categories) {
		super(context, R.layout.drawer_list_item, R.id.title, categories);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// The base class inflates or reuses the row and fills R.id.title with the item's
		// toString(); that text is then replaced with the keyword's value.
		View row = super.getView(position, convertView, parent);
		// Nom de la categorie
		((TextView) row.findViewById(R.id.title)).setText(((Keyword) getItem(position)).value);
		return row;
	}
}
