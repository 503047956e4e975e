/*
 * Drives the main screen's drawer by choosing a rubric row and the home row and by opening and
 * closing it, and checks the top banner's size and link at a 480dp width.
 */
package com.beltavio.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends PortalTest {

	@Test
	public void aRubricRowShowsThatRubricAndRowZeroTheHomeFeedAgain() throws Exception {
		// The rubric feed is served at its lowercased name, matching the URL RubricFragment
		// builds.
		serve("articles_categorie_json/nation", "[" + article("nation-1", "Loi votee", 4) + "]");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.settle();
		ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
		assertEquals("Nation", ((TextView) drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.title)).getText().toString());

		// Row 1 is the first rubric; the click swaps in a RubricFragment and sets the title to the
		// rubric's name.
		shadowOf(drawer).performItemClick(1);
		Start.settle();
		assertTrue(main.currentFragment instanceof RubricFragment);
		assertEquals("Nation", main.title);
		// One served article gives one list row.
		assertEquals(1, ((RubricFragment) main.currentFragment).getListAdapter().getCount());

		shadowOf(drawer).performItemClick(0);
		Start.settle();
		assertTrue(main.currentFragment instanceof HomeFragment);
		assertEquals("Accueil", main.title);
	}

	@Test
	@Config(qualifiers = "w480dp")
	public void openDrawerHidesTheMenuItemsAndTheLayoutHandlersWork() throws Exception {
		serve();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.settle();
		DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// Opens without animation; the toggle rebuilds the menu, which hides action_settings while
		// the drawer is open.
		drawerLayout.openDrawer(Gravity.LEFT, false);
		Start.settle();
		assertFalse(menuOf(main).findItem(R.id.action_settings).isVisible());
		drawerLayout.closeDrawer(Gravity.LEFT, false);
		Start.settle();
		assertTrue(menuOf(main).findItem(R.id.action_settings).isVisible());

		ImageView banner = (ImageView) main.findViewById(R.id.topAd);
		assertEquals(480, banner.getWidth());
		// TopAdLayoutListener sets the height to width * 50 / 320, here 480 * 50 / 320 = 75.
		assertEquals(480 * 50 / 320, banner.getHeight());
		// A tap on the banner starts a view intent on the site's address.
		banner.performClick();
		Intent site = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.studio.example/", site.getDataString());
	}
}
