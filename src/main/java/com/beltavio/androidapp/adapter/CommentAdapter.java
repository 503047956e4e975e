/*
 * Fills each comment row with one Author's author, date, title and body.
 */
package com.beltavio.androidapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltavio.androidapp.R;
import com.beltavio.androidapp.model.Author;

import java.util.ArrayList;

/**
 * Liste des commentaires d'un article.
 * 
 */
public final class CommentAdapter extends ArrayAdapter {

	public CommentAdapter(Context context, ArrayList comments) {
		// Passing comment_body as the text field lets the base class inflate comment_row and reuse
		// recycled rows; its toString() text there is overwritten below.
		super(context, R.layout.comment_row, R.id.comment_body, comments);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// Items must be Author objects; any other type fails this cast.
		Author comment = (Author) getItem(position);
		((TextView) row.findViewById(R.id.comment_author)).setText(comment.author);
		((TextView) row.findViewById(R.id.comment_date)).setText(comment.date);
		((TextView) row.findViewById(R.id.comment_title)).setText(comment.title);
		((TextView) row.findViewById(R.id.comment_body)).setText(comment.body);
		return row;
	}
}
