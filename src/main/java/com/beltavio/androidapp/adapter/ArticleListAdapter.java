/*
 * Binds a list of Article objects to list rows and reuses inflated rows through a ViewHolder
 * stored in each row's tag. For each row it sets the title and the comment count. It shows the
 * HTML summary only when the application setting enables it. For the image it tries the app-wide
 * bitmap cache first, then the article's stored bytes, and otherwise starts an asynchronous
 * ImageDownloaderTask. The list is held by reference from the constructor, so the adapter and its
 * caller share the same list.
 */
package com.beltavio.androidapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavio.androidapp.APApplication;
import com.beltavio.androidapp.R;
import com.beltavio.androidapp.model.Article;
import com.beltavio.androidapp.utils.ImageDownloaderTask;

import java.util.ArrayList;

/**
 * Liste d'articles
 * 
 */
public final class ArticleListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list shared with the caller; every element is cast to Article in getView.
	 */
	private ArrayList articles;
	private Context context;

	public ArticleListAdapter(Context contexte, ArrayList listeArt) {
		articles = listeArt;
		inflater = LayoutInflater.from(contexte);
		context = contexte;
	}

	/**
	 * Empties the shared list itself; no change notification is sent from here.
	 */
	public final void clearArticles() {
		articles.clear();
	}

	public final int getCount() {
		return articles.size();
	}

	public final Object getItem(int position) {
		return articles.get(position);
	}

	/**
	 * The position doubles as the id, so an id follows the slot, not the article.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no row to recycle, inflate one and cache its child views in a holder stored as the
		// view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_row_layout, null);
			holder = new ViewHolder();
			// Image
			holder.image = ((ImageView) convertView.findViewById(R.id.row_image));
			// Titre
			holder.title = ((TextView) convertView.findViewById(R.id.row_title));
			// Sous titre
			holder.subtitle = ((TextView) convertView.findViewById(R.id.row_subtitle));
			// Bouton des commentaires
			holder.commentsButton = ((LinearLayout) convertView.findViewById(R.id.comments_button));
			// The count text is looked up inside the comments button, not the whole row.
			holder.commentsText = ((TextView) holder.commentsButton.findViewById(R.id.row_comments_text));
			convertView.setTag(holder); // associe la vue a holder
		} else {
			holder = (ViewHolder) convertView.getTag(); // recupere les vues a
													// partir de holder
		}
		// Reset to the placeholder first, so a recycled row does not keep the previous article's
		// picture while a download is pending.
		holder.image.setImageResource(R.drawable.ap_placeholder); // initialiser
																	// l'image
		Article article = (Article) articles.get(position);
		holder.title.setText(article.getTitle()); 		// titre
		holder.commentsText.setText(String.valueOf(article.getCommentCount())); // nombre
																			// des
																			// commentaires

		if (APApplication.isSummaryEnabled(context)) {
				// The summary is HTML, so it is converted to styled text before display.
				holder.subtitle.setText(Html.fromHtml(article.getSummary())); // sous_title
				holder.subtitle.setVisibility(View.VISIBLE); // undoing a GONE left by the setting
		} else {
			holder.subtitle.setVisibility(View.GONE); // mettre a invisible
		}
		if (holder.image != null) { // gestion de l'image
			String imageUrl = article.getImageUrl();
			if ((imageUrl != null) && !imageUrl.isEmpty()) { // si l'image existe
				// Cache lookup is keyed by the image URL.
				Bitmap img = APApplication.getCachedBitmap(imageUrl);
				if (img == null) {
					img = article.getBitmapCopy(); // si l'image null obtenir copie
				}
				if (img != null) {
					// Undoing a GONE left by a recycled row without an image.
					holder.image.setVisibility(View.VISIBLE);
					holder.image.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
					holder.image.setImageBitmap(img); // afficher l'image
				} else {
					// Nothing decoded locally, so the task fetches the URL and fills this
					// ImageView later.
					new ImageDownloaderTask(parent.getContext(), holder.image,
							article, 1).execute(new String[] { imageUrl });
				}
			} else {
				// No URL means no image area; a later article with an image makes it visible again
				// above.
				holder.image.setVisibility(View.GONE);
			}
		}

		// Title and subtitle get the same asset font on every bind.
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Regular.ttf");
		holder.title.setTypeface(font);

		Typeface font2 = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Regular.ttf");
		holder.subtitle.setTypeface(font2);

		return convertView;
	}
}
