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
 * Telecharge l'image d'un article, la garde dans le cache, dans l'article et avec l'article stocke,
 * et l'affiche. As the callers do with an image they already have: a list row (1) is made visible
 * again and stretched to its parent's height, and fitWidth sizes the view to the bitmap's ratio at
 * its width; other views keep the height they were inflated with.
 */
public final class ImageDownloaderTask extends AsyncTask {
	private final Context context;
	private final ImageView imageView;
	private final Article article;
	private final int viewType;
	private final boolean fitWidth;
	private String imageUrl;

	public ImageDownloaderTask(Context context, ImageView view, Article art, int type) {
		this(context, view, art, type, false);
	}

	public ImageDownloaderTask(Context context, ImageView view, Article art, int type, boolean fit) {
		this.context = context;
		imageView = view;
		article = art;
		viewType = type;
		fitWidth = fit;
	}

	protected final Object doInBackground(Object... urls) {
		imageUrl = (String) urls[0];
		byte[] bytes = CommentsFetcher.fetchBytes(imageUrl);
		Bitmap bitmap = (bytes == null) ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (bitmap != null) {
			article.setImage(bitmap);
			AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
			dbHelper.updateArticle(article);
			dbHelper.close();
		}
		return bitmap;
	}

	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		if (bitmap == null) {
			return;
		}
		APApplication.putCachedBitmap(imageUrl, bitmap);

		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (fitWidth) {
			// Until the view is laid out it has no width, and its own bounds keep the ratio.
			if (imageView.getWidth() > 0) {
				params.height = bitmap.getHeight() * imageView.getWidth() / bitmap.getWidth();
			}
		} else if (viewType == 1) {
			imageView.setVisibility(View.VISIBLE);
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
	}
}
