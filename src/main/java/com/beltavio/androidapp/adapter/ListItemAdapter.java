/*
 * Maps each Rubric item to one of three view types, so ListView recycles a row only into its own
 * kind. Featured rows are filled here, with their image taken from the cache, the article or a
 * download. Article rows are drawn by an ArticleListAdapter that sees one article at a time.
 */
package com.beltavio.androidapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltavio.androidapp.APApplication;
import com.beltavio.androidapp.R;
import com.beltavio.androidapp.model.Article;
import com.beltavio.androidapp.model.Rubric;
import com.beltavio.androidapp.utils.ImageDownloaderTask;

import java.util.ArrayList;

/**
 * Liste de l'accueil: l'article mis en avant, les separateurs et les lignes d'articles, que les
 * constructeurs de Rubric distinguent. Les lignes d'articles sont celles d'ArticleListAdapter.
 * 
 */
public final class ListItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;
	private Context context;
	/**
	 * Holds at most the one article whose row is being drawn; articleRows is built on this list.
	 */
	private ArrayList rowArticle = new ArrayList();
	private ArticleListAdapter articleRows;

	public ListItemAdapter(Context contexte, ArrayList listeItems) {
		items = listeItems;
		inflater = LayoutInflater.from(contexte);
		context = contexte;
		articleRows = new ArticleListAdapter(contexte, rowArticle);
	}

	public final void clear() {
		items.clear();
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final int getViewTypeCount() {
		return 3;
	}

	// 0 mise en avant, 1 separateur visible, 2 article
	public final int getItemViewType(int position) {
		Rubric item = (Rubric) items.get(position);
		// isFeatured wins: a featured item that is also visible still gets type 0.
		return item.isFeatured() ? 0 : (item.isVisible() ? 1 : 2);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Rubric item = (Rubric) items.get(position);
		switch (getItemViewType(position)) {
		case 0:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_column_layout, parent, false);
			}
			Article article = item.getArticle();
			((TextView) convertView.findViewById(R.id.view1_column_title)).setText(article.getTitle());
			((TextView) convertView.findViewById(R.id.column_subtitle)).setText(item.getName());
			ImageView image = (ImageView) convertView.findViewById(R.id.view1_column_Image);
			// Reset first, so a recycled row does not keep the previous article's image while this
			// one loads.
			image.setImageResource(R.drawable.ap_placeholder);
			String imageUrl = article.getImageUrl();
			if ((imageUrl != null) && !imageUrl.isEmpty()) {
				Bitmap img = APApplication.getCachedBitmap(imageUrl);
				if (img == null) {
					img = article.getBitmapCopy();
				}
				if (img != null) {
					image.setImageBitmap(img);
				} else {
					// Type 2 makes the download keep the view's inflated height instead of
					// stretching it as a list row.
					new ImageDownloaderTask(context, image, article, 2).execute(new String[] { imageUrl });
				}
			}
			return convertView;
		case 1:
			return (convertView != null) ? convertView : inflater.inflate(R.layout.section, parent, false);
		default:
			// Refilled on each call, so position 0 of articleRows is this row's article.
			rowArticle.clear();
			rowArticle.add(item.getArticle());
			return articleRows.getView(0, convertView, parent);
		}
	}
}
