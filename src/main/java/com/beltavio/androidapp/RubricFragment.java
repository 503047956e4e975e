/*
 * Each LoadTask fetches the rubric's lowercased feed URL off the main thread and stores the result
 * under the rubric's name as given. It then swaps that result into the one articles list that the
 * adapter was built on. onCreate must run before refresh, because the task reads context and
 * rubric and fills listAdapter; onCreate also starts the first load itself.
 */
package com.beltavio.androidapp;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.beltavio.androidapp.adapter.ArticleListAdapter;
import com.beltavio.androidapp.utils.CommentsFetcher;

import java.util.ArrayList;

/**
 * A rubric's feed: its articles fetched from the portal, stored under the rubric's key as
 * NewsFetcherService stores them, and listed; the stored ones show when the portal can't be
 * reached. The refresh action reloads them and a tapped article opens the pager on it.
 */
public final class RubricFragment extends ListFragment {
	
	Context context;
	String rubric;
	/**
	 * Shared with listAdapter and passed whole to the pager, so it is cleared and refilled in
	 * place, never replaced.
	 */
	ArrayList articles = new ArrayList();
	ArticleListAdapter listAdapter;
	public MenuItem refreshItem;
	
	private final class LoadTask extends AsyncTask {
		
		protected final Object doInBackground(Object... params) {
			// For rubric "Nation" the feed is categoryJsonUrl + "/nation", while its rows are
			// stored under "Nation".
			return CommentsFetcher.loadArticles(context, Urls.categoryJsonUrl + "/" + rubric.toLowerCase(), rubric);
		}
		
		protected final void onPostExecute(Object loaded) {
			articles.clear();
			articles.addAll((ArrayList) loaded);
			listAdapter.notifyDataSetChanged();
		}
	}
	
	public final void refresh() {
		new LoadTask().execute();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept for the background task, which can outlive this
		// fragment's activity.
		context = getActivity().getApplicationContext();
		rubric = getArguments().getString("Rubric");
		listAdapter = new ArticleListAdapter(getActivity(), articles);
		setListAdapter(listAdapter);
		setHasOptionsMenu(true);
		refresh();
	}
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.list_menu, menu);
		refreshItem = menu.findItem(R.id.action_refresh);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_refresh) {
			refresh();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onListItemClick(ListView listView, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ArticlesPagerActivity.class);
		intent.putExtra("PageNumber", position);
		// position indexes this same list, so the pager opens on the tapped article.
		intent.putExtra("news", articles);
		intent.putExtra("Type", "Article");
		intent.putExtra("Rubric", rubric.toLowerCase());
		startActivity(intent);
	}
}
