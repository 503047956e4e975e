/*
 * Background service that downloads article JSON feeds, stores them through CommentsFetcher and
 * sends a local broadcast when data has been refreshed. A "Rubric" extra refreshes that one
 * category and takes priority over "Accueil". An "Accueil" extra refreshes top news, the
 * editorial, home and the dispatches. An intent with neither extra runs the full refresh of top
 * news, the editorial, home and every entry in the categories array, and this path is throttled by
 * the sync interval preference. Every path needs a network connection, and Wi-Fi too when the
 * Wi-Fi-only preference is on or unset.
 */
package com.beltavio.androidapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.beltavio.androidapp.APApplication;
import com.beltavio.androidapp.R;
import com.beltavio.androidapp.Urls;
import com.beltavio.androidapp.utils.CommentsFetcher;

/**
 * Récupère les articles en arrière-plan
 * 
 */
public class NewsFetcherService extends IntentService
{
	/**
	 * Feed addresses are read once, when the class loads.
	 */
	private static final String rubricBaseUrl;
	private static final String topNewsUrl;
	private static final String editorialUrl;
	private static final String homeUrl;
	private static final String dispatchesUrl;
	private static String prefixUrl;
	SharedPreferences preferences;
	
	private LocalBroadcastManager broadcaster;
	private String[] categories;

	static
	{
		rubricBaseUrl = Urls.categoryJsonUrl;
		topNewsUrl = Urls.newsTopJsonUrl;
		editorialUrl = Urls.editorialJsonUrl;
		homeUrl = Urls.homeJsonUrl;
		dispatchesUrl = Urls.depechesUrl;
		prefixUrl = Urls.baseUrl;
	}

	public NewsFetcherService()
	{
		super(NewsFetcherService.class.getName());
	}

	private void notifyRefreshed()
	{
		Intent refreshIntent = new Intent("com.beltavio.androidapp.NewsFetcherService.REFRESH_PROCESSED");
		refreshIntent.putExtra("Data Refreshed", true);
		this.broadcaster.sendBroadcast(refreshIntent);
	}

	private void fetchAndSave(String url)
	{
		String json = CommentsFetcher.fetchJson(url);

		// url relative utilisee comme categorie
		String category = url.replace(prefixUrl, "");
		CommentsFetcher.saveArticles(getBaseContext(), json, category);
	}

	private void fetchAndSaveAs(String url, String as)
	{
		String json = CommentsFetcher.fetchJson(url);		
		CommentsFetcher.saveArticles(getBaseContext(), json, as);
	}

	public void onCreate()
	{
		// Set here because onHandleIntent runs only after onCreate and sends through this
		// broadcaster.
		this.broadcaster = LocalBroadcastManager.getInstance(this);
		super.onCreate();
	}

	protected void onHandleIntent(Intent intent)
	{
		// Categories are reloaded from resources on every intent.
		this.categories = getResources().getStringArray(R.array.categories_items);
		
		// Controle des préférences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		Log.i("RubricFetcherService", "onHandleIntent entered");
		if (intent != null)
		{
			if (!APApplication.isNetworkConnected())
				return;
			
			boolean wifiOnly = this.preferences.getBoolean("refresh_data_wifi_only", true);
			boolean onWifi = APApplication.getActiveNetworkType() == ConnectivityManager.TYPE_WIFI;
			if ((!wifiOnly) || (onWifi))
			{
				String rubric = intent.getStringExtra("Rubric");
				String home = intent.getStringExtra("Accueil");
				if (rubric != null)
				{
					// The lower-cased name is used both in the URL path and as the stored
					// category; this path sends no refresh broadcast.
					String rubricName = rubric.toLowerCase();
					fetchAndSaveAs(rubricBaseUrl + "/" + rubricName, rubricName);
				}
				else if (home == null)
				{
					// les préférences globales
					int interval = 60000 * Integer.parseInt(preferences.getString("pref_syncConnectionType", "-1"));
					long lastUpdate = this.preferences.getLong("last_update_articles_news", -1L);
					// A stored -1 means no full refresh has been recorded, so the refresh runs.
					boolean timeout = lastUpdate != -1L && System.currentTimeMillis() - lastUpdate < interval;
					if (timeout)
						return;
					
					fetchAndSave(topNewsUrl);
					fetchAndSave(editorialUrl);
					fetchAndSave(homeUrl);
					for (int i = 0; i < this.categories.length; ++i)
						fetchAndSaveAs(rubricBaseUrl + "/" + this.categories[i],
								this.categories[i]);
					// Listeners are told only after every feed in this pass has been saved.
					notifyRefreshed();
				}
				else
				{
					fetchAndSave(topNewsUrl);
					fetchAndSave(editorialUrl);
					fetchAndSave(homeUrl);
					fetchAndSaveAs(dispatchesUrl, "Depeches");
					notifyRefreshed();
				}
				// Only the full refresh resets its clock; a one-rubric or home fetch leaves it.
				if (rubric != null || home != null)
					return;
				// The stamp is written after the fetches, so an interrupted run leaves the old
				// time in place.
				SharedPreferences.Editor editor = this.preferences.edit();
				editor.putLong("last_update_articles_news",
						System.currentTimeMillis());
				editor.commit();
			}
		}
	}
}
