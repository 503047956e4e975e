/*
 * Tests a rubric list backed by the served category feed. Rows show the title and comment count,
 * plus a summary when summary_enabled is on, and a tap opens the pager on the tapped article. An
 * article image is downloaded into the memory cache, kept with the stored article, and shown in
 * its row. A refresh shows the portal's new answer or, once the feed is gone, the last one stored.
 * openRubric places a Sport RubricFragment in MainActivity's frame and makes it the current
 * fragment, so the tests' refresh calls reach it.
 */
package com.beltavio.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavio.androidapp.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RubricTest extends PortalTest {

	private ListView openRubric(MainActivity main) {
		RubricFragment rubric = new RubricFragment();
		Bundle args = new Bundle();
		// The tests serve this rubric's feed at articles_categorie_json/sport.
		args.putString("Rubric", "Sport");
		rubric.setArguments(args);
		// The fragment is added here rather than through the side menu, so currentFragment is set
		// by hand; the tests reach the fragment through it.
		main.currentFragment = rubric;
		// commitNow creates the fragment's view at once, and settle() then lets its load finish.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, rubric).commitNow();
		Start.settle();
		return rubric.getListView();
	}

	@Test
	public void aRubricListsItsArticlesWithSummariesByTheSettingAndATapOpensThePager() throws Exception {
		serve("articles_categorie_json/sport", "[" + article("sport-1", "Victoire", 7) + "," + article("sport-2", "Defaite", 0) + "]");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = openRubric(main);

		// The row is built from the adapter so the first article's views can be read without
		// relying on layout.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Victoire", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
		assertEquals("7", ((TextView) row.findViewById(R.id.row_comments_text)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.row_subtitle).getVisibility());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("summary_enabled", false).commit();
		((RubricFragment) main.currentFragment).refresh();
		Start.settle();
		// The laid-out child is checked because refresh() rebuilds the rows with the new setting.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.row_subtitle).getVisibility());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("summary_enabled", true).commit();
		((RubricFragment) main.currentFragment).refresh();
		Start.settle();
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.row_subtitle).getVisibility());

		// Tapping row 1 queues a pager intent. The pager built from it must open on index 1 with
		// the second article.
		shadowOf(list).performItemClick(1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ArticlesPagerActivity pager = (ArticlesPagerActivity) Robolectric.buildActivity(ArticlesPagerActivity.class, intent).setup().get();
		Start.settle();
		assertEquals(1, pager.pager.getCurrentItem());
		assertEquals("Defaite", ((TextView) page(pager).findViewById(R.id.article_title)).getText().toString());
	}

	@Test
	public void anArticleImageIsDownloadedCachedKeptWithTheStoredArticleAndShown() throws Exception {
		// The image URL names another host, but the proxy set by serve() sends the request to the
		// portal, which finds images/sport.png in the temporary folder.
		String url = "http://www.newsportal.example/images/sport.png";
		serve("articles_categorie_json/sport", "[" + article("sport-1", "Victoire", 7).replace("\"imageUrl\":\"\"", "\"imageUrl\":\"" + url + "\"") + "]");
		new File(folder.getRoot(), "images").mkdir();
		// A real PNG is copied so the app receives an image it can decode.
		Files.copy(new File("stubs/portal/data/images/une-1.png").toPath(), new File(folder.getRoot(), "images/sport.png").toPath());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = openRubric(main);

		// The cached Bitmap must be the very object shown in the row, and the stored article must
		// also carry its bytes.
		Bitmap bitmap = APApplication.getCachedBitmap(url);
		assertNotNull(bitmap);
		assertNotNull(((Article) list.getItemAtPosition(0)).getImageBytes());
		ImageView image = (ImageView) list.getChildAt(0).findViewById(R.id.row_image);
		assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());

		// After a refresh, again with the portal unreachable and the memory cache empty: the image comes from the store.
		((RubricFragment) main.currentFragment).refresh();
		Start.settle();
		stopPortal();
		((LruCache) ReflectionHelpers.getStaticField(APApplication.class, "bitmapCache")).evictAll();
		list = openRubric(main);
		image = (ImageView) list.getChildAt(0).findViewById(R.id.row_image);
		// Only the width is compared, since a bitmap decoded again from the stored bytes is a new
		// object.
		assertEquals(bitmap.getWidth(), ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	/**
	 * Joins each shown article as title, space, comment count and semicolon; for example, the
	 * second answer gives Nul 0;Victoire 12;.
	 */
	private static String titlesAndCounts(ListView list) {
		String shown = "";
		for (int i = 0; i < list.getCount(); i++) {
			Article article = (Article) list.getItemAtPosition(i);
			shown += article.getTitle() + " " + article.getCommentCount() + ";";
		}
		return shown;
	}

	@Test
	public void aRefreshShowsThePortalsNewAnswerAndWhenItHasNoneTheLastOneStored() throws Exception {
		serve("articles_categorie_json/sport", "[" + article("sport-1", "Victoire", 7) + "," + article("sport-2", "Defaite", 0) + "]");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = openRubric(main);

		// The new answer adds sport-3, drops sport-2 and raises sport-1 from 7 to 12 comments. The
		// list must follow the portal's order and values without the old rows mixed in.
		serve("articles_categorie_json/sport", "[" + article("sport-3", "Nul", 0) + "," + article("sport-1", "Victoire", 12) + "]");
		// The refresh goes through the options menu item that MainActivity keeps, as a tap on it
		// would.
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuOf(main).findItem(R.id.action_refresh));
		Start.settle();
		assertEquals("Nul 0;Victoire 12;", titlesAndCounts(list));

		// With the file deleted the portal has no answer for this rubric.
		new File(folder.getRoot(), "articles_categorie_json/sport").delete();
		((RubricFragment) main.currentFragment).refresh();
		Start.settle();
		assertEquals("Nul 0;Victoire 12;", titlesAndCounts(list));
	}
}
