/*
 * Holds process-wide state that the rest of the app reads through static accessors: the
 * application context, the connectivity manager, a bitmap cache and the base URL. onCreate fills
 * these fields and starts the two refresh services. Every static method that touches context,
 * connectivityManager or bitmapCache relies on onCreate having run first. Small preference flags,
 * the font scale and whether the swipe hint was seen, are read and written through the default
 * shared preferences of that stored context.
 */
package com.beltavio.androidapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.Locale;

import com.beltavio.androidapp.service.RefreshArticlesService;
import com.beltavio.androidapp.service.RefreshService;

/* Stores the main application context and shares preferences and cache */
public class APApplication extends Application {
	// Application context
	static Context context;
	
	// Bitmap cache
	private static android.support.v4.util.LruCache bitmapCache;
	
	// Base URL
	private static String baseUrl = Urls.baseUrl;
	
	/**
	 * Null until onCreate runs; both network checks treat null as no network instead of failing.
	 */
	static ConnectivityManager connectivityManager;
	
	/**
	 * Get application context
	 * @return context
	 */
	public static Context getContext() {
		return context;	
	}
	
	/**
	 * Get cached bitmap
	 * @param uri
	 * @return bitmap
	 */
	public static Bitmap getCachedBitmap(String uri) {
		return (Bitmap) bitmapCache.get(uri);
	}
	
	/**
	 * Store bitmap into bitmap cache
	 * @param uri
	 * @param bitmap
	 */
	public static void putCachedBitmap(String uri, Bitmap bitmap) {
		// Only the first bitmap stored for a URI is kept; a later put with the same URI is ignored
		// while the earlier entry is still cached.
		if (getCachedBitmap(uri) == null) {
			bitmapCache.put(uri, bitmap);
		}
	}
	
	/**
	 * Get active network type
	 * @return
	 */
	public static int getActiveNetworkType() {
		if (connectivityManager != null) {
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			// Only a network in the CONNECTED state counts; an active network in any other state
			// falls through to 0.
			if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
				return activeNetwork.getType();		
			}
		}
		return 0;
	}
		
	/**
	 * Check if network is connected
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected() {
		if (connectivityManager != null) {
			// Scans every network, not just the active one, so any connected interface makes the
			// result true.
			NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
			if (networks != null) {
				for (int i = 0; i < networks.length; i++) {
					if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Get base URL
	 */
	public static String getBaseUrl() {
		return baseUrl;
	}
	
	/**
	 * Get the language of the device
	 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * Check if article summaries are shown in the lists
	 */
	public static boolean isSummaryEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("summary_enabled", true);
	}
	
	/**
	 * Save the provided font scale in the shared preferences
	 * @param scale
	 */
	public static void setFontSizeScale(int scale) {
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putInt("font_size_scale", scale);
		// commit writes synchronously; its success flag is not checked.
		ed.commit();
	}
	
	/**
	 * Get the stored font size scale preference
	 * @return
	 */
	public static int getFontSizeScale() {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    // Returns 0 when the scale has never been saved.
	    return prefs.getInt("font_size_scale", 0);
	}
	
	/**
	 * Remember that the user has seen the swipe action or closed it
	 */
	public static void markSwipeActionSeen() {
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putInt("action_swipe_seen", 1);
		ed.commit();
	}
	
	/**
	 * Check if the user has already seen/closed the swipe action
	 */
	public static int getSwipeActionSeen() {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    // Stays 0 until markSwipeActionSeen stores 1; ArticlesPagerActivity shows the swipe hint
	    // only while this is 0.
	    return prefs.getInt("action_swipe_seen", 0);
	}
	
	/**
	 * Check if screen is large enough
	 * @param context
	 * @return
	 */
	public static boolean isLargeScreen(Context context) {
		// Masks out the size bits of screenLayout and compares them with LARGE, so both large and
		// xlarge screens return true.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * The cache is created last, after both services are started. Its size is maxMemory in bytes
	 * divided by 1024 (kilobytes, the unit BitmapLruCache.sizeOf reports) and then by 8, so a 64 MB
	 * heap gives 65536 / 8 = 8192.
	 */
	@Override 
	public void onCreate() {
		super.onCreate();
		// Stored before anything else because the connectivity lookup and both service starts
		// below read the static context.
		APApplication.context = getApplicationContext();
		// Initialize connectivity manager
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Start intent services
		context.startService(new Intent(context, RefreshService.class));
		context.startService(new Intent(context, RefreshArticlesService.class));
		
		// Allocate 1/8 of available memory to the bitmap cache
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
		
		// Initialize bitmap cache
		bitmapCache = new BitmapLruCache(this, cacheSize);
	}		
}
