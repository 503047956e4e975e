package com.beltavio.androidapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives NewsFetcherService's REFRESH_PROCESSED broadcast and reloads the feed on screen, so that
 * it shows the newly stored articles.
 */
final class RefreshReceiver extends BroadcastReceiver
{
	final MainActivity activity;
	
	RefreshReceiver(MainActivity mainActivity) {
		
		this.activity = mainActivity;
	}
	
	public final void onReceive(Context context, Intent intent)
    {
		if (this.activity.currentFragment instanceof RubricFragment) {
			((RubricFragment) this.activity.currentFragment).refresh();
		} else if (this.activity.currentFragment instanceof HomeFragment) {
			((HomeFragment) this.activity.currentFragment).refresh();
		}
    }
}
