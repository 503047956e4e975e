/*
 * Gives a ViewPager one ArticlePageFragment per article. Each fragment receives its page index and
 * the whole article list in its arguments bundle. Every fragment created is recorded in a map by
 * position, and the pager's destroyItem removes it again, so the map follows the pages the pager
 * currently holds.
 */
package com.beltavio.androidapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.beltavio.androidapp.ArticlePageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Position-keyed fragments, filled in getItem and emptied in destroyItem.
 */
public final class SliderPagerAdapter extends FragmentStatePagerAdapter { private Map fragmentsByPosition;
    private ArrayList articles;

    public SliderPagerAdapter(FragmentManager fragmentManager, ArrayList articleList)
    {
        super(fragmentManager);
        this.fragmentsByPosition = new HashMap();
        this.articles = articleList;
    }

    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
        // The autoboxed position matches the key used in getItem.
        this.fragmentsByPosition.remove(position);
    }

    public final int getCount()
    {
        return this.articles.size();
    }

    public final Fragment getItem(int position)
    {
        ArticlePageFragment fragment = new ArticlePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("current_page", position);
        // Each page gets the full list and picks its own article through current_page.
        bundle.putParcelableArrayList("listnews", this.articles);
        fragment.setArguments(bundle);
        this.fragmentsByPosition.put(position, fragment);
        return fragment;
    }

    /**
     * Every page is rebuilt when the list changes, so each card shows the article now at its place.
     */
    public final int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    public final CharSequence getPageTitle(int position)
    {
        // Titles are one-based: position 0 gives "Page #1".
        return "Page #" + (position + 1);
    }
}
