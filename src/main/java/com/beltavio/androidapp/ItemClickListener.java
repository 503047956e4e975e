/*
 * Opens the article pager at the tapped home-list row, passing every row's link so the pager can
 * page through the whole list.
 */
package com.beltavio.androidapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.beltavio.androidapp.model.Rubric;

final class ItemClickListener implements AdapterView.OnItemClickListener
	{
	final HomeFragment home;
	
	ItemClickListener(HomeFragment hf) {
		
		this.home = hf;
	}
	
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    	    	
    	Rubric item = (Rubric) this.home.listView.getItemAtPosition(position);
    	
    	// Rows whose rubric is visible open nothing.
    	if (!item.isVisible())
    	{		
    	Intent intent = new Intent(this.home.context,ArticlesPagerActivity.class);
    	// The row position doubles as the page index, which works because newsIds holds one entry
    	// per displayed row, nulls included.
    	intent.putExtra("PageNumber", position);
    	intent.putExtra("news", this.home.newsIds);
        intent.putExtra("Type", "String");
        intent.putExtra("Rubric", "Accueil");
        this.home.startActivity(intent);
    	}
    }
}
