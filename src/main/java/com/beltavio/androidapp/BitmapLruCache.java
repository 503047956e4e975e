/*
 * Bitmap cache whose entry weight is each bitmap's byte count in whole kilobytes, e.g. 400 row
 * bytes × 100 rows = 40000 / 1024 = 39.
 */
package com.beltavio.androidapp;

import android.graphics.Bitmap;

final class BitmapLruCache extends android.support.v4.util.LruCache {
	final APApplication application;
	
	BitmapLruCache(APApplication app, int cacheSize) {
		super(cacheSize);
		this.application = app;
	}
	
	// Size of a cached bitmap in kilobytes
	@Override 
	protected final int sizeOf(Object key, Object value) {
		Bitmap bitmap = (Bitmap) value;
		return bitmap.getRowBytes() * bitmap.getHeight() / 1024;	
	}
}
