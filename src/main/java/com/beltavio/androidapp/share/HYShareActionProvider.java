package com.beltavio.androidapp.share;

import android.content.Context;
import android.support.v7.widget.ShareActionProvider;

/**
 * Share action of an article, given the article's share intent by ArticleFragment.
 */
public class HYShareActionProvider extends ShareActionProvider {

	public HYShareActionProvider(Context context) {
		super(context);
	}
}
