/*
 * Opens ArticlesPagerActivity at the clicked card's position, passing the fragment's whole list as
 * the Serializable extra news that the pager reads back, with Rubric fixed to Accueil.
 */
package com.beltavio.androidapp;

import android.content.Intent;
import android.view.View;

final class ArticleClickListener implements View.OnClickListener {
	final ArticlePageFragment fragment;
	
	ArticleClickListener(ArticlePageFragment frag) {
		this.fragment = frag;
	}
	
	@Override
	public final void onClick(View view) {		
		Intent i = new Intent(fragment.context, ArticlesPagerActivity.class);
	
		// Add intent info
		i.putExtra("PageNumber", fragment.position);
		i.putExtra("news", fragment.articles);
		i.putExtra("Type", "Article");
		i.putExtra("Rubric", "Accueil");
		fragment.startActivity(i);
	}

}
