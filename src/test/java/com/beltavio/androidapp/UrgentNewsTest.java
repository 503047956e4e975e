/*
 * Follows urgent headlines from download to panel. A fetch stores each headline once and posts a
 * single notification counting them. Opening that notification shows the urgent menu item with the
 * matching icon, and the panel lists the headlines. The second test checks when the fetch runs: it
 * needs Wi-Fi or refresh_wifi_only off, and at least five minutes since last_update_urgent_news.
 * The third test checks that repeated or incomplete input adds nothing.
 */
package com.beltavio.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavio.androidapp.utils.AppDatabaseHelper;
import com.beltavio.androidapp.utils.CommentsFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UrgentNewsTest extends PortalTest {

	/**
	 * Two headlines, u-1 and u-2, each with a title, headline and summary; the panel lists u-2's
	 * headline first.
	 */
	private static final String URGENT = "[{\"title\":\"u-1\",\"headline\":\"Seisme\",\"summary\":\"1797583500\"},"
			+ "{\"title\":\"u-2\",\"headline\":\"Crue de l'oued\",\"summary\":\"1797586800\"}]";

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Returns how many urgents getUrgents yields for the two flags, opening and closing a fresh
	 * helper on each call.
	 */
	private static int stored(boolean read, boolean notified) {
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(app());
		int count = dbHelper.getUrgents(read, notified).size();
		dbHelper.close();
		return count;
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void headlinesAreStoredNotifiedOnceThenListedAndMarkedReadInThePanel() throws Exception {
		serve("urgent_json", URGENT);
		Start.onWifi();
		Start.runServices();
		Start.fireAlarms();

		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		// A single notification carries both headlines, so its number is 2.
		assertEquals(2, notification.number);
		assertEquals(2, stored(true, true));
		assertEquals(0, stored(true, false));

		// The activity is built from the notification's own content intent, as tapping the
		// notification would start it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		Start.settle();
		MenuItem urgent = menuOf(main).findItem(R.id.action_urgent);
		assertTrue(urgent.isVisible());
		// The icon resource alert_2 matches the two stored headlines.
		assertEquals(R.drawable.alert_2, shadowOf(urgent.getIcon()).getCreatedFromResId());

		// Selecting the item once opens the panel, and the second selection below closes it.
		main.onOptionsItemSelected(urgent);
		assertEquals(View.VISIBLE, main.findViewById(R.id.urgent_layout).getVisibility());
		ListView panel = (ListView) main.findViewById(R.id.list_urgentinfos);
		assertEquals(2, panel.getCount());
		assertEquals("Crue de l'oued", ((TextView) panel.getAdapter().getView(0, null, panel).findViewById(R.id.urgent_headline)).getText().toString());
		assertEquals(0, stored(false, true));
		main.onOptionsItemSelected(urgent);
		assertEquals(View.GONE, main.findViewById(R.id.urgent_layout).getVisibility());
	}

	@Test
	public void fetchingWaitsForWifiUnlessAllowedAndForFiveMinutesAfterTheLastOne() throws Exception {
		serve("urgent_json", URGENT);
		// No onWifi() here, so with the default preference the alarm's fetch stores nothing.
		Start.runServices();
		Start.fireAlarms();
		assertEquals(0, stored(true, true));

		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("refresh_wifi_only", false)
				.putLong("last_update_urgent_news", System.currentTimeMillis() - 60000L).commit();
		Start.fireAlarms();
		assertEquals(0, stored(true, true));

		PreferenceManager.getDefaultSharedPreferences(app()).edit()
				.putLong("last_update_urgent_news", System.currentTimeMillis() - 301000L).commit();
		Start.fireAlarms();
		assertEquals(2, stored(true, true));
	}

	@Test
	public void aHeadlineOrAnArticleIsStoredOnceAndNothingIsStoredFromAnUnreadableAnswer() {
		CommentsFetcher.saveUrgentNews(app(), URGENT);
		// Saving the same answer twice still leaves two rows, one per headline.
		CommentsFetcher.saveUrgentNews(app(), URGENT);
		assertEquals(2, stored(true, true));

		// u-3 has no summary and the second item no title, and the count stays at 2.
		CommentsFetcher.saveUrgentNews(app(), "[{\"title\":\"u-3\",\"headline\":\"A\"},{\"headline\":\"sans titre\"}]");
		assertEquals(2, stored(true, true));
		// A single article without a link makes saveArticles return null and store nothing from
		// the list, not even n-1.
		assertNull(CommentsFetcher.saveArticles(app(), "[" + article("n-1", "Un", 0) + ",{\"title\":\"sans lien\"}]", "Nation"));
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(app());
		assertEquals(0, dbHelper.getArticlesByCategory("Nation").size());
		// Two articles with the same link are stored as one.
		CommentsFetcher.saveArticles(app(), "[" + article("Nation-1", "Un", 0) + "," + article("Nation-1", "Un", 0) + "]", "Nation");
		assertEquals(1, dbHelper.getArticlesByCategory("Nation").size());
		dbHelper.close();
	}
}
