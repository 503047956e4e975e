/*
 * Opens the home feed, then the article pager on the home feed's ids. Checks that the first two
 * app-view hits logged under the GAV2 tag with the configured tracking id name the screens
 * Accueil, then Article.
 */
package com.beltavio.androidapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends PortalTest {

	@Test
	public void theHomeFeedAndAnArticleEachLogAScreenViewWithTheTrackingId() throws Exception {
		serve("editorial_json", "[" + article("edito-1", "Edito", 0) + "]");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.settle();
		Intent intent = new Intent(main, ArticlesPagerActivity.class).putExtra("news", ((HomeFragment) main.currentFragment).newsIds)
				.putExtra("Type", "String").putExtra("PageNumber", 0);
		Robolectric.buildActivity(ArticlesPagerActivity.class, intent).setup();
		Start.settle();

		List<String> screens = new ArrayList<>();
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GAV2")) {
			// Hits whose screen name starts with "com." are skipped; the regex keeps the text
			// after "&cd=" up to the next comma.
			if (hit.msg.contains("&t=appview") && hit.msg.contains("&tid=UA-00000000-1") && !hit.msg.contains("&cd=com.")) {
				screens.add(hit.msg.replaceAll(".*&cd=([^,]*),.*", "$1"));
			}
		}
		assertEquals("[Accueil, Article]", screens.subList(0, 2).toString());
	}
}
