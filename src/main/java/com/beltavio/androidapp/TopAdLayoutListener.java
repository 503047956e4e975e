/*
 * Sizes the top ad banner once it is laid out: on the first global layout it derives the height
 * from the banner's width, applies it, then unregisters itself.
 */
package com.beltavio.androidapp;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

final class TopAdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MainActivity activity;
	private final ImageView banner;
	
	TopAdLayoutListener(MainActivity mainActivity, ImageView topAdImage) {
		
		this.activity = mainActivity;
		this.banner = topAdImage;
	}
	
	public final void onGlobalLayout()
    {
		ViewGroup.LayoutParams layoutParams = this.banner.getLayoutParams();
		
		// Banner height follows a fixed 320:50 ratio of its width; at 1080 px wide the height is 168.
		layoutParams.height = (this.banner.getWidth() * 50) / 320;
		
        this.banner.setLayoutParams(layoutParams);
        // Unregistering keeps the layout pass this change triggers from calling back here again.
        this.banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
