/*
 * Click handler for the font-size bar's close control: it sets the fragment's fontSizeLayout to
 * GONE when it is visible and changes nothing otherwise.
 */
package com.beltavio.androidapp;

import android.view.View;

final class CloseSeekBarListener implements View.OnClickListener
{
	final ArticleFragment fragment;
	
	CloseSeekBarListener(ArticleFragment articleFragment) {
		
		this.fragment = articleFragment;
	}
	
	public final void onClick(View view)
    {
		if (this.fragment.fontSizeLayout.getVisibility() == View.VISIBLE)
		{
			this.fragment.fontSizeLayout.setVisibility(View.GONE);
		}
    }
}
