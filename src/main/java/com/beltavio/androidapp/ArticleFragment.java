/*
 * Shows one article as a pager page: a header with the article's title, date, image and HTML
 * summary sits above a list of comments that stays empty until the comment area starts a
 * CommentsTask. onCreateView finds the article from the "Type" and "Article" arguments set by
 * newInstance, stores it in the article field, and falls back to a section layout when none is
 * found. The font-size bar, its listeners and applyFontScale resize all four text views from one
 * saved progress value. The options menu, which only article pages add, offers font sizing and
 * sharing.
 */
package com.beltavio.androidapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavio.androidapp.adapter.CommentAdapter;
import com.beltavio.androidapp.model.Article;
import com.beltavio.androidapp.model.Rubric;
import com.beltavio.androidapp.share.HYShareActionProvider;
import com.beltavio.androidapp.utils.AppDatabaseHelper;
import com.beltavio.androidapp.utils.ImageDownloaderTask;
import com.google.a.a.a.au;
import com.google.a.a.a.p;

import java.io.Serializable;
import java.util.ArrayList;

public final class ArticleFragment extends Fragment {
	
	private static final String commentsUrl = Urls.commentsJsonUrl;
	
	Context context;
	private TextView titleView; 
	private TextView dateView; 
	private TextView contentView;
	LinearLayout fontSizeLayout;
	private TextView commentButton;
	SeekBar fontSizeSeekBar;
	private HYShareActionProvider shareProvider;
	
	/**
	 * Assigned near the end of onCreateView only when an article was found; it stays null on
	 * section pages, and applyFontScale and the menu code test it because the text views are only
	 * looked up in that case.
	 */
	Article article;
	/**
	 * Backing list shared with commentAdapter; CommentsTask replaces its contents in place so the
	 * adapter shows the new comments.
	 */
	ArrayList comments;
	ListView listView;
	CommentAdapter commentAdapter;
	
	/**
	 * The "Article" key holds what type names: an Article for "Article", a Rubric for "ListItem",
	 * or the article link for "String". onCreateView reads it back according to that type.
	 */
	public static ArticleFragment newInstance(Object o,String type) {
		
		ArticleFragment articleFragment = new ArticleFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable ("Article", (Serializable) o);
		bundle.putString("Type", type);
		articleFragment.setArguments(bundle);
		
		return articleFragment;
	}
	
