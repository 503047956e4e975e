/*
 * Builds the home screen: a slider of featured articles that SliderLoadTask loads and a Timer
 * scrolls, and a list merged from several sections. The add methods append each section's items to
 * allItems and register their indexes in indexMap under order keys. Because the map is sorted,
 * display order does not depend on which load finishes first. rebuildDisplayList walks the map to
 * refill the list and newsIds, the links ItemClickListener hands to the article pager. The refresh
 * menu item shows a progress view while refreshing is true.
 */
package com.beltavio.androidapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.beltavio.androidapp.adapter.ListItemAdapter;
import com.beltavio.androidapp.adapter.SliderPagerAdapter;
import com.beltavio.androidapp.model.Article;
import com.beltavio.androidapp.model.Rubric;
import com.google.a.a.a.au;
import com.google.a.a.a.p;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TreeMap;

public final class HomeFragment extends Fragment {
	
	// static variables to read app configurations //////////////////////////
	static String appLanguage = APApplication.getLanguage();	
	
	Context context;
	ProgressBar progressBar = null;
	/**
	 * Every item ever added, in arrival order; it is never cleared here, so the indexes stored in
	 * indexMap stay valid.
	 */
	ArrayList allItems = new ArrayList();
	/**
	 * The list adapter's items in display order, filled by rebuildDisplayList.
	 */
	ArrayList displayItems = new ArrayList();
	private boolean refreshing = false;
	public MenuItem refreshItem;
	ArrayList sliderArticles = new ArrayList();
	// scrolls the slider until the view goes
	Timer timer;
	ListItemAdapter listAdapter;
	SliderPagerAdapter pagerAdapter;
	
	/**
	 * The next slider page for AutoScrollRunnable; pageCount, set by updateSlider, is where it
	 * wraps back to 0.
	 */
	int currentPage = 0;
	int pageCount = 0;
	/**
	 * A rebuild only happens once allItems holds more than this many items: 10 home items and 2
	 * editorial entries make 12, and 10 depeches then bring it to 22, which triggers
	 * rebuildDisplayList.
	 */
	int flushThreshold = 20;
	/**
	 * Index the next appended item gets in allItems, equal to its current size.
	 */
	int nextIndex = 0;

	// Slider indicators
	ViewPager viewPager = null;
	com.viewpagerindicator.PageIndicator pageIndicator = null;
	
	// ListView
	ListView listView = null;
	
	// contains all news links for the Pager
	ArrayList newsIds  = new ArrayList();
	
	static final String newsUrl = Urls.newsTopJsonUrl;
	static final String editorialUrl =  Urls.editorialJsonUrl;
	static final String homeUrl = Urls.homeJsonUrl;
	private static final String depechesUrl = Urls.depechesUrl;
	
	// maps each item's order key (category offset plus position) to its index in allItems
	SortedMap indexMap = new TreeMap();
	
	SharedPreferences preferences;
	
	/**
	 * Uses only the first editorial article, under key 201, followed by an empty separator rubric
	 * at 202. This places them after the home items (101 upward) and before the depeches (301
	 * upward).
	 */
	static void addEditorial(HomeFragment home, ArrayList articles) {
		
		if (articles.size() != 0) {
			
			Article article = (Article) articles.get(0);
			
			Rubric item = new Rubric("", (byte) 0);
			item.setArticle(article);
			// A later load reuses the same key, so the map then points to the newest item and only
			// that one is displayed.
			home.indexMap.put(201, home.nextIndex);
			home.allItems.add(item);
			home.nextIndex++;
			
			Rubric separator = new Rubric("");
			home.indexMap.put(202, home.nextIndex);
			home.allItems.add(separator);
			home.nextIndex++;
			
			if (home.allItems.size() > home.flushThreshold)
				home.rebuildDisplayList();
		}
	}
	
	static void setupSlider(HomeFragment home) {
		
		FragmentManager childFragmentManager = home.getChildFragmentManager();
		home.pagerAdapter = new SliderPagerAdapter(childFragmentManager, home.sliderArticles);
		home.viewPager.setAdapter(home.pagerAdapter);
		home.pageIndicator.setViewPager(home.viewPager);
		// Resizes the pager once its width is known after layout.
		home.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new HomeLayoutListener(home));
		
