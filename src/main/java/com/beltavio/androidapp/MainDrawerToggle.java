package com.beltavio.androidapp;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle of the main screen: an open drawer shows the app name as title and a closed one the
 * screen's title; both rebuild the options menu, which hides its items while the drawer is open.
 */
final class MainDrawerToggle extends ActionBarDrawerToggle
{
	final MainActivity activity;
	
	MainDrawerToggle(MainActivity mainActivity, Activity host, DrawerLayout drawerLayout) {
		
		super(host, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
		this.activity = mainActivity;
	}
	
	public final void onDrawerClosed(View view)
    {
		super.onDrawerClosed(view);
		this.activity.getSupportActionBar().setTitle(this.activity.title);
		this.activity.supportInvalidateOptionsMenu();
    }
	
	public final void onDrawerOpened(View view)
    {
		super.onDrawerOpened(view);
		this.activity.getSupportActionBar().setTitle(R.string.app_name);
		this.activity.supportInvalidateOptionsMenu();
    }
}