	public final void applyFontScale(int progress)
    {
    	// Each seek-bar step adds ten percent: progress 0 keeps the dimension sizes, and progress
    	// 3 gives 1.3, so a 20px title dimension becomes 26px.
    	float scale = 1 + (progress * 0.10f);
    	
    	if (article != null) {
    	
	    	// getDimension returns pixels, so the size is set in pixel units to keep it from being
	    	// scaled a second time.
	    	titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.article_title_text_size) * scale);
	    	dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.article_date_text_size) * scale);
	    	contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.article_content_text_size) * scale);
	    	commentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.article_comment_btn_text_size)*scale);
    	}
    }
	
	public final void loadComments(Article article)
	{		
		CharSequence text = "Chargement des commentaires, veuillez patienter svp";
		int duration = Toast.LENGTH_LONG;
		
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
		
		// The comments endpoint for an article is formed by appending the article link to the
		// comments base URL.
		String commentUrl = commentsUrl + article.getLink();
		// The fetch runs off the UI thread; CommentsTask then fills comments and scrolls to them,
		// or shows an error toast.
		new CommentsTask(this).execute(new String[]{commentUrl});
	} 
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {		
			
		p analytics = p.a((Context) getActivity());
		analytics.a("&cd", "Article");
		analytics.a(au.b().a());
		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	
		inflater.inflate(R.menu.main, menu);
		
		// Get the share provider to update the share intent
		if (article != null) {
			// The share provider is only looked up on article pages, so the share text always has
			// a title and category to use.
			MenuItem item = menu.findItem(R.id.action_share);
			shareProvider = (HYShareActionProvider)MenuItemCompat.getActionProvider(item);
			
			Intent intent = new Intent();
			if (article != null) {
		        intent.setAction(Intent.ACTION_SEND);
		        // Shares the title and the category as plain text, one per line.
		        intent.putExtra(Intent.EXTRA_TEXT, article.getTitle() + "\n" + article.getCategory());
		        intent.setType("text/plain");
		    }
			
		    shareProvider.setShareIntent(intent);
		    
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = null;
		String articleAbsoluteUrl = null;
		Article article = null;
		// How the "Article" argument is read depends on this value; the three branches below
		// handle "Article", "ListItem" and "String".
		String type = this.getArguments().getString("Type");
		
		context = getActivity();
		
		// Only the link is kept from the passed Article: the article is reloaded from the database
		// below, so a link the database lacks leads to the section layout.
		if (type.equals("Article"))
		{
			// Consider the argument as type "Article"
			article = (Article)this.getArguments().getSerializable("Article");
			
			articleAbsoluteUrl = article.getLink();
		}
		else if (type.equals("ListItem"))
		{
			Rubric rubric = ((Rubric)this.getArguments().getSerializable("Article"));
			
			// A visible rubric is not shown as an article; article stays null and the section
			// layout is used.
			if (!rubric.isVisible())
			{
				article = rubric.getArticle();
			}
			
		}
		else if (type.equals("String"))
		{
			// Consider the argument as the article link
			articleAbsoluteUrl = this.getArguments().getString("Article");
		}
		
		if (articleAbsoluteUrl != null)
		{
			// Get the article from database
			AppDatabaseHelper databaseHelper = new AppDatabaseHelper(getActivity());
			article = databaseHelper.getArticle(articleAbsoluteUrl);
			databaseHelper.close();
		}
				
		if (article != null)
		{
			rootView = inflater.inflate(R.layout.article_layout, container, false);
			
			// Add the listview header containing the article views
			listView = (ListView)rootView.findViewById(R.id.article_listview);
			// Inflated without a parent and added as a non-selectable header, so the article
			// occupies list position 0 and comments start at position 1.
			ViewGroup articleViewGroup = (ViewGroup) inflater.inflate(R.layout.article, null, false);
			listView.addHeaderView(articleViewGroup, null, false);
			
			// Create adapter for comments
			comments = new ArrayList();
			commentAdapter = new CommentAdapter(context, comments);
			listView.setAdapter(commentAdapter);
			    			
			fontSizeLayout = (LinearLayout)rootView.findViewById(R.id.fontsize);
		    
			fontSizeSeekBar = (SeekBar)fontSizeLayout.findViewById(R.id.fontsize_seekBar);
			
			// Set onclick for the 'Close' button
			fontSizeLayout.findViewById(R.id.close_seekbar).setOnClickListener(new CloseSeekBarListener(this));
			
		    // The same saved progress feeds the seek bar and the applyFontScale call below, so the
		    // bar and the text sizes match when the page opens.
		    int value = APApplication.getFontSizeScale(); // getting saved value for seekbar
		    fontSizeSeekBar.setProgress(value);
		    fontSizeSeekBar.setOnSeekBarChangeListener(new FontSizeListener(this)); 
			
			ImageView articleImage = (ImageView)rootView.findViewById(R.id.articleImage);
			
			String imageUrl = article.getImageUrl();
			if (imageUrl != null && !imageUrl.isEmpty())
			{
				// Bitmap sources are tried in order: the app cache, then the bitmap held by the
				// article, then a download task that fills the image view itself.
				Bitmap bitmap = APApplication.getCachedBitmap(imageUrl);
				if (bitmap == null)
					bitmap = article.getBitmap();
				if (bitmap != null)
				{
					articleImage.setImageBitmap(bitmap);
					
					// Set the image size dynamically
					articleImage.getViewTreeObserver().addOnGlobalLayoutListener(new ImageSizeListener(this, articleImage, bitmap));
				}
				else
				{
					new ImageDownloaderTask(getActivity(), articleImage, article, 2, true).execute(new String[]{imageUrl});
				}
			}
			else
			{
				// Without an image URL the view is set GONE so it leaves no gap above the title.
				articleImage.setMinimumWidth(0);
				articleImage.setVisibility(View.GONE);
			}
			
			titleView = (TextView)rootView.findViewById(R.id.article_title);
			titleView.setText(article.getTitle());
			Typeface boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
			titleView.setTypeface(boldTypeface);
			
			dateView = (TextView)rootView.findViewById(R.id.article_date);
			dateView.setText(article.getDate());
			
			contentView = (TextView)rootView.findViewById(R.id.article_content);
			contentView.setText(Html.fromHtml(article.getSummary()));
			Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
			contentView.setTypeface(regularTypeface);
			
			commentButton = (TextView) rootView.findViewById(R.id.comment_btn);
			commentButton.setText("Lire les (" + article.getCommentCount() + ") "+"commentaires");
			commentButton.setTypeface(regularTypeface);
			LinearLayout comment = (LinearLayout)rootView.findViewById(R.id.comment_img);
			// Must be assigned before applyFontScale, which does nothing while this field is null.
			this.article = article;
			applyFontScale(value);
			comment.setOnClickListener(new CommentsClickListener(this));
		}
		else
		{
			// No article to show: display the section layout
			rootView = inflater.inflate(R.layout.section, container, false);
		}
		
		// A section page has no article to size or share, so it adds no menu items.
		setHasOptionsMenu(this.article != null);
				
		return rootView;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		
		boolean handled = false;
		
		switch (item.getItemId()) {
		
			case R.id.action_changefontsize:
				// Toggles the font-size bar; only article pages, which have it, add this item.
				switch(fontSizeLayout.getVisibility()){
		
				// Only VISIBLE and GONE are switched; a bar in any other visibility state stays as
				// it is.
				case View.VISIBLE:
					fontSizeLayout.setVisibility(View.GONE);
					break;
				case View.GONE:
					fontSizeLayout.setVisibility(View.VISIBLE);
					break;
				}
				handled = true;
				break;
				
			case android.R.id.home:
				// The home button closes the hosting activity.
				this.getActivity().finish();
				handled = true;
				break;
			
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		
		return handled;
	}
	
}
