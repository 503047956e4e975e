/*
 * When the pager selects a page, sets that page's font-size bar and text scale from the
 * "font_size_scale" value in the default shared preferences. This way a size changed on one page
 * also reaches pages created earlier. The bar is left hidden afterwards.
 */
package com.beltavio.androidapp;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

final class PageChangeListener implements ViewPager.OnPageChangeListener
	{
	final ArticlesPagerActivity activity;
	
	PageChangeListener(ArticlesPagerActivity articlesPagerActivity) {			
		this.activity = articlesPagerActivity;
	}
	
	public final void onPageSelected(int position) {
		
		int value;
		
		ArticlePagerAdapter adapter = (ArticlePagerAdapter) this.activity.pager.getAdapter();
		
        // Null when the adapter holds no cached fragment for this position; nothing is updated
        // then.
        ArticleFragment fragment = adapter.getFragment(position);
    	 
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(APApplication.getContext());
    	 	
    	value = preferences.getInt("font_size_scale", 0);
    	 	
    	if (fragment != null) {
    	 	
    		try {
    	 	    fragment.fontSizeLayout.setVisibility(View.VISIBLE);
    	 	    fragment.fontSizeSeekBar.setProgress(value);
    	 	    fragment.fontSizeLayout.setVisibility(View.GONE);
    	 	    fragment.applyFontScale(value);
    	 	   
    		}
    		catch(Exception ex) {
    	 			
    			// Section pages have no font-size layout, so the access throws and only this log
    			// line is written.
    			Log.i("Seekbar", "Error setting value for seekbar or the current article is Section Depeches");
    		}
    	}
	}
	
    public final void onPageScrolled(int position,float positionOffset, int positionOffsetPixels) {
	    	
    }
    
    public final void onPageScrollStateChanged(int state) {
    	
    }
}
