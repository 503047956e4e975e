/*
 * After the first layout, sets the home slider's height from its width at a fixed ratio, then
 * unregisters itself so it runs only once.
 */
package com.beltavio.androidapp;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class HomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final HomeFragment home;
	
	HomeLayoutListener(HomeFragment homeFragment) {
		
		this.home = homeFragment;
	}
	
	public final void onGlobalLayout()
    {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
		int width = this.home.viewPager.getWidth();
        
		// Integer division truncates: a width of 1080 gives 1080 * 283 / 534 = 572.
		int height = ((width * 283) / 534);
        
		layoutParams.width = width;
        layoutParams.height = height;
         		  
        this.home.viewPager.setLayoutParams(layoutParams);
        this.home.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
