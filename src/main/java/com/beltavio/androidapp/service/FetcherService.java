/*
 * Background service that checks for urgent news and posts one Android notification. Each intent
 * must pass these gates in order: a non-null intent, a network connection, Wi-Fi when the
 * Wi-Fi-only preference is on, and at least five minutes since the last check. It then fetches the
 * urgent JSON feed, stores it through CommentsFetcher and reads the urgent entries back from the
 * database. After stamping the check time, it notifies with the first headline and the entry count
 * unless the list is empty or notifications are turned off. Finally it marks each entry in the
 * database.
 */
package com.beltavio.androidapp.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.beltavio.androidapp.APApplication;
import com.beltavio.androidapp.MainActivity;
import com.beltavio.androidapp.R;
import com.beltavio.androidapp.Urls;
import com.beltavio.androidapp.model.Headline;
import com.beltavio.androidapp.utils.AppDatabaseHelper;
import com.beltavio.androidapp.utils.CommentsFetcher;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Récupère les informations en arrière-plan et déclenche une notification Android.
 * 
 */
public class FetcherService extends IntentService 
{
	/**
	 * Every run reuses this id, so a newer notification replaces the one already shown.
	 */
	private int notificationId;
	private String feedUrl;
	SharedPreferences preferences;

	public FetcherService() 
	{
		super(FetcherService.class.getName());
		this.notificationId = 12458; // ID que nous passons a l'API pour
										// éventuellement effacer la notification
										// ou la mettre a jour.
		this.feedUrl = Urls.urgentJsonUrl;
		// This is a static setting, so it applies to every HttpURLConnection in the process.
		HttpURLConnection.setFollowRedirects(true);

		Log.i("FetcherService", "FetcherService entered");
	}

	/**
	 * Sauvegarde les articles urgents en base de donné.
	 */
	private void saveNews(ArrayList newsList) 
	{
		// One helper per call, closed after the loop; an empty list just opens and closes it.
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(getBaseContext());
		for (int i = 0; i < newsList.size(); i++) {
			Headline headline = (Headline) newsList.get(i);
			dbHelper.markUrgentNotified(headline);
		}
		dbHelper.close();
	}

	public void onHandleIntent(Intent intent) 
	{
		// Controle des préférences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		Log.i("FetcherService", "onHandleIntent entered");
		if (intent != null) {
			if (!APApplication.isNetworkConnected()) 
			{
				return;
			}

			boolean wifiOnly = preferences.getBoolean("refresh_wifi_only", true);
			int networkType = APApplication.getActiveNetworkType();
			// Wifi-only is on when the preference is unset.
			if (wifiOnly && networkType != ConnectivityManager.TYPE_WIFI) 
			{
				return;
			}

			// A value of -1 means no check has been recorded, and it always lets the fetch go
			// ahead.
			long sysLastUpdateUrgentNews = preferences.getLong(
					"last_update_urgent_news", -1);

			// mise a jour recente : moins de 5 minutes
			boolean isFromSysLastUpdate = sysLastUpdateUrgentNews != -1
					&& System.currentTimeMillis() - sysLastUpdateUrgentNews < 300000L;

			// Example: a check recorded 299000 ms ago is under 300000, so this run stops here.
			if (isFromSysLastUpdate == true) 
			{
				return;
			}

			// Reception
			String feedJson = CommentsFetcher.fetchJson(this.feedUrl);
			// The feed is stored before reading back, so the query below sees the fresh entries.
			CommentsFetcher.saveUrgentNews(getBaseContext(), feedJson);

			AppDatabaseHelper dbHelper = new AppDatabaseHelper(getBaseContext());
			ArrayList urgentNews = dbHelper.getUrgents(false, false);
			dbHelper.close();
			
			// Mettre a jour les registres de preferences de l'application
			SharedPreferences.Editor prefEdit = preferences.edit();
			// The time is stamped even when nothing is found or notifications are off, which
			// restarts the five-minute window.
			prefEdit.putLong("last_update_urgent_news", System.currentTimeMillis());
			prefEdit.commit();

			int nbUrgences = urgentNews.size();
		
			// The notification preference counts as on when it is unset.
			if (nbUrgences <= 0 || !preferences.getBoolean("notification", true)) {
				return;
			}
			
			// Titre des urgences.
			String urgentTitle = ((Headline) urgentNews.get(0)).getHeadline();

			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("");
			// Converting through Html.fromHtml turns the HTML headline into plain text for the
			// notification.
			Spanned text = Html.fromHtml(urgentTitle);
			String headline = stringBuilder.append(text).toString();

			Intent intentObject = new Intent(getApplicationContext(),
					MainActivity.class);

			intentObject.putExtra("NotificationNumber", nbUrgences);
			// The list goes in as a Serializable extra, which relies on Headline being
			// Serializable.
			intentObject.putExtra("UrgentNews", urgentNews);
			// An already open MainActivity is brought forward and reused instead of stacking a new
			// one.
			intentObject.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request
			// code 0, so the count and list stay current.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, intentObject, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(
					APApplication.getContext())
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.ic_launcher).setTicker(headline)
					.setAutoCancel(true)
					.setContentTitle("Algerie Patriotique")
					.setContentText("URGENT : " + headline)
					.setLights(Color.WHITE, 300, 1000)
					.setSound(
							RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText("URGENT : " + headline));

			// Only several entries add a count badge, for example "3" for three urgent items.
			if (nbUrgences > 1) {
				notifyBuilder.setContentInfo(String.valueOf(nbUrgences))
						.setNumber(nbUrgences)
						.setLargeIcon(BitmapFactory.decodeResource(getResources(),
									R.drawable.ic_launcher));
			}

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notificationId, notifyBuilder.build());
			// Entries are marked only after the notification has been posted.
			saveNews(urgentNews);
		}
	}
}
