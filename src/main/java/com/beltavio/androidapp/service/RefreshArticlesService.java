/*
 * Started service that schedules a repeating alarm. The alarm's receiver starts NewsFetcherService
 * at the interval set in the sync preference. The schedule is set in onCreate and cancelled in
 * onDestroy. A preference value of -1, which is also the default, schedules nothing.
 */
package com.beltavio.androidapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Récupère les articles en arrière-plan de manière périodique.
 * 
 */
public class RefreshArticlesService extends Service 
{
	private PendingIntent alarmIntent;
	private AlarmManager alarmManager;
	SharedPreferences preferences;

	/**
	 * Returning null means clients cannot bind to this service.
	 */
	public IBinder onBind(Intent intent) 
	{
		onRebind(intent);
		return null;
	}

	public void onCreate() 
	{
		super.onCreate();
		Log.i("RefreshArticleService", "Start OnCreate RefreshArticleService");
		this.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		Log.i("RefreshArticleService", "restartTimer entered");
		
		// A fresh instance has no PendingIntent yet; an existing one has its earlier alarm
		// cancelled before it is scheduled again.
		if (this.alarmIntent == null) 
		{
			// Request code 0 and the same receiver give the same PendingIntent identity each time,
			// which lets cancel find it.
			this.alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(
					this, RefreshArticlesAlarmReceiver.class), 0);
		} 
		else 
		{
			this.alarmManager.cancel(this.alarmIntent);
		}

		int syncMinutes = Integer.parseInt(preferences
				.getString("pref_syncConnectionType", "-1"));

		if (syncMinutes != -1) 
		{
			// Minutes to milliseconds, floored at one minute: 15 gives 900000, and 0 gives 60000.
			int minutesInMillis = 60000 * syncMinutes;
			// 5 minutes 
			int syncInterval = 300000;
			try {
				syncInterval = Math.max(60000, minutesInMillis);
			} catch (Exception e) {
			}
			// The first alarm goes off about ten seconds after creation.
			long firstAlarm = SystemClock.elapsedRealtime() + 10000L;
			long firstTime = SystemClock.elapsedRealtime() + 10000L;
			long timeIfStartedNow = 0L;

			if (timeIfStartedNow > 0L)
				firstAlarm = Math.max(firstTime, syncInterval + timeIfStartedNow);

			// An ELAPSED_REALTIME alarm does not wake the device.
			this.alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, firstAlarm, syncInterval,
					this.alarmIntent);
		}

		Log.i("RefreshArticleService", "restartTimer finished");
	}

	public void onDestroy() 
	{
		if (this.alarmIntent != null) 
		{
			this.alarmManager.cancel(this.alarmIntent);
			Log.i("RefreshArticleService", "OnDestroy entered");
		}
		super.onDestroy();
	}

	public boolean onUnbind(Intent intent) 
	{
		return true;
	}

	/**
	 * Static nested receiver, so the system can create it without an enclosing service instance.
	 */
	public static class RefreshArticlesAlarmReceiver extends
			BroadcastReceiver 
	{
		public void onReceive(Context context, Intent intent) 
		{
			// No extras are added, so the fetcher runs its full refresh, including the interval
			// check.
			context.startService(new Intent(context, NewsFetcherService.class));
		}
	}
}
