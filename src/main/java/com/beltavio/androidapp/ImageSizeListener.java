/*
 * After the article image view has been laid out, sizes it to its own width and a height that
 * keeps the bitmap's aspect ratio, then unregisters itself so it runs only once.
 */
package com.beltavio.androidapp;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

final class ImageSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final ArticleFragment fragment;
	private final ImageView imageView;
	private final Bitmap bitmap;
	
	ImageSizeListener(ArticleFragment articleFragment,ImageView imageView, Bitmap bitmap) {
		
		this.fragment=articleFragment;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}
	
	public final void onGlobalLayout() {
		
		int width = this.imageView.getWidth();
		// Computed in int arithmetic before the float conversion: a 600x400 bitmap in a 900px wide
		// view gives 400 * 900 / 600 = 600.
		float height = this.bitmap.getHeight() * width / this.bitmap.getWidth();
		
		ViewGroup.LayoutParams lp = this.imageView.getLayoutParams();
		lp.width = width;
		lp.height = (int)height;
		this.imageView.setLayoutParams(lp);
		
		this.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
