/*
 * Supplies one ArticleFragment per entry of the activity's articles list and remembers the live
 * fragment at each position. getItem creates and caches a fragment, destroyItem drops it again,
 * and getFragment lets callers such as the page-change listener reach the fragment currently
 * attached at a position.
 */
package com.beltavio.androidapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

final class ArticlePagerAdapter extends FragmentStatePagerAdapter
{
	private Map fragmentCache;
	final ArticlesPagerActivity activity;
	
	public ArticlePagerAdapter(ArticlesPagerActivity activity, FragmentManager fragmentManager) {
		
		super(fragmentManager);
		
		this.fragmentCache = new HashMap();
		this.activity = activity;
	}
		
	public final ArticleFragment getFragment(int position)
    {
    	// Returns null for a position whose fragment was never created or has already been
    	// destroyed.
    	return (ArticleFragment) this.fragmentCache.get(position);
    }

    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
        this.fragmentCache.remove(position);
    }

    public final int getCount()
    {
        return this.activity.articles.size();
    }

    public final Fragment getItem(int position)
    {
        ArticleFragment articleFragment = ArticleFragment.newInstance(this.activity.articles.get(position),this.activity.type);
        this.fragmentCache.put(position, articleFragment);
        return articleFragment;
    }
}
