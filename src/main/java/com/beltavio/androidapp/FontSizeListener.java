/*
 * Saves the font-size seek bar's position and applies it to the fragment's text while the user
 * drags the bar.
 */
package com.beltavio.androidapp;

import android.widget.SeekBar;

final class FontSizeListener implements SeekBar.OnSeekBarChangeListener
{
	final ArticleFragment fragment;
	
	FontSizeListener(ArticleFragment articleFragment){ 
		
		this.fragment = articleFragment;
		}
	
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
		// setProgress calls made in code report fromUser as false, so restoring the bar never
		// saves or re-applies the value.
		if (fromUser) {
			APApplication.setFontSizeScale(progress);
			this.fragment.applyFontScale(progress);
		}		
    }

	public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }
    
	public final void onStopTrackingTouch(SeekBar seekBar) {
		
    }
}
