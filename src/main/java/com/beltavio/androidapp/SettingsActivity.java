/*
 * Shows the preference screen and keeps each summary current. List preferences show their chosen
 * entry, and other preferences that are neither checkboxes nor categories get a date placeholder
 * filled from the last refresh times. The static prefs and appContext are set in onCreate and used
 * by the static summary helper and the change listener. The listener is active only between
 * onResume and onPause, and a list change restarts RefreshArticlesService.
 */
package com.beltavio.androidapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.beltavio.androidapp.service.RefreshArticlesService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsActivity extends PreferenceActivity 
implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static SharedPreferences prefs;
	private static Context appContext;

	/**
	 * Update the summary field of a preference
	 * @param p
	 */
	private static void updatePreferenceSummary(Preference p) {
		// Categories are walked recursively so that nested preferences get their summaries; the
		// category itself is then skipped by both branches below.
		if (p instanceof PreferenceCategory) {
			PreferenceCategory category = (PreferenceCategory)p;
			// Update summary of group sub items
			for(int i = 0; i < category.getPreferenceCount(); i++) {
				updatePreferenceSummary(category.getPreference(i));
			}
		}
		if (p instanceof ListPreference) {
			ListPreference listPref = (ListPreference) p;
			p.setSummary(listPref.getEntry());
		} else if (!(p instanceof CheckBoxPreference) && !(p instanceof PreferenceCategory)) {
			String summary = (String) p.getSummary();
			// A summary containing date1 gets the urgent-news time; any other summary is treated
			// as the articles one, and only date2 is replaced. A stored -1, the default when the
			// time was never written, shows Jamais; otherwise the millis are formatted as
			// dd/MM/yyyy - HH:mm:ss. The placeholder is overwritten in the summary itself, so a
			// later call finds no placeholder and leaves the text as it is.
			if (summary.indexOf("date1") != -1) {
				String dateStr = "Jamais";
				Long date = prefs.getLong("last_update_urgent_news", -1);
				if (date != null && date != -1) {
					Date d = new Date(date);
					dateStr = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss").format(d).toString();
				}
				summary = summary.replace("date1", dateStr);
			} else {
				String dateStr = "Jamais";
				Long date = prefs.getLong("last_update_articles_news", -1);
				if (date != null && date != -1) {
					Date d = new Date(date);
					dateStr = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss").format(d).toString();
				}
				summary = summary.replace("date2", dateStr);
			}
			p.setSummary(summary);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.settings);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		appContext = getApplicationContext();

		for(int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
			updatePreferenceSummary(getPreferenceScreen().getPreference(i));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().
		unregisterOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
		.registerOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Preference p = findPreference(key);

		if (p instanceof ListPreference) {
			// Stopping before starting makes the service start afresh and pick up the new setting;
			// for -1 it cancels the alarm and sets none.
			Intent i = new Intent(appContext, RefreshArticlesService.class);
			appContext.stopService(i);
			appContext.startService(i);
		}

		// Called for every changed key so that list summaries follow the newly chosen entry.
		updatePreferenceSummary(p);
	}

	@Override 
	protected void onStart() {
		// Start tracking
	    com.google.a.a.a.p.a((Context) this).a(this);
	    super.onStart();
	}

	@Override
	protected void onStop() {
		// End tracking
	    com.google.a.a.a.p.a((Context) this).a();
	    super.onStop();
	}
}
