/*
 * Checks start-up against a served home feed. Creating the application starts RefreshService and
 * then RefreshArticlesService. SplashScreen finishes and starts MainActivity, which shows
 * HomeFragment. The services are only taken off the started queue and never created, so the list's
 * first row comes from the screens' own fetch of the served file.
 */
package com.beltavio.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.beltavio.androidapp.model.Rubric;
import com.beltavio.androidapp.service.RefreshArticlesService;
import com.beltavio.androidapp.service.RefreshService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends PortalTest {

	@Test
	public void launchStartsBothRefreshServicesAndSplashOpensTheHomeFeed() throws Exception {
		// serve() also starts the portal on first use, so the feed has to exist before the splash
		// is built.
		serve("actualite_accueil_json", "[" + article("accueil-1", "Premier", 0) + "]");
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		// getNextStartedService removes each intent from the queue, so these two asserts also fix
		// the order of the starts.
		assertEquals(RefreshService.class.getName(), application.getNextStartedService().getComponent().getClassName());
		assertEquals(RefreshArticlesService.class.getName(), application.getNextStartedService().getComponent().getClassName());

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Idling every looper lets the splash's pending work run, after which it must already be
		// finishing.
		Start.settle();
		assertTrue(splash.isFinishing());
		MainActivity main = (MainActivity) Start.follow(splash);
		Start.settle();

		assertTrue(main.currentFragment instanceof HomeFragment);
		ListView list = (ListView) main.findViewById(R.id.view3_list);
		assertEquals("Premier", ((Rubric) list.getItemAtPosition(0)).getArticle().getTitle());
	}
}
