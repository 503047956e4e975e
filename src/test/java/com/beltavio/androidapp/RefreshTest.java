/*
 * Covers the periodic article refresh. The sync interval preference is kept as minutes in a string
 * and turns into a repeating alarm. Firing that alarm stores the served feeds in the database, and
 * a rubric list already on screen picks up the new rows. The second test checks the settings
 * screen's summaries for the interval and the update times. It also checks that each interval
 * change stops and starts RefreshArticlesService once, leaving one 15-minute alarm, or none for
 * -1.
 */
package com.beltavio.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.beltavio.androidapp.model.Article;
import com.beltavio.androidapp.service.RefreshArticlesService;
import com.beltavio.androidapp.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest extends PortalTest {

	@Test
	public void theAlarmRefreshesEveryFeedIntoTheStoreAndTheShownRubricReloads() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Fifteen minutes is 15 × 60 × 1000 = 900000 ms, the interval the alarm check below looks
		// for.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_syncConnectionType", "15").commit();
		serve("news_la_une_json", "[" + article("une-1", "Une", 0) + "]");
		Start.onWifi();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Side-menu item 1 opens a RubricFragment, and its list starts empty because only the
		// front-page feed is served so far.
		shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(1);
		Start.settle();
		ListView rubric = ((RubricFragment) main.currentFragment).getListView();
		assertEquals(0, rubric.getCount());

		// The Nation feed is served only now, so the list can change only through the refresh.
		serve("articles_categorie_json/nation", "[" + article("nation-1", "Loi", 0) + "]");
		Start.runServices();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertTrue(alarms.getScheduledAlarms().stream().anyMatch(alarm -> alarm.getIntervalMs() == 900000L));
		// Firing runs the services the alarm starts. The front-page feed is stored under its file
		// name as category, and the Nation feed under its section name.
		Start.fireAlarms();

		AppDatabaseHelper dbHelper = new AppDatabaseHelper(app);
		assertEquals("Nation", ((Article) dbHelper.getArticlesByCategory("Nation").get(0)).getSection());
		assertEquals(1, dbHelper.getArticlesByCategory("news_la_une_json").size());
		dbHelper.close();
		// The list that was already shown now counts the new article without being reopened.
		assertEquals(1, rubric.getCount());
	}

	@Test
	public void settingsShowEntriesAndDatesAndAChangedIntervalRestartsTheRefresh() throws Exception {
		// A fixed time in milliseconds stored as the urgent update time, so the expected summary
		// can be formatted from the same value.
		long urgentUpdate = 1797583500000L;
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("last_update_urgent_news", urgentUpdate).commit();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListPreference interval = (ListPreference) settings.findPreference("pref_syncConnectionType");
		// No interval is stored yet, so the summary shows the entry for the default value.
		assertEquals("Jamais", interval.getSummary());
		String date = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss").format(new Date(urgentUpdate));
		// The urgent time has a stored value and is shown formatted, while preference 6 has none
		// stored and shows Jamais.
		assertEquals("Dernière mise à jour : " + date, settings.getPreferenceScreen().getPreference(5).getSummary());
		assertEquals("Dernière mise à jour : Jamais", settings.getPreferenceScreen().getPreference(6).getSummary());

		// Drains the starts made when the application was created, so restarted() sees only what
		// the interval change causes.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
		interval.setValue("15");
		Start.settle();
		assertEquals("Toutes les 15 minutes", interval.getSummary());
		ServiceController refresh = restarted(null);
		// The newly created service sets exactly one 900000 ms alarm.
		assertEquals(1, articleAlarms());
		// A background run writes its time while the screen is open.
		PreferenceManager.getDefaultSharedPreferences(settings).edit().putLong("last_update_articles_news", urgentUpdate).commit();

		// With -1, the restarted service leaves no 900000 ms alarm.
		interval.setValue("-1");
		refresh = restarted(refresh);
		assertEquals(0, articleAlarms());
		interval.setValue("15");
		restarted(refresh);
		assertEquals(1, articleAlarms());
	}

	/**
	 * Counts only alarms that repeat every 900000 ms, so alarms the app sets with other intervals
	 * do not change the totals.
	 */
	private static long articleAlarms() {
		AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		return shadowOf(alarmManager).getScheduledAlarms().stream().filter(alarm -> alarm.getIntervalMs() == 900000L).count();
	}

	/** Checks that the settings restarted the article refresh, and restarts it as the system does. */
	private static ServiceController restarted(ServiceController running) {
		// The settings must stop the service before starting it again. The previous instance is
		// then destroyed and a new one created, so the alarms counted next come from the new
		// instance's creation.
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		assertEquals(RefreshArticlesService.class.getName(), application.getNextStoppedService().getComponent().getClassName());
		assertEquals(RefreshArticlesService.class.getName(), application.getNextStartedService().getComponent().getClassName());
		// A second queued start would mean one interval change started the service twice.
		assertTrue(application.getNextStartedService() == null);
		if (running != null) {
			running.destroy();
		}
		return Robolectric.buildService(RefreshArticlesService.class).create();
	}
}
