package com.beltavio.androidapp;

import android.view.View;

import com.beltavio.androidapp.model.Article;

/**
 * Loads the comments of the fragment's current article when the comments area is tapped.
 */
final class CommentsClickListener implements View.OnClickListener
{
	final ArticleFragment fragment;
	
	CommentsClickListener(ArticleFragment articleFragment) {
		
		this.fragment = articleFragment;
	}
	
	public final void onClick(View v)
    {
		Article currentArticle = fragment.article;
		fragment.loadComments(currentArticle);
	}
	
}
