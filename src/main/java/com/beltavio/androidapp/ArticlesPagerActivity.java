/*
 * Shows a swipeable pager over the article list passed in the launching intent, starting at the
 * requested page. The intent must carry extras: news (the list), PageNumber, Type and Rubric, as
 * ArticleClickListener supplies them. When Rubric is present it is looked up as a drawable name
 * and used as the action bar icon and logo. A swipe hint overlay appears on the first visit only.
 */
package com.beltavio.androidapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ArticlesPagerActivity extends ActionBarActivity {

	private ActionBar actionBar;
	ArrayList articles;
	ViewPager pager;
	private ArticlePagerAdapter pagerAdapter;
	
	String type = "Article";
	
	@Override
	public void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		setContentView(R.layout.article_pager);
		
		RelativeLayout swipeAction = (RelativeLayout) findViewById(R.id.action_swipe_container);
		// The flag is written as soon as the hint is shown, not when it is closed, so the hint
		// appears only on the first pager opened even if the user leaves without closing it.
		if (APApplication.getSwipeActionSeen() == 0) {
			// Show swipe action
			swipeAction.setVisibility(View.VISIBLE);
			
			// Hide overlay listener
			ImageView swipeActionClose = (ImageView) findViewById(R.id.action_swipe_close);
			swipeActionClose.setOnClickListener(new HideOverlayListener(this, swipeAction));
			
			// Remember that the action has been seen
			APApplication.markSwipeActionSeen();
		}
		
		// getExtras is dereferenced below without a null check, so this activity expects to be
		// started with extras.
		Bundle extras = getIntent().getExtras();
		
		String iconName = extras.getString("Rubric");
		type = extras.getString("Type");
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		
		if (iconName != null) {
			try {
				int resID = getResources().getIdentifier(iconName, "drawable", this.getPackageName());
				actionBar.setIcon(resID);
				actionBar.setLogo(resID);
			} catch (Exception e) {
				Log.e("Action bar logo image", e.getMessage());
			}
		}
		
		articles = (ArrayList) extras.getSerializable("news");
		
		pager = (ViewPager) findViewById(R.id.article_pager);
		pagerAdapter = new ArticlePagerAdapter(this, getSupportFragmentManager()); 
		pager.setAdapter(pagerAdapter);
		
		// Falls back to the first page when PageNumber is missing.
		int pageNumber = extras.getInt("PageNumber", 0);
		pager.setCurrentItem(pageNumber, false);
		pager.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // The up button simply finishes, returning to whichever activity launched the pager.
	        case android.R.id.home:
	            finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override 
	protected void onStart() {
		// Start tracking
	    com.google.a.a.a.p.a((Context) this).a(this);
	    super.onStart();
	}

	@Override
	protected void onStop() {
		// End tracking
	    com.google.a.a.a.p.a((Context) this).a();
	    super.onStop();
	}
}
