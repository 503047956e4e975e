package com.beltavio.androidapp;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Timer callback that hands the auto-scroll runnable to a Handler, so the page change runs on the
 * handler's thread instead of the Timer's background thread.
 */
final class AutoScrollTask extends TimerTask
{
	final HomeFragment home;
	private final Handler handler;
	private final Runnable runnable;
	
	AutoScrollTask(HomeFragment homeFragment,Handler handler, Runnable runnable) {
		
		this.home = homeFragment;
		this.handler = handler;
		this.runnable = runnable;
	}
	
	public final void run()
    {
       this.handler.post(this.runnable);
    }
}