		// Scroll the slider automatically on the UI thread
		Handler handler = new Handler();
		AutoScrollRunnable autoScroll = new AutoScrollRunnable(home);
		home.timer = new Timer();
		// First tick after half a second, then every nine seconds; onDestroyView cancels the
		// Timer.
		home.timer.schedule(new AutoScrollTask(home, handler, autoScroll), 500L, 9000L);
	}
	
	static void setupList(HomeFragment home) {
		
		home.listAdapter = new ListItemAdapter(home.context, home.displayItems);
		home.listView.setVisibility(View.VISIBLE);
		home.listView.setAdapter(home.listAdapter);
		home.listView.setOnItemClickListener(new ItemClickListener(home));
	}
	
	public final void addDepeches(ArrayList articles) {

		Rubric item;
		Article article;
		
		// At most ten depeches are taken; when fewer arrive, the remaining iterations add nothing.
		for (int i = 0; i < 10; i++) {
			
			if (i < articles.size()) {
				
				article = (Article) articles.get(i);
				
				item = new Rubric("Depeches", '\0');
				item.setArticle(article);
				
				// Keys 301 to 310, so depeches sort after the editorial entries.
				indexMap.put(300 + i + 1, nextIndex);
				
				allItems.add(item);
				
				nextIndex++;
			}
		}
		
		if (allItems.size() > flushThreshold)
			rebuildDisplayList();
	}
	
	public final void addHomeItems(ArrayList articles) {
		
		Rubric item;
		Article article;
		for (int i = 0; i < articles.size(); i++)
		{
			item = new Rubric("Accueil", '\0');
			
			article = (Article)articles.get(i);
			item.setArticle(article);		
			
			// Keys start at 101 and stay below the editorial keys only while there are at most 99
			// home items.
			indexMap.put(100 + i + 1, nextIndex);
			
			allItems.add(item);
			
			nextIndex++;
		}
		
		if (allItems.size() > flushThreshold)
			rebuildDisplayList();
	}

	final void rebuildDisplayList() {
				
		Rubric rubric;
		Article article;
		
		listAdapter.clear();
		newsIds.clear();
		
		for (Iterator it = indexMap.entrySet().iterator(); it.hasNext(); ) 
		{
			
		     Map.Entry entry = (Map.Entry) it.next();
		  	
			// Entries come in ascending key order, so rows follow the keys rather than arrival
			// order.
			int index = (Integer) entry.getValue();		      
		      
			rubric = (Rubric) allItems.get(index);
			displayItems.add(rubric);
			
			article = rubric.getArticle();
			if (article != null)
				newsIds.add(article.getLink());
			else
				newsIds.add(null);
		}
		
		listAdapter.notifyDataSetChanged();

		// The loading spinner is hidden and the refresh indicator cleared on every rebuild.
		progressBar.setVisibility(View.GONE);
		
		setRefreshing(false);
	}

	public final void refresh() {

		try {
			
			setRefreshing(true);
			
			// The four loads run as separate tasks, each given its URL and a section number from 1
			// to 4.
			new SectionLoadTask(this).execute(new String[]{newsUrl, "1"});
			new SectionLoadTask(this).execute(new String[]{editorialUrl, "2"});
			new SectionLoadTask(this).execute(new String[]{homeUrl, "3"});
			new SectionLoadTask(this).execute(new String[]{depechesUrl, "4"});
		}
		catch (Exception ex)
		{
			Log.w("Refreshdata", ex.getMessage());
		}
	}

	public final void setRefreshing(boolean refreshing) {
		
		this.refreshing = refreshing;
		// Before the menu exists only the flag is stored; onCreateOptionsMenu applies it once
		// refreshItem is found.
		if (refreshItem != null) {
			
			if (refreshing) {

				MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_refresh_progress);
			}
			else {

				MenuItemCompat.setActionView(refreshItem, null);
			}
		}
	}
	
	public final void updateSlider(ArrayList articles) {
		
		this.sliderArticles.clear();
		this.sliderArticles.addAll(articles);
		
		pagerAdapter.notifyDataSetChanged();
		pageIndicator.notifyDataSetChanged();
		// pageCount follows the new article count so auto-scrolling wraps at the new last page.
		pageCount = pagerAdapter.getCount();
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {	
		
		p analytics = p.a((Context) getActivity());
		analytics.a("&cd", "Accueil");
		// Send the screen view.
	    analytics.a(au.b().a());
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		inflater.inflate(R.menu.list_menu, menu);
		refreshItem = menu.findItem(R.id.action_refresh);
		
		// Show the progress bar in the Action Bar
		if (refreshing) {
			
			setRefreshing(true);
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	 
		// Taken from the container; the list adapter and the item click listener use it.
		this.context = container.getContext();

		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
				
		progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);

		viewPager = (ViewPager)rootView.findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator)rootView.findViewById(R.id.indicator);

		listView = (ListView)rootView.findViewById(R.id.view3_list);
				
		setHasOptionsMenu(true);
		
		SliderLoadTask sliderTask = new SliderLoadTask(this); 
		// Only the slider load starts here; the list fills when section items are added.
		sliderTask.execute(new String[0]);
	
		return rootView;
	}

	@Override
	public final void onDestroyView() {
		if (timer != null)
			timer.cancel();
		super.onDestroyView();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;

		switch (item.getItemId()) {

		case R.id.action_refresh:
			refresh();
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}
}
