package com.beltavio.androidapp;

import android.content.Intent;

/**
 * Leaves the splash screen for the main screen.
 */
final class OpenMainRunnable implements Runnable
{
	final SplashScreen splash;
	
	OpenMainRunnable(SplashScreen splashScreen) {
		
		this.splash = splashScreen;
	}
	
	public final void run()
    {
		this.splash.startActivity(new Intent(this.splash, MainActivity.class));
		this.splash.finish();
    }
}
