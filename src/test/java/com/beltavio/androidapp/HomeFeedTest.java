package com.beltavio.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavio.androidapp.model.Rubric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		assertEquals("[Accueil un, Accueil deux, Edito, -, Depeche 1]", titles.subList(0, 5).toString());
		assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());

		shadowOf(list).performItemClick(2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("PageNumber", -1));
		ArticlesPagerActivity pager = (ArticlesPagerActivity) Robolectric.buildActivity(ArticlesPagerActivity.class, intent).setup().get();
		Start.settle();
		assertEquals(2, pager.pager.getCurrentItem());
		assertEquals("Edito", ((TextView) page(pager).findViewById(R.id.article_title)).getText().toString());
		assertNull(home.newsIds.get(3));
	}

	@Test
	public void aRefreshKeepsOneRowPerKeyAndAtMostTenDepeches() throws Exception {
		MainActivity main = openHome();
		ListView list = (ListView) main.findViewById(R.id.view3_list);
		assertEquals(2 + 2 + 10, list.getCount());

		((HomeFragment) main.currentFragment).refresh();
		Start.settle();
		assertEquals(2 + 2 + 10, list.getCount());
		assertEquals("Depeche 10", titles(list).get(13));
	}
}
