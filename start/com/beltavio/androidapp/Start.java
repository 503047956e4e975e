/*
 * The start: Robolectric is the host. It serves the stand-in portal's sample folder on a loopback
 * port and points the JVM's HTTP proxy at it, puts the device on Wi-Fi, runs the services and due
 * alarms that the application (created from the manifest) starts, launches SplashScreen, follows it
 * to MainActivity, prints the texts on screen and writes target/main-screen.png.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * The static helpers are the host's part that the tests share.
 */
package com.beltavio.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import newsportal.NewsPortal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** Serves dataDir as the portal and sends the app's HTTP requests to it. */
	public static HttpServer portal(File dataDir) throws Exception {
		HttpServer server = NewsPortal.start(0, dataDir);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// Background work runs as soon as it is started, so that settle() sees it through.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return server;
	}

	public static void onWifi() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Lets every looper, the main one and the services' workers, run what is posted to it. */
	public static void settle() {
		for (int i = 0; i < 3; i++) {
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				shadowOf(looper).idle();
			}
		}
	}

	/** Creates and starts each service the app asked for, as the system would, until none is left. */
	public static void runServices() throws ClassNotFoundException {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class service = Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
			settle();
		}
	}

	/** Fires every alarm the app has set, then runs the services they start. */
	public static void fireAlarms() throws ClassNotFoundException {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			alarms.fireAlarm(alarm);
		}
		settle();
		runServices();
	}

	/** The activity that `from` started, created and shown. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class activity = Class.forName(intent.getComponent().getClassName());
		return (Activity) Robolectric.buildActivity(activity, intent).setup().get();
	}

	static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		HttpServer server = portal(new File("stubs/portal/data"));
		try {
			onWifi();
			runServices();
			fireAlarms();

			Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
			settle();
			Activity main = follow(splash);
			settle();

			View screen = main.getWindow().getDecorView();
			System.out.println("On screen (" + main.getClass().getSimpleName() + "):");
			printTexts(screen);
			Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(png));
			try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
				png.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen written to target/main-screen.png");
		} finally {
			server.stop(0);
		}
	}
}
