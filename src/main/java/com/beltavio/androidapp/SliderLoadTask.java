package com.beltavio.androidapp;

import android.os.AsyncTask;

import com.beltavio.androidapp.utils.AppDatabaseHelper;

import java.util.ArrayList;

/**
 * Loads the stored top news into the slider, sets up the slider and the list, then refreshes every
 * section from the portal.
 */
final class SliderLoadTask extends AsyncTask
{
	final HomeFragment home;
	
	SliderLoadTask(HomeFragment homeFragment) {
		
		this.home = homeFragment;
	}
	
	protected final Object doInBackground(Object... params)
    {
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(this.home.context);
		ArrayList articles = dbHelper.getArticlesByCategory(SectionLoadTask.category(HomeFragment.newsUrl));
		dbHelper.close();
		return articles;
    }
	
	protected final void onPostExecute(Object articles)
    {
		this.home.sliderArticles.addAll((ArrayList) articles);
		HomeFragment.setupSlider(this.home);
		HomeFragment.setupList(this.home);
		this.home.refresh();
    }
}
