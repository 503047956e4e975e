/*
 * Click handler that sets the overlay it was built with to GONE, so it no longer takes space or
 * receives touches.
 */
package com.beltavio.androidapp;

import android.view.View;
import android.widget.RelativeLayout;

final class HideOverlayListener implements View.OnClickListener
{
	final ArticlesPagerActivity activity;
	private final RelativeLayout overlay;
	
	HideOverlayListener(ArticlesPagerActivity activity, RelativeLayout overlay) {			
			
			this.activity = activity;
			this.overlay = overlay;
	}
	
	public final void onClick(View view)
    {
        this.overlay.setVisibility(View.GONE);
    }
	
}
