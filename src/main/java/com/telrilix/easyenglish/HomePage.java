/*
 * Main screen: a toolbar, a navigation drawer and a tabbed ViewPager of practice, review, quiz and
 * progress pages. onCreate builds the drawer first. It then builds the tabs, which also find the
 * favorites and rewards tab positions. Last, it registers local broadcast receivers, and whether
 * the favorites receiver is registered depends on those positions. Each broadcast posts a refresh
 * of fragments fetched from the pager adapter. Two seconds after the tabs are built, ads load and
 * billing starts; a purchase removes the remove-ads drawer entry. A drawer tap is only acted on
 * once the drawer has finished closing.
 */
package com.telrilix.easyenglish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrilix.adapters.DrawerAdapter;
import com.telrilix.adapters.HomePagerAdapter;
import com.telrilix.dialogs.UpdatesDialog;
import com.telrilix.models.FolderItem;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.utils.AppConfig;
import com.telrilix.utils.AppUtils;
import com.telrilix.utils.DrawerItemsLoader;
import com.inapp.billing.util.BillingHelper;
import com.inapp.billing.util.BillingListener;
import com.inapp.billing.util.BillingLog;
import com.inapp.billing.util.IabUtil;

import java.util.ArrayList;

/**
 * BillingHelper reports setup, inventory and purchase outcomes back to this activity through the
 * on* callbacks below.
 */
public class HomePage extends AppCompatActivity implements BillingListener {

	private static final String TAG = HomePage.class.getSimpleName();

	/**
	 * Static, so it outlives a single instance; it is reset when a drawer item runs and in
	 * onDestroy.
	 */
	public static int backPressCount = 0;
	/**
	 * Number of tabs, taken from menuItems in setupTabs; it also sets the offscreen page limit and
	 * the choice of tab mode.
	 */
	int pageCount = 0;
	private ViewPager viewPager;
	private Handler handler;
	private Toolbar toolbar;
	private TabLayout tabLayout;
	/**
	 * Tab definitions, from the launching intent's "List" extra if there is one, otherwise from
	 * AppUtils.
	 */
	private ArrayList<FolderItem> menuItems;

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private RelativeLayout drawerContainer;
	private ActionBarDrawerToggle drawerToggle;
	private DrawerAdapter drawerAdapter;
	/**
	 * Kept in sync by the drawer toggle callbacks; toggleDrawer and closeDrawer decide from this
	 * flag rather than asking the DrawerLayout.
	 */
	private boolean drawerOpened = false;
	private ArrayList<FolderItem> drawerItems;
	/**
	 * Position tapped in the drawer, waiting for the close animation to end; -1 means nothing is
	 * pending.
	 */
	private int pendingDrawerPosition = -1;
	/**
	 * Both indices stay 0 when no matching tab exists, and every user of them treats 0 as absent,
	 * so a match at position 0 is also ignored.
	 */
	private int favoritesTabIndex = 0;
	private int rewardsTabIndex = 0;
	private HomePagerAdapter pagerAdapter;

	private BillingHelper billingHelper;
	/**
	 * Set only when billing setup runs, which happens only if ads have not yet been removed.
	 */
	private IabUtil iabUtil;

