/*
 * Serves every home section, opens the main screen and checks the slider, the order of the list
 * rows, opening an article from a row, the refresh button, and the fallback to stored articles
 * when a feed goes missing. openHome is the shared setup: two top news, one editorial, two home
 * items and twelve dépêches.
 */
package com.beltavio.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavio.androidapp.model.Article;
import com.beltavio.androidapp.model.Rubric;
import com.beltavio.androidapp.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends PortalTest {

	private MainActivity openHome() throws Exception {
		StringBuilder depeches = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			depeches.append(i > 1 ? "," : "").append(article("depeche-" + i, "Depeche " + i, 0));
		}
		serve("news_la_une_json", "[" + article("une-1", "Une un", 0) + "," + article("une-2", "Une deux", 0) + "]",
				"editorial_json", "[" + article("edito-1", "Edito", 0) + "]",
				"actualite_accueil_json", "[" + article("accueil-1", "Accueil un", 2) + "," + article("accueil-2", "Accueil deux", 0) + "]",
				"articles_categorie_json/depeches", "[" + depeches + "]");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.settle();
		return main;
	}

	private static ArrayList titles(ListView list) {
		ArrayList titles = new ArrayList();
		for (int i = 0; i < list.getCount(); i++) {
			Rubric row = (Rubric) list.getItemAtPosition(i);
			// Separator rows carry no article and are listed as "-".
			titles.add(row.getArticle() == null ? "-" : row.getArticle().getTitle());
		}
		return titles;
	}

	@Test
	public void homeShowsSliderAndRowsInKeyOrderAndATapOpensThatArticle() throws Exception {
		MainActivity main = openHome();
		HomeFragment home = (HomeFragment) main.currentFragment;
		ViewPager slider = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(2, slider.getAdapter().getCount());
		assertEquals("Une un", ((TextView) slider.getChildAt(0).findViewById(R.id.view1_column_title)).getText().toString());

		ListView list = (ListView) main.findViewById(R.id.view3_list);
		ArrayList titles = titles(list);
		// Home items come first, then the editorial, a separator row and the dépêches, the order
		// of the key ranges 100, 200 and 300 that SectionLoadTask uses.
		assertEquals("[Accueil un, Accueil deux, Edito, -, Depeche 1]", titles.subList(0, 5).toString());
		assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());

		// Row 2 is Edito; its position is passed on as the pager's start page.
		shadowOf(list).performItemClick(2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("PageNumber", -1));
		ArticlesPagerActivity pager = (ArticlesPagerActivity) Robolectric.buildActivity(ArticlesPagerActivity.class, intent).setup().get();
		Start.settle();
		assertEquals(2, pager.pager.getCurrentItem());
		assertEquals("Edito", ((TextView) page(pager).findViewById(R.id.article_title)).getText().toString());
		// newsIds follows the list rows, so the separator's slot holds null.
		assertNull(home.newsIds.get(3));

		// The slider's timer stops with home's view.
		shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(1);
		Start.settle();
		// java.util.Timer rejects new tasks with IllegalStateException once it is cancelled.
		assertThrows(IllegalStateException.class, () -> home.timer.schedule(new AutoScrollTask(home, null, null), 60000L));
	}

	/**
	 * Only the pages the ViewPager has attached are its children, so the test checks membership
	 * rather than the full order.
	 */
	private static ArrayList sliderTitles(ViewPager slider) {
		ArrayList titles = new ArrayList();
		for (int i = 0; i < slider.getChildCount(); i++) {
			titles.add(((TextView) slider.getChildAt(i).findViewById(R.id.view1_column_title)).getText().toString());
		}
		return titles;
	}

	@Test
	public void theActualiserButtonShowsThePortalsNewAnswerAndA404ShowsTheLastOneStored() throws Exception {
		MainActivity main = openHome();
		ListView list = (ListView) main.findViewById(R.id.view3_list);
		ViewPager slider = (ViewPager) main.findViewById(R.id.pager);
		// 2 home items + Edito and the separator + 10 of the 12 dépêches; "Depeche 10" at index 12
		// below shows that the first ten are kept.
		assertEquals(2 + 2 + 10, list.getCount());

		serve("news_la_une_json", "[" + article("une-3", "Une trois", 0) + "," + article("une-1", "Une un", 0) + "]",
				"actualite_accueil_json", "[" + article("accueil-2", "Accueil deux", 5) + "]");
		ViewGroup content = (ViewGroup) main.findViewById(R.id.frame_container).getParent();
		// The Actualiser button is the last child of the content view holding frame_container.
		content.getChildAt(content.getChildCount() - 1).performClick();
		Start.settle();
		// The home section now has one item, so the count drops by one.
		assertEquals(1 + 2 + 10, list.getCount());
		assertEquals("[Accueil deux, Edito, -]", titles(list).subList(0, 3).toString());
		assertEquals("Depeche 10", titles(list).get(12));
		assertEquals(5, ((Rubric) list.getItemAtPosition(0)).getArticle().getCommentCount());
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(main);
		// The new comment count also replaced the stored row.
		assertEquals(5, dbHelper.getArticle("accueil-2").getCommentCount());
		dbHelper.close();
		assertTrue(sliderTitles(slider).contains("Une trois"));
		assertFalse(sliderTitles(slider).contains("Une deux"));

		// With the top news file gone, the portal gives nothing readable, so the slider falls back
		// to the copy stored by the last refresh, with Une trois first.
		new File(folder.getRoot(), "news_la_une_json").delete();
		((HomeFragment) main.currentFragment).refresh();
		Start.settle();
		assertEquals(2, slider.getAdapter().getCount());
		assertEquals("Une trois", ((Article) ((HomeFragment) main.currentFragment).sliderArticles.get(0)).getTitle());
	}
}
