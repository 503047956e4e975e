/*
 * Builds one article card from its arguments: current_page picks the article out of the listnews
 * list, and the list is kept so a click can open the pager on all of it. The image comes from the
 * shared bitmap cache first, then from the article's own bitmap copy, and only when both are
 * missing from a download task. The title is set in the bundled font, and the subtitle is hidden.
 */
package com.beltavio.androidapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltavio.androidapp.model.Article;
import com.beltavio.androidapp.utils.ImageDownloaderTask;

import java.util.ArrayList;

/* Fragment showing an article's image and title; opens the article pager on click */
public final class ArticlePageFragment extends Fragment {
	Context context; 
	Article article;
	ArrayList articles;
	int position;
	
	@Override
	public final void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		this.context = getActivity();
		Bundle extras = getArguments();
		// Arguments must be present and current_page must index into listnews; the default 0 picks
		// the first article.
		this.position = extras.getInt("current_page", 0);
		this.articles = extras.getParcelableArrayList("listnews");
		this.article = (Article)articles.get(this.position);
	}
	
	
	@Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_column_layout, container, false); 
		
		ImageView imageView;
		
		// Image
		if ((imageView = (ImageView) view.findViewById(R.id.view1_column_Image)) != null) {
			Bitmap bitmap;
			String imageUri;
			
			if ((imageUri = article.getImageUrl()) != null && !imageUri.isEmpty())
			{
				if ((bitmap = APApplication.getCachedBitmap(imageUri)) == null) {
					// Check for image in article
					bitmap = article.getBitmapCopy();
				}
				// Load bitmap
				if (bitmap != null) {
					// When a bitmap is already available, the image view is stretched to its
					// parent's height before the bitmap is set; the download path leaves the
					// height as inflated.
					imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
					imageView.setImageBitmap(bitmap);
				} else {
					ImageDownloaderTask task = new ImageDownloaderTask(context, imageView, article, 2);
				    task.execute(imageUri);
				}
			}
		}
		
		// Title
		TextView titleView = ((TextView) view.findViewById(R.id.view1_column_title));
		titleView.setText(article.getTitle());
		
		// Subtitle
		TextView subtitleView = ((TextView) view.findViewById(R.id.column_subtitle));
		subtitleView.setVisibility(View.GONE);
		
		// The typeface is read from assets each time a view is created.
		Typeface typeFace = Typeface.createFromAsset(this.context.getAssets(),"fonts/KlavikaRegular-Plain.otf");
		
		// Style title
		titleView.setTypeface(typeFace);
		subtitleView.setTypeface(typeFace);
		
		view.setOnClickListener(new ArticleClickListener(this));
		
        return view;
    }
}
