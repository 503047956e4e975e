/*
 * Run on the UI thread through AutoScrollTask's handler, it moves the home slider's indicator one
 * page forward and wraps back to page 0 when currentPage reaches pageCount.
 */
package com.beltavio.androidapp;

final class AutoScrollRunnable implements Runnable
{
	final HomeFragment home;
	
	AutoScrollRunnable(HomeFragment homeFragment) {
		
		this.home = homeFragment;
	}
	
	public final void run()
    {
		
		if (this.home.currentPage == this.home.pageCount)
			
       	this.home.currentPage = 0;
       	this.home.pageIndicator.setCurrentItem(this.home.currentPage++);
    }
}
