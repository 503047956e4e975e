package com.beltavio.androidapp;

import android.os.AsyncTask;

import com.beltavio.androidapp.utils.CommentsFetcher;

import java.util.ArrayList;

/**
 * Fetches one home section from the portal and stores it, then hands its articles to the home
 * screen by tag: "1" the slider, "2" the editorial, "3" the home items, "4" the dépêches. A list
 * section's rows replace its earlier ones (its hundred of order keys) and the list is rebuilt. When
 * the portal gives nothing, the stored copy is shown.
 */
final class SectionLoadTask extends AsyncTask
{
	final HomeFragment home;
	private String tag;
	
	SectionLoadTask(HomeFragment homeFragment) {
		
		this.home = homeFragment;
	}
	
	/**
	 * Articles are stored under their feed's relative URL, as NewsFetcherService stores them.
	 */
	static String category(String url) {
		return url.replace(Urls.baseUrl, "");
	}
	
	protected final Object doInBackground(Object... params)
    {
		String url = (String) params[0];
		this.tag = (String) params[1];
		
		return CommentsFetcher.loadArticles(this.home.context, url, category(url));
    }
	
	protected final void onPostExecute(Object result)
    {
		ArrayList articles = (ArrayList) result;
		
		if (this.tag.equals("1")) {
			this.home.updateSlider(articles);
			return;
		}
		int keys = this.tag.equals("3") ? 100 : (this.tag.equals("2") ? 200 : 300);
		this.home.indexMap.subMap(keys, keys + 100).clear();
		if (this.tag.equals("2")) {
			HomeFragment.addEditorial(this.home, articles);
		} else if (this.tag.equals("3")) {
			this.home.addHomeItems(articles);
		} else {
			this.home.addDepeches(articles);
		}
		this.home.rebuildDisplayList();
    }
}
