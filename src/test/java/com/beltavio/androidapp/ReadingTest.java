/*
 * Exercises the article pager the way a rubric list opens it. The intent carries the list of
 * links, where a null entry is a section page, plus the index to open and the rubric. One test
 * checks that the seek-bar font level carries across pages and into a new pager, that a section
 * page does not handle the font item, that the share intent follows the shown article, and that
 * the swipe container shows only on the first opening. The other test checks the comments button
 * and its error toast.
 */
package com.beltavio.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltavio.androidapp.model.Author;
import com.beltavio.androidapp.utils.CommentsFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends PortalTest {

	/** Opens the pager as the home list does, on nation-2, with a section page between the two articles. */
	private ArticlesPagerActivity openSecondArticle() throws Exception {
		// With no files, serve() still starts the portal and points the HTTP proxy at it, so later
		// fetches reach the temporary folder.
		serve();
		// Both articles are stored directly under Nation, so the pager reads them without
		// downloading. The second summary is changed to carry an apostrophe, which must reach the
		// content view as written.
		CommentsFetcher.saveArticles(RuntimeEnvironment.getApplication(),
				"[" + article("nation-1", "Premier", 0) + "," + article("nation-2", "Second", 2).replace("Resume Second", "Resume L'essai") + "]", "Nation");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlesPagerActivity.class);
		// Index 2 is nation-2, matching PageNumber, and the null at index 1 is the section page
		// between the two articles.
		intent.putExtra("news", new ArrayList(Arrays.asList("nation-1", null, "nation-2")));
		intent.putExtra("PageNumber", 2);
		intent.putExtra("Type", "String");
		intent.putExtra("Rubric", "nation");
		ArticlesPagerActivity pager = Robolectric.buildActivity(ArticlesPagerActivity.class, intent).setup().get();
		Start.settle();
		return pager;
	}

	/**
	 * Reads the title size, in pixels, of whichever page the pager currently shows.
	 */
	private static float titleSize(ArticlesPagerActivity pager) {
		return ((TextView) page(pager).findViewById(R.id.article_title)).getTextSize();
	}

	@Test
	public void thePagerOpensOnTheArticleAndKeepsFontLevelAndShareIntentAcrossPages() throws Exception {
		ArticlesPagerActivity pager = openSecondArticle();
		assertEquals("Second", ((TextView) page(pager).findViewById(R.id.article_title)).getText().toString());
		assertEquals("Resume L'essai", ((TextView) page(pager).findViewById(R.id.article_content)).getText().toString());
		assertEquals(View.VISIBLE, pager.findViewById(R.id.action_swipe_container).getVisibility());
		// base is the unscaled title size, and level 3 is expected to scale it by 1.3; for
		// example, a 20 px title becomes 26 px.
		float base = pager.getResources().getDimension(R.dimen.article_title_text_size);

		SeekBar bar = (SeekBar) page(pager).findViewById(R.id.fontsize_seekBar);
		bar.setProgress(3);
		// The registered listener is also called directly, with fromUser true, as a drag would
		// report it.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3, true);
		assertEquals(base * 1.3f, titleSize(pager), 0.01f);
		// The level is read back from APApplication, and that static value is what the other pages
		// and the next pager see.
		assertEquals(3, APApplication.getFontSizeScale());

		// A section page offers neither the font nor the share item.
		pager.pager.setCurrentItem(1);
		Start.settle();
		// A false result means the activity did not handle the font item while the section page is
		// shown.
		assertFalse(shadowOf(pager).clickMenuItem(R.id.action_changefontsize));

		pager.pager.setCurrentItem(0);
		Start.settle();
		assertEquals("Premier", ((TextView) page(pager).findViewById(R.id.article_title)).getText().toString());
		// The first article also shows the 1.3 scale, so the level applies to each page and not
		// only to the one where it changed.
		assertEquals(base * 1.3f, titleSize(pager), 0.01f);
		// The share provider hands its intent to the support library's chooser model of that history file.
		Object chooser = ReflectionHelpers.callStaticMethod(Class.forName("android.support.v7.widget.ActivityChooserModel"), "get",
				ClassParameter.from(Context.class, pager), ClassParameter.from(String.class, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
		Intent share = ReflectionHelpers.callInstanceMethod(chooser, "getIntent");
		// The shared text is the shown article's title and its section on two lines: Premier, then
		// Nation.
		assertEquals("Premier\nNation", share.getStringExtra(Intent.EXTRA_TEXT));

		// A second pager in the same test keeps the stored font level but hides the swipe
		// container.
		ArticlesPagerActivity again = openSecondArticle();
		assertEquals(View.GONE, again.findViewById(R.id.action_swipe_container).getVisibility());
		assertEquals(base * 1.3f, titleSize(again), 0.01f);
	}

	@Test
	public void theCommentsButtonListsThePortalsCommentsAndAnUnreadableAnswerShowsTheErrorToast() throws Exception {
		ArticlesPagerActivity pager = openSecondArticle();
		// The answer is stored under the article's link, nation-2, which is the page currently
		// open.
		serve("commentaires_json/nation-2", "[{\"id\":1,\"author\":\"Lina\",\"date\":\"18/12/2026\",\"title\":\"Bravo\",\"body\":\"Tres bien\"},"
				+ "{\"id\":2,\"author\":\"Omar\",\"date\":\"18/12/2026\",\"title\":\"Non\",\"body\":\"Pas d'accord\"}]");
		// Fragment 2 is the nation-2 page; its comments list and adapter hold what the button
		// fetched.
		ArticleFragment article = ((ArticlePagerAdapter) pager.pager.getAdapter()).getFragment(2);
		page(pager).findViewById(R.id.comment_img).performClick();
		Start.settle();
		assertEquals(2, article.comments.size());
		// Row 1, the second comment, is built through the adapter directly instead of reading a
		// laid-out child.
		View row = article.commentAdapter.getView(1, null, article.listView);
		assertEquals("Omar", ((TextView) row.findViewById(R.id.comment_author)).getText().toString());
		assertEquals("Pas d'accord", ((TextView) row.findViewById(R.id.comment_body)).getText().toString());

		// An HTML answer cannot be read as the comments list, so the next press shows the toast
		// and leaves the two earlier comments untouched.
		serve("commentaires_json/nation-2", "<html>erreur</html>");
		page(pager).findViewById(R.id.comment_img).performClick();
		Start.settle();
		assertEquals("Il y a eu une erreur lors du téléchargement des commentaires", ShadowToast.getTextOfLatestToast());
		assertEquals("Lina", ((Author) article.comments.get(0)).author);
		assertEquals(2, article.comments.size());
	}
}
