/*
 * Shows the splash layout, then posts OpenMainRunnable on a Handler tied to the main thread's
 * looper; with splashDelay at 0 it runs as soon as the message queue is processed after onCreate.
 */
package com.beltavio.androidapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreen extends Activity {
	private static int splashDelay = 0;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_splash);

		// Runnable run once the splash delay has passed
		new Handler().postDelayed(new OpenMainRunnable(this), splashDelay);		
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
