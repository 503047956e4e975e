/*
 * onCreate schedules a repeating broadcast to RefreshAlarmReceiver, which starts FetcherService
 * each time it fires. onDestroy cancels the same PendingIntent, so fetching lasts only as long as
 * this started service.
 */
package com.beltavio.androidapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * Récupère les infos urgentes en arrière-plan de manière périodique: its alarm runs FetcherService
 * every 5 minutes, the first time 10 s after the start.
 * 
 */
public class RefreshService extends Service 
{
	private PendingIntent alarmIntent;
	private AlarmManager alarmManager;

	public IBinder onBind(Intent intent) 
	{
		// Not bindable; it only runs as a started service.
		return null;
	}

	public void onCreate() 
	{
		super.onCreate();
		this.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		this.alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				this, RefreshAlarmReceiver.class), 0);
		// ELAPSED_REALTIME does not wake a sleeping device, and the inexact interval lets the
		// system shift each firing.
		this.alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 10000L,
				300000L, this.alarmIntent);
	}

	public void onDestroy() 
	{
		this.alarmManager.cancel(this.alarmIntent);
		super.onDestroy();
	}

	public static class RefreshAlarmReceiver extends BroadcastReceiver 
	{
		public void onReceive(Context context, Intent intent) 
		{
			context.startService(new Intent(context, FetcherService.class));
		}
	}
}
