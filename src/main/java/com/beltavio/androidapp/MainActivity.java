/*
 * Hosts the drawer navigation. Each drawer row swaps the content frame to the home feed (row 0) or
 * to a rubric feed keyed by categories_keys, and updates the title and the action bar icon. It
 * also keeps an urgent-news panel and an action bar shortcut whose icon shows the unread count.
 * Both read AppDatabaseHelper and need the options menu to exist, so notification extras that
 * arrive at launch are parked in pendingExtras until onCreateOptionsMenu runs. Refresh completion
 * broadcasts reach refreshReceiver only between onStart and onStop.
 */
package com.beltavio.androidapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.beltavio.androidapp.adapter.CategoryAdapter;
import com.beltavio.androidapp.adapter.UrgentNewsAdapter;
import com.beltavio.androidapp.model.Headline;
import com.beltavio.androidapp.model.Keyword;
import com.beltavio.androidapp.utils.AppDatabaseHelper;

import java.text.Normalizer;
import java.util.ArrayList;

/* Main activity. Sliding drawer navigation menu */
public class MainActivity extends ActionBarActivity {
	CharSequence title;

	// Category arrays
	private String[] categoryNames;
	/**
	 * Parallel to categoryNames: drawer row i shows categoryNames[i] and selecting it uses
	 * categoryKeys[i], so both arrays need the same order and at least the same length.
	 */
	private String[] categoryKeys;

	// Data structures
	private ArrayList categories;
	/**
	 * The same list object is handed to UrgentNewsAdapter in onCreate; the reload paths clear and
	 * refill it instead of reassigning it, then notify the adapter.
	 */
	ArrayList urgentNews = new ArrayList();

	// Views
	private DrawerLayout drawerLayout;
	private ListView slidingMenuList;
	private ListView urgentList;
	private LinearLayout urgentLayout;

	// Adapters
	private CategoryAdapter categoryAdapter;
	private UrgentNewsAdapter urgentAdapter;

	// Drawer menu toggle
	private ActionBarDrawerToggle drawerToggle;

	// Refresh complete receiver
	private BroadcastReceiver refreshReceiver;

	// Action Bar
	private ActionBar actionBar;
	/**
	 * Set in onCreateOptionsMenu; showUrgentCount and updateUrgentMenu dereference it, so they
	 * must not run before the menu is created.
	 */
	private Menu menu;

	// Pending urgent news notification parameters
	Bundle pendingExtras = null;

	/**
	 * onPrepareOptionsMenu applies this flag to the urgent item each time the menu is prepared, so
	 * it overrides any visibility set directly on the item.
	 */
	private boolean hasUrgentNews = false;

	// Current fragment shown in the tabs view
	Fragment currentFragment = null;