	@Override
	public void onBackPressed() {
		// An open drawer takes the back press first. Next, any fragment back stack is popped. Only
		// then does the two-press exit apply: the first press shows a toast and the second
		// finishes the activity.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				++backPressCount;
				if (backPressCount > 1) {
					super.onBackPressed();
					finish();
				} else if (backPressCount == 1) {
					AppUtils.showToast(this, "Tap back again to exit");
				}
			} else {
				getSupportFragmentManager().popBackStack();
			}
		}
	}

	/**
	 * Runs from the delayed task in setupTabs. It either starts billing setup or, when the
	 * ads-removed preference is already set, removes the purchase entry at once. Any exception is
	 * swallowed, so billing failures never reach the UI.
	 */
	private void initInAppPurchase() {
		try {
			// AppConfig.isDemo chooses between the demo and the live product id string resources.
			String REMOVE_ADS_KEY = AppConfig.isDemo ? getString(R.string.DEMO_IN_APP_ITEMID_REMOVE_ADS_KEY) : getString(R.string.IN_APP_ITEMID_REMOVE_ADS_KEY);
			billingHelper = new BillingHelper(this, this, REMOVE_ADS_KEY, getString(R.string.base64InAppKey), TAG, AppConfig.isDemo);
			if (!AppUtils.isAdsRemoved(this)) {
				BillingLog.log(TAG, "CHECKING FOR IN APP PURCHASE...");
				iabUtil = billingHelper.setup();
			} else {
				BillingLog.log(TAG, "Remove Ads Purchased Already...");
				removeAdsOption();
			}
		} catch (Exception e) {
			// Do nothing
		}
	}

	/**
	 * IabUtil gets the first chance at every result; only results it does not handle go to the
	 * default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		BillingLog.log(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (!iabUtil.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			BillingLog.log(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Takes out the remove-ads entry only when it is at drawer position 1, and then records the
	 * purchase as the preference value "1". Nothing happens at all while drawerItems is null.
	 */
	private void removeAdsOption() {
		BillingLog.log(TAG, "Removing Purchase Option");
		if (drawerItems != null) {
			if (drawerItems.get(1).getTitle().equalsIgnoreCase(getString(R.string.remove_ads))) {
				drawerItems.remove(1);
				drawerAdapter.notifyDataSetChanged();
			}
			AppUtils.setPreference(this, getString(R.string.in_app_remove_ads_purchased), String.valueOf(1));
		}
	}

	@Override
	public void onInAppInitialiseSuccess() {
		BillingLog.log(TAG, "onInAppInitialiseSuccess");
	}

	@Override
	public void onInAppInitialiseError() {
		BillingLog.log(TAG, "onInAppInitialiseError");
	}

	@Override
	public void onQueryInventoryCompleted() {
		BillingLog.log(TAG, "onQueryInventryCompleted");
	}

	/**
	 * Of all the billing callbacks, only this one and onPurchaseSuccessful change state; the
	 * others just log.
	 */
	@Override
	public void onAlreadyPurchased(String productId) {
		BillingLog.log(TAG, "onAlreadyPurchased");
		removeAdsOption();
	}

	@Override
	public void onItemNotPurchased(String productId) {
		BillingLog.log(TAG, "onItemNotPurchased");
	}

	@Override
	public void onPurchaseSuccessful(String productId) {
		BillingLog.log(TAG, "onPurchaseSuccessfull");
		removeAdsOption();
	}

	@Override
	public void onPurchaseError(String message, String productId) {
		BillingLog.log(TAG, "onPurchaseError");
	}

	@Override
	public void onPurchaseFailed(String productId) {
		BillingLog.log(TAG, "onPurchaseError");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}

	/**
	 * Hides the share action whenever AppUtils reports sharing disabled, and it does so every time
	 * the menu is prepared.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (!AppUtils.isShareEnabled()) {
			MenuItem menuItem = menu.findItem(R.id.action_share);
			menuItem.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int menuItemId = menuItem.getItemId();
		switch (menuItemId) {

			// The toolbar home button opens or closes the drawer instead of navigating up.
			case android.R.id.home:
				toggleDrawer();
				return true;

			case R.id.action_settings:
				closeDrawer();
				Intent intent = new Intent(this, SettingsPage.class);
				intent.putExtra("shouldHideFontSize", false);
				intent.putExtra("vibHide", false);
				startActivity(intent);
				return true;

			case R.id.action_search:
				startActivity(new Intent(this, SearchActivity.class));
				return true;

			case R.id.action_share:
				closeDrawer();
				AppUtils.share(this, 0, "Get the " + getString(R.string.app_name) + " app", AppUtils.getShareText(this));
				return true;

			case R.id.action_download:
				closeDrawer();
				AppUtils.getInstance().showFreeApp(HomePage.this, true);
				return true;

			// Unhandled items close the drawer and then fall through to the superclass.
			default:
				closeDrawer();
				break;

		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Order matters. setupDrawer must run before setupTabs, because the tab listener closes
	 * drawerLayout. setupTabs must run before registerReceivers, because registration reads
	 * favoritesTabIndex.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		handler = new Handler();
		//Toolbar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(AppInit.actionBarColor1);
		setSupportActionBar(toolbar);
		AppUtils.getInstance().setScreenTitle(this, getString(R.string.app_title));
		AppUtils.setStatusBarColor(this, AppInit.actionBarColor1);
		//Configure Drawer
		setupDrawer();
		//Configure Tabs
		setupTabs(AppInit.actionBarColor1, AppInit.actionBarTabColor2);
		// After setupTabs, so favoritesTabIndex is already known.
		registerReceivers();
		AppUtils.showUpdateMessage(this, getString(R.string.show_update_message));
		AppUtils.getInstance().init(this);
	}

	private void registerReceivers() {
		LocalBroadcastManager.getInstance(this).registerReceiver(fontChangeReceiver, new IntentFilter("com.telrilix.font_change_bc"));
		LocalBroadcastManager.getInstance(this).registerReceiver(rewardsReceiver, new IntentFilter("com.telrilix.refresh_rewards"));
		LocalBroadcastManager.getInstance(this).registerReceiver(practiceCompleteReceiver, new IntentFilter("practice_complete_bc"));
		// The favorites receiver is registered only when a favorites tab was found past position
		// 0; onDestroy checks the same condition when unregistering.
		if (favoritesTabIndex > 0) {
			LocalBroadcastManager.getInstance(this).registerReceiver(updateFavReceiver, new IntentFilter("com.telrilix.update_fav"));
		}
	}

	/**
	 * Builds the pager and tabs on the first call only; a later call just refreshes the adapter.
	 * The first call also schedules ads and billing.
	 */
	private void setupTabs(int actionBarColor, int tabColor) {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			menuItems = bundle.getParcelableArrayList("List");
		} else {
			menuItems = AppUtils.getInstance().getTabItems(this);
		}

		pageCount = menuItems.size();
		int index = 0;
		// The last match wins for each index. Titles are tested for "FAVORITES" and types for
		// "Rewarded Practice", and both tests look for a substring after trimming.
		for (FolderItem item : menuItems) {
			if (item.getTitle().trim().contains("FAVORITES")) {
				favoritesTabIndex = index;
			}
			if (item.getType().trim().contains("Rewarded Practice")) {
				rewardsTabIndex = index;
			}
			index++;
		}

		if (pagerAdapter == null) {
			pagerAdapter = new HomePagerAdapter(this, menuItems, getSupportFragmentManager());
			viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(pagerAdapter);
			// Keeps up to pageCount pages retained on each side of the current one, so no tab's
			// fragment is torn down while switching.
			viewPager.setOffscreenPageLimit(pageCount);
			tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
			tabLayout.setBackgroundColor(actionBarColor);
			// Pager swipes move the tab indicator here, and tab taps move the pager in
			// onTabSelected, which keeps the two in step in both directions.
			viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

			tabLayout.setTabTextColors(tabColor, ContextCompat.getColor(this, R.color.white));
			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					BillingLog.log(TAG, "onTabSelected " + tab.getText());
					drawerLayout.closeDrawer(GravityCompat.START);
					viewPager.setCurrentItem(tab.getPosition());
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
					BillingLog.log(TAG, "onTabUnselected ");
				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {
					BillingLog.log(TAG, "onTabReselected " + tab.getText());
				}
			});
			int screenSize = AppUtils.getInstance().getScreenWidth(this);
			boolean smallTabs = false;

			// The last non-empty title decides whether the tabs count as small
			for (int i = 0; i < pageCount; i++) {
				String tabTitle = pagerAdapter.getPageTitle(i).toString();
				// A title of 10 characters or fewer counts as small. An empty title gets no tab,
				// though it still counts in pageCount.
				if (tabTitle != null && tabTitle.length() > 0) {
					smallTabs = tabTitle.length() <= 10;
					tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
				}
			}

			// Screens 720 pixels wide or narrower never use the small-tab allowance.
			if (screenSize <= 720) {
				smallTabs = false;
			}
			tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
			// Scrollable when there are more pages than fit. For example, 4 pages with small tabs
			// give 4 > 4, which is false, so the mode is fixed; the same 4 pages without small
			// tabs give 4 > 3, so the tabs scroll.
			tabLayout.setTabMode(pageCount > (smallTabs ? 4 : 3) ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
			applyFontSize();

			// Ads and billing start 2000 ms later, after the tab UI has been set up.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AppUtils.loadAds(HomePage.this);
					initInAppPurchase();
				}
			}, 2000);
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Refreshes fonts through AppUtils, then posts a walk over the tab strip. The strip is
	 * tabLayout's first child, with one ViewGroup per tab, and every TextView inside a tab is set
	 * to size 18. Posting runs the walk after the current message, once the added tabs exist as
	 * views.
	 */
	private void applyFontSize() {
		AppUtils.refreshFonts(HomePage.this, true, handler);
		handler.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
				int tabsCount = vg.getChildCount();

				for (int j = 0; j < tabsCount; j++) {
					ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
					int tabChildsCount = vgTab.getChildCount();
					for (int i = 0; i < tabChildsCount; i++) {
						View tabViewChild = vgTab.getChildAt(i);
						if (tabViewChild != null && tabViewChild instanceof TextView) {
							AppUtils.setFontSize(HomePage.this, tabViewChild, 18);
						}
					}
				}
			}
		});
	}

	private void refreshFragments() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Only the four known fragment types are refreshed; any other fragment or a null
				// slot is skipped.
				if (viewPager != null) {
					int count = pagerAdapter.getCount();
					for (int i = 0; i < count; i++) {
						Fragment fragment = pagerAdapter.getFragment(i);
						if (fragment != null && fragment instanceof PracticeFragment) {
							((PracticeFragment) fragment).refresh();
						} else if (fragment != null && fragment instanceof ReviewFragment) {
							((ReviewFragment) fragment).refresh();
						} else if (fragment != null && fragment instanceof QuizFragment) {
							((QuizFragment) fragment).refresh();
						} else if (fragment != null && fragment instanceof ProgressFragment) {
							((ProgressFragment) fragment).refresh();
						}
					}
				}

			}
		});
	}

	private void refreshFavorites() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A favoritesTabIndex of 0 means no favorites tab, so nothing is refreshed.
				if (viewPager != null && favoritesTabIndex > 0) {
					Fragment fragment = pagerAdapter.getFragment(favoritesTabIndex);
					if (fragment != null && fragment instanceof PracticeFragment) {
						((PracticeFragment) fragment).updateFavorites();
					}
				}

			}
		});
	}

	private void refreshRewards() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (viewPager != null && rewardsTabIndex > 0) {
					Fragment fragment = pagerAdapter.getFragment(rewardsTabIndex);
					if (fragment != null && fragment instanceof PracticeFragment) {
						((PracticeFragment) fragment).refresh();
					}
				}

			}
		});
	}

	private void onPracticeComplete() {
		try {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Since rewardsTabIndex > 0, rewardsTabIndex - 1 is a valid position. For
					// example, with rewards at 3, tabs 3 and 2 are both refreshed.
					if (viewPager != null && rewardsTabIndex > 0) {
						Fragment fragment = pagerAdapter.getFragment(rewardsTabIndex);
						if (fragment != null && fragment instanceof PracticeFragment) {
							// Refresh the rewards tab
							((PracticeFragment) fragment).refresh();
						}
						// Refresh the tab before it as well
						Fragment previousFragment = pagerAdapter.getFragment(rewardsTabIndex - 1);
						if (previousFragment != null && previousFragment instanceof PracticeFragment) {
							((PracticeFragment) previousFragment).refresh();
						}
					}
				}
			});
		} catch (Exception e) {
			// Do nothing
		}
	}

	private BroadcastReceiver fontChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each receiver checks the action against the same string it was registered with; on a
			// match it only posts work through the handler.
			if (intent.getAction() != null && intent.getAction().equals("com.telrilix.font_change_bc")) {
				// A font change re-sizes the tab text, refreshes all fragments, redraws the drawer
				// list and resyncs the toggle icon.
				applyFontSize();
				refreshFragments();
				if (drawerAdapter != null && !drawerAdapter.isEmpty()) {
					drawerAdapter.notifyDataSetChanged();
				}
				if (drawerToggle != null) {
					drawerToggle.syncState();
				}
			}
		}
	};

	private BroadcastReceiver updateFavReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() != null && intent.getAction().equals("com.telrilix.update_fav")) {
				refreshFavorites();
			}
		}
	};

	private BroadcastReceiver rewardsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() != null && intent.getAction().equals("com.telrilix.refresh_rewards")) {
				refreshRewards();
			}
		}
	};

	private BroadcastReceiver practiceCompleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() != null && intent.getAction().equals("practice_complete_bc")) {
				onPracticeComplete();
			}
		}
	};

	/**
	 * Wires up the drawer views, the click listener and the toggle, sizes the drawer, then loads
	 * its items. It runs before setupTabs, and toolbar must already be set for the toggle.
	 */
	void setupDrawer() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContainer = (RelativeLayout) findViewById(R.id.rel_drawer);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.opened, R.string.closed) {
			@Override
			public void onDrawerClosed(View view) {
				// The pending action runs here, after the close animation, rather than in the
				// click handler.
				if (pendingDrawerPosition > -1) {
					onDrawerItemSelected(pendingDrawerPosition);
				}
				drawerOpened = false;
				resetDrawerSelection();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				drawerOpened = true;
			}

		};
		drawerLayout.addDrawerListener(drawerToggle);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		// Three quarters of the screen width using integer steps. For example, 1080 px gives 540,
		// then 540 + 270 = 810.
		int drawerWidth = getResources().getDisplayMetrics().widthPixels / 2;
		drawerWidth += drawerWidth / 2;
		DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) drawerContainer.getLayoutParams();
		layoutParams.width = drawerWidth;
		drawerContainer.setLayoutParams(layoutParams);

		loadDrawerItems();
	}

	private void toggleDrawer() {
		if (!drawerOpened) {
			drawerLayout.openDrawer(GravityCompat.START);
		} else {
			drawerLayout.closeDrawer(GravityCompat.START);
		}
	}

	private void closeDrawer() {
		if (drawerOpened) {
			drawerLayout.closeDrawer(GravityCompat.START);
		}
	}

	/**
	 * Syncs the toggle icon to the drawer's actual state once the activity's state has been
	 * restored.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	private void loadDrawerItems() {
		DrawerItemsLoader loader = new DrawerItemsLoader(this);
		drawerItems = loader.load();
		// When the loader returns null, no adapter is set; removeAdsOption and
		// resetDrawerSelection then do nothing.
		if (drawerItems != null) {
			drawerAdapter = new DrawerAdapter(this, drawerItems);
			drawerList.setAdapter(drawerAdapter);
		}
	}

	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only records the position and starts closing; onDrawerClosed performs the action.
			drawerLayout.closeDrawer(drawerContainer);
			pendingDrawerPosition = position;
		}
	}

	/**
	 * Resets the two-press exit count, then matches the item's display name against string
	 * resources in order, and the first match wins. The pending position is always cleared
	 * afterwards, so a later close does not repeat the action.
	 */
	private void onDrawerItemSelected(int position) {
		backPressCount = 0;
		if (position > -1) {
			// Titles are compared case-insensitively after getDisplayName, against localized
			// string resources.
			String drawerItem = AppUtils.getDisplayName(this, drawerItems.get(position).getTitle().trim());
			if (drawerItem.equalsIgnoreCase(getString(R.string.remove_ads))) {

				// If the purchase is already recorded, the stale entry is removed instead of
				// starting a new purchase.
				if (AppUtils.isAdsRemoved(this)) {
					AppUtils.showToast(this, "You already purchased for remove ads.");
					removeAdsOption();
					return;
				}

				// billingHelper is null until the delayed billing setup has run, and in that case
				// the tap does nothing.
				if (billingHelper != null) {
					billingHelper.purchase();
				}
			} else if (drawerItem.equalsIgnoreCase(getString(R.string.settings))) {
				Intent intent = new Intent(this, SettingsPage.class);
				intent.putExtra("shouldHideFontSize", false);
				intent.putExtra("vibHide", false);
				startActivity(intent);
			} else if (drawerItem.equalsIgnoreCase(getString(R.string.updates))) {
				new UpdatesDialog(this).show();
			} else if (drawerItem.equalsIgnoreCase(getString(R.string.feedback))) {
				AppUtils.showToast(this, "Please leave your valuable feedback in the comments section below the app.", Toast.LENGTH_LONG);
				AppUtils.openUrl(this, getString(R.string.share_app_path) + getPackageName());
			} else if (drawerItem.equalsIgnoreCase(getString(R.string.rate_app))) {
				AppUtils.openUrl(this, getString(R.string.share_app_path) + getPackageName());
			} else if (drawerItem.equalsIgnoreCase(getString(R.string.share_app))) {
				AppUtils.share(this, 0, "Get the " + getString(R.string.app_name) + " app", AppUtils.getShareText(this));
			} else if (drawerItem.equalsIgnoreCase(getString(R.string.facebook))) {
				startActivity(AppUtils.getFacebookIntent(getPackageManager(), getString(R.string.facebook_page))); //fb
			} else if (drawerItem.equalsIgnoreCase(getString(R.string.google_plus))) {
				AppUtils.openUrl(this, getString(R.string.google_plus_page));
			} else if (drawerItem.equalsIgnoreCase(getString(R.string.our_free_apps))) {
				// Relies on tab order. With 6 tabs, "our free apps" opens position 4, and "get
				// more free apps" below opens position 5.
				selectPage(menuItems.size() - 2);
			} else if (drawerItem.equalsIgnoreCase(getString(R.string.today_s_free_app))) {
				AppUtils.getInstance().showFreeApp(HomePage.this, true);
			} else if (drawerItem.equalsIgnoreCase(getString(R.string.get_more_free_apps))) {
				selectPage(menuItems.size() - 1);
			} else if (drawerItem.equalsIgnoreCase(getString(R.string.free_appbrain_apps))) {
				AppUtils.getInstance().showFreeApp(HomePage.this, true);
			} else if (drawerItem.equalsIgnoreCase(getString(R.string.choice_practice_results))) {
				startActivity(new Intent(this, PracticeResults.class));
			} else if (drawerItem.equalsIgnoreCase(getString(R.string.quiz_master))) {
				AppUtils.openUrl(this, getString(R.string.quiz_master_play_link));
			}
		}

		pendingDrawerPosition = -1;
		resetDrawerSelection();
	}

	void selectPage(int position) {
		if (drawerLayout != null && viewPager != null) {
			drawerLayout.closeDrawer(GravityCompat.START);
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * Posted, so the list scrolls back to its first row after the current drawer event has
	 * finished.
	 */
	private void resetDrawerSelection() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (drawerItems != null && drawerAdapter != null && drawerList != null) {
					drawerList.setSelection(0);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Turns off the up-arrow display flag each time the activity resumes.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistration mirrors registerReceivers, including the favorites condition, and any
		// exception is swallowed.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(fontChangeReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(rewardsReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(practiceCompleteReceiver);
			if (favoritesTabIndex > 0) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(updateFavReceiver);
			}
			AppUtils.release();
		} catch (Exception e) {
			// Do nothing
		}
		// Clears the static counter so the next instance starts a fresh two-press exit.
		HomePage.backPressCount = 0;
	}

}
