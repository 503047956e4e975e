/*
 * When the comment area is tapped, asks the fragment to load comments for its current article
 * through loadComments.
 */
package com.beltavio.androidapp;

import android.view.View;

final class CommentsClickListener implements View.OnClickListener
{
	final ArticleFragment fragment;
	
	CommentsClickListener(ArticleFragment articleFragment) {
		
		this.fragment = articleFragment;
	}
	
	public final void onClick(View v)
    {
		fragment.loadComments(fragment.article);
	}
	
}