	// Drawer item click listener
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override 
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			// Forwards the tapped row position unchanged to selectItem.
			selectItem(position);
		}
	}

	/* Load urgent news into urgent news fragment */
	private void reloadUrgentNews() {
		// Clears and refills the shared list in place so the adapter sees the new rows after
		// notifyDataSetChanged; every loaded headline is passed to markUrgentRead before the
		// helper is closed.
		urgentNews.clear();

		// Load urgent news from DB
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(getBaseContext());
		urgentNews.addAll(dbHelper.getUrgents(true, true));

		// Mark read urgent news
		for (int i = 0; i < urgentNews.size(); i++) {
			dbHelper.markUrgentRead((Headline) urgentNews.get(i));
		}

		dbHelper.close();

		urgentAdapter.notifyDataSetChanged();		
	}

	/**
	 * A count of 0 or less changes nothing and leaves the item and hasUrgentNews as they were.
	 * Counts above 10 use alert_10plus; otherwise the drawable is looked up by name, so 3 selects
	 * alert_3 and 10 selects alert_10.
	 */
	private void showUrgentCount(int urgentCount) {
		int resID;

		if (urgentCount > 0) {
			// Remember that there are some urgent news
			hasUrgentNews = true;

			// Show urgent item
			MenuItem item = menu.findItem(R.id.action_urgent);
			item.setVisible(true);

			// Set icon
			if (urgentCount > 10) {
				resID = R.drawable.alert_10plus;
				item.setIcon(resID);
			} else {
				resID = getResources().getIdentifier("alert_" + urgentCount, "drawable", this.getPackageName());
				item.setIcon(resID);
			}

			Log.i("Notification", "number of urgent news:" + urgentCount);
		}
	}

	/* Parse bundle from notification intent */
	private void handleNotificationBundle(Bundle bundle) {		
		// Null bundles, as from a plain launch or after pendingExtras is cleared, are ignored. A
		// bundle without NotificationNumber yields 0, so the shortcut is left unchanged.
		if (bundle != null) {
			int urgentNewsCount = bundle.getInt("NotificationNumber");

			// Reload urgent news
			urgentNews.clear();

			AppDatabaseHelper dbHelper = new AppDatabaseHelper(getBaseContext());
			this.urgentNews.addAll(dbHelper.getUrgents(true, true));
			dbHelper.close();

			urgentAdapter.notifyDataSetChanged();

			// Update urgent news shortcut
			showUrgentCount(urgentNewsCount);
		}
	}

	/**
	 * Unlike showUrgentCount, this can also hide the item and clear hasUrgentNews when the list is
	 * empty.
	 */
	private void updateUrgentMenu(ArrayList headlines) {
		if (headlines.size() > 0) {
			hasUrgentNews = true;
			// Show urgent item
			menu.findItem(R.id.action_urgent).setVisible(true);
		} else {
			hasUrgentNews = false;
			// Hide urgent item
			menu.findItem(R.id.action_urgent).setVisible(false);
		}
	}


	/* Menu item click */
	final void selectItem(int position) {
		Fragment fragment = null;
		// The key is read for every position, including 0, and becomes the screen title and the
		// source of the icon name.
		String rubric = categoryKeys[position];

		switch (position) {
			case 0:
				// Show home
				fragment = new HomeFragment();
				break;
			default:
				// Show other rubric
				fragment = new RubricFragment();
				Bundle args = new Bundle();
				args.putString("Rubric", rubric);
				fragment.setArguments(args);
				break;
		}

		if (fragment != null) {
			currentFragment = fragment;
			FragmentManager fragmentManager = getSupportFragmentManager();
			// replace removes whatever fragment is in frame_container, so only one feed is
			// attached at a time; currentFragment tracks it for Resfresh and onPrepareOptionsMenu.
			fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
			slidingMenuList.setItemChecked(position, true);
			slidingMenuList.setSelection(position);
			setTitle(rubric);

			// Create an icon name based on the rubric
			String iconName = Normalizer.normalize(rubric.toLowerCase(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");

			// Update icon
			try {
				// The icon name is the key lowercased and split by NFD into base letters plus
				// combining accents, with all non-ASCII characters then dropped, so a key of
				// Économie looks up the drawable economie; a name with no matching drawable gives
				// id 0.
				int resID = getResources().getIdentifier(iconName, "drawable", this.getPackageName());
				actionBar.setIcon(resID);
			} catch (Exception e) {
				Log.e("Action bar logo image", e.getMessage());
			}

			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			Log.e("MainActivity", "Error in creating fragment");
			Toast.makeText(getApplicationContext(), "Home Fragment", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The public single-View-parameter signature is the form a layout onClick attribute calls; it
	 * opens a fixed web address with ACTION_VIEW.
	 */
	public void OpenUri(View view){  
		Uri uri = Uri.parse("http://www.studio.example/");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * Forwards the refresh to whichever feed fragment is current; when currentFragment is null or
	 * of another type, only the toast appears.
	 */
	public void Resfresh(View view){  
		Toast.makeText(getBaseContext(), "test", Toast.LENGTH_SHORT).show();

		// Forward event to current fragment
		if (currentFragment instanceof RubricFragment) {
			((RubricFragment)currentFragment).refresh();
		} else if (currentFragment instanceof HomeFragment) {
			((HomeFragment)currentFragment).refresh();
		}
	}	

	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Menu toggle change
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Builds the drawer from the category arrays and loads urgent news for the panel. It selects
	 * the home row only on a fresh start, because after recreation the fragment manager restores
	 * the previous content fragment. Launch extras are only stored in pendingExtras here: handling
	 * them updates menu items, and the menu is created later in onCreateOptionsMenu.
	 */
	@Override
	protected void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);

		// Refresh complete intent event receiver
		refreshReceiver = new RefreshReceiver(this);

		// Save pending bundle
		pendingExtras = getIntent().getExtras();					

		// Init title and navigation tree items
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);

		title = getTitle();
		categoryNames = getResources().getStringArray(R.array.categories_items);
		categoryKeys = getResources().getStringArray(R.array.categories_keys);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		slidingMenuList = (ListView) findViewById(R.id.list_slidermenu);

		// Initialize categories
		categories = new ArrayList();
		// Drawer rows are built from display names only; categoryKeys is consulted later by
		// position.
		for (int i = 0; i < categoryNames.length; i++) {
			categories.add(new Keyword(categoryNames[i]));
		}      

		slidingMenuList.setOnItemClickListener(new DrawerItemClickListener());

		// Add list to sliding menu
		categoryAdapter = new CategoryAdapter(getApplicationContext(), categories);
		slidingMenuList.setAdapter(categoryAdapter);

		// Load from DB urgent news
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(getBaseContext());
		// Assigned before the adapter is built, so this result list is the instance that the
		// reload paths later clear and refill.
		urgentNews = dbHelper.getUrgents(true, true);
		dbHelper.close();

		// Add list to urgent news view
		urgentAdapter = new UrgentNewsAdapter(getBaseContext(), urgentNews);
		urgentLayout = (LinearLayout) findViewById(R.id.urgent_layout);
		urgentList = (ListView) urgentLayout.findViewById(R.id.list_urgentinfos);
		urgentList.setAdapter(urgentAdapter);

		// Enable back button in the app bar
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// Create drawer menu toggle
		drawerToggle = new MainDrawerToggle(this, this, drawerLayout);

		// Set listener on drawer
		drawerLayout.setDrawerListener(drawerToggle);

		if (savedBundle == null) {
			// Select the first item
			selectItem(0);
		}  

		final ImageView topAdImage = (ImageView) findViewById(R.id.topAd);

		ViewTreeObserver vto = topAdImage.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new TopAdLayoutListener(this, topAdImage));
	}


	/**
	 * Order matters here. The menu reference is stored first because both urgent helpers use it,
	 * and pendingExtras is cleared after handling so that a launch notification is applied once,
	 * not on every menu rebuild.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		this.menu = menu;
		// Show or hide the urgent menu item
		this.updateUrgentMenu(urgentNews);

		// Get number of unread urgent news and update icon
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(getBaseContext());
		int urgentCount = dbHelper.getUrgents(false, true).size();
		dbHelper.close();
		showUrgentCount(urgentCount);

		// Handle pending notification bundle if any
		handleNotificationBundle(pendingExtras);
		pendingExtras = null;

		return true;
	}

	@Override 
	protected void onNewIntent(Intent intent){
		// Handle intent when coming from notification
		handleNotificationBundle(intent.getExtras());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Toggle menu
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Handle action buttons
		switch (item.getItemId()) {
			case R.id.action_urgent:
				// The action toggles the panel. When the panel is hidden, it reloads and marks the
				// urgent news, switches to the inactive icon and shows the panel; otherwise it
				// only hides the panel.
				if (this.urgentLayout.getVisibility() == View.GONE) {
					// Show urgent news
					reloadUrgentNews();

					// Hide urgent item
					this.updateUrgentMenu(urgentNews);

					// Change icon
					item.setIcon(R.drawable.icon_breaking_news_inactive);

					// Show urgent news view
					this.urgentLayout.setVisibility(View.VISIBLE);
				} else {
					// Close urgent news
					this.urgentLayout.setVisibility(View.GONE);
				}
				return true;
				// Launch settings activity 
			case R.id.action_settings:
				Intent intent = new Intent(this, SettingsActivity.class);
				startActivity(intent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	@Override 
	protected void onPostCreate(Bundle savedState) {
		super.onPostCreate(savedState);
		//Synchronize toggle state with actual drawer state
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hide action items if the drawer is open
		boolean drawerOpen = drawerLayout.isDrawerOpen(Gravity.LEFT);
		MenuItem settingsItem = menu.findItem(R.id.action_settings);
		settingsItem.setVisible(!drawerOpen);

		// Refresh items belong to the feed fragments, and each is null-checked because the
		// fragment may not have set it.
		if (currentFragment instanceof RubricFragment) {
			MenuItem refreshItem = ((RubricFragment) currentFragment).refreshItem;
			if (refreshItem != null) {
				refreshItem.setVisible(!drawerOpen);
			}
		} else if (currentFragment instanceof HomeFragment) {
			MenuItem refreshItem = ((HomeFragment) currentFragment).refreshItem;
			if (refreshItem != null) {
				refreshItem.setVisible(!drawerOpen);
			}
		}

		MenuItem urgentItem = menu.findItem(R.id.action_urgent);
		urgentItem.setVisible(hasUrgentNews);

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * refreshReceiver is registered for the REFRESH_PROCESSED action here and removed with the
	 * same receiver in onStop, which keeps registrations balanced across start and stop cycles.
	 */
	@Override
	protected void onStart() {
		// Start activity event listener
		android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
				new IntentFilter("com.beltavio.androidapp.NewsFetcherService.REFRESH_PROCESSED"));

		// Set the tracking id
		com.google.a.a.a.p.a((Context) this).a("&tid", getResources().getString(R.string.ga_trackingId));
		super.onStart();
	}

	@Override 
	protected void onStop() {
		// Finish activity event listener
		android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		// End tracking
		com.google.a.a.a.p.a((Context) this).a();
		super.onStop();
	}


	/**
	 * Keeps the title in the field and pushes it to the support action bar; selectItem relies on
	 * this when switching rubric.
	 */
	@Override 
	public void setTitle(CharSequence title) {
		this.title = title;
		getSupportActionBar().setTitle(this.title);
	}


}
