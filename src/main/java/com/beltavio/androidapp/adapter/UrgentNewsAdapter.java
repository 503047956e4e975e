/*
 * Each urgent row shows its headline rendered from HTML and a date formatted from the headline's
 * summary field.
 */
package com.beltavio.androidapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltavio.androidapp.R;
import com.beltavio.androidapp.model.Headline;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Liste des infos urgentes; les infos non lues sont en gras.
 * 
 */
public final class UrgentNewsAdapter extends ArrayAdapter {

	public UrgentNewsAdapter(Context context, ArrayList urgentNews) {
		super(context, R.layout.urgent_row, R.id.urgent_headline, urgentNews);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// The summary must be a decimal number, or Long.parseLong below throws
		// NumberFormatException; the date is formatted in the device's time zone.
		Headline headline = (Headline) getItem(position);
		// A null Typeface with a style keeps the default family, bold for unread rows and normal
		// for read ones; it is set on every call because recycled rows carry the last style.
		TextView headlineView = (TextView) row.findViewById(R.id.urgent_headline);
		headlineView.setText(Html.fromHtml(headline.getHeadline()));
		headlineView.setTypeface(null, headline.isRead() ? Typeface.NORMAL : Typeface.BOLD);
		// La date est en secondes Unix
		Date date = new Date(Long.parseLong(headline.getSummary()) * 1000L);
		((TextView) row.findViewById(R.id.urgent_date)).setText(new SimpleDateFormat("dd/MM/yyyy - HH:mm").format(date));
		return row;
	}
}
