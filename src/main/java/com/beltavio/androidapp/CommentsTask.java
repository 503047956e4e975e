/*
 * Fetches and parses an article's comments on a background thread and keeps the parsed list in a
 * field. Back on the UI thread, it copies that list into the fragment's comments, or shows an
 * error toast when parsing gave null.
 */
package com.beltavio.androidapp;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.beltavio.androidapp.utils.CommentsFetcher;

import java.util.ArrayList;

/***
 * AsyncTask to load Comments
 */
public final class CommentsTask extends AsyncTask {
	
	private ArrayList result;
	final ArticleFragment fragment;
	
	public CommentsTask(ArticleFragment articleFragment) {
		
		super();		
		this.fragment = articleFragment;		
	}

	protected final Object doInBackground(Object... url) {
		
		// The varargs array is the String[] given to execute, so the cast holds and element 0 is
		// the URL.
		String urlString = ((String[]) url)[0];
		Log.e("Commentaires URL",urlString);		
		result = CommentsFetcher.parse(CommentsFetcher.fetchJson(urlString));
		
		return null;
	}
    
	protected final void onPostExecute(Object result) {

		if (this.result != null)
		{			
			fragment.comments.clear();
			fragment.comments.addAll(this.result);			
			fragment.commentAdapter.notifyDataSetChanged();
			
			// Position 0 is the article header, so selecting 1 scrolls to the first comment.
			fragment.listView.setSelection(1);
		}
		else
		{						
			CharSequence text = "Il y a eu une erreur lors du téléchargement des commentaires";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(fragment.context, text, duration);
			toast.show();			
			Log.e("Article Fragment", (String)text);
		}
	}
}
