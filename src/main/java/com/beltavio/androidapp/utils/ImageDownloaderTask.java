package com.beltavio.androidapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beltavio.androidapp.APApplication;
import com.beltavio.androidapp.model.Article;

/**
 * Telecharge l'image d'un article, la garde dans le cache et dans l'article, et l'affiche. As the
 * callers do with an image they already have: a list row (1) is made visible again, and the view is
 * stretched to its parent's height, unless fitWidth sizes it to the bitmap's ratio at its width.
 */
public final class ImageDownloaderTask extends AsyncTask {
	private final ImageView imageView;
	private final Article article;
	private final int viewType;
	private final boolean fitWidth;
	private String imageUrl;

	public ImageDownloaderTask(Context context, ImageView view, Article art, int type) {
		this(context, view, art, type, false);
	}

	public ImageDownloaderTask(Context context, ImageView view, Article art, int type, boolean fit) {
		imageView = view;
		article = art;
		viewType = type;
		fitWidth = fit;
	}

	protected final Object doInBackground(Object... urls) {
		imageUrl = (String) urls[0];
		byte[] bytes = CommentsFetcher.fetchBytes(imageUrl);
		return (bytes == null) ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		if (bitmap == null) {
			return;
		}
		APApplication.putCachedBitmap(imageUrl, bitmap);
		article.setImage(bitmap);

		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (fitWidth) {
			// Until the view is laid out it has no width, and its own bounds keep the ratio.
			if (imageView.getWidth() > 0) {
				params.height = bitmap.getHeight() * imageView.getWidth() / bitmap.getWidth();
			}
		} else {
			if (viewType == 1) {
				imageView.setVisibility(View.VISIBLE);
			}
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
	}
}
