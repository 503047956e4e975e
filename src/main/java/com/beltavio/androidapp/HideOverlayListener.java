package com.beltavio.androidapp;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Hides the overlay it was given when tapped; the activity reference is kept but not used here.
 */
final class HideOverlayListener implements View.OnClickListener
{
	final ArticlesPagerActivity activity;
	private final RelativeLayout overlay;
	
	HideOverlayListener(ArticlesPagerActivity paramContext, RelativeLayout paramRelativeLayout) {			
			
			this.activity = paramContext;
			this.overlay = paramRelativeLayout;
	}
	
	public final void onClick(View paramView)
    {
        this.overlay.setVisibility(View.GONE);
    }
	
}
