/*
 * Drives HomePage under Robolectric through its tabs, drawer, options menu, back button, local
 * broadcasts and remove-ads purchase. Each test opens a fresh screen with the back-press counter
 * reset, then works through small helpers. page, row and status read a tab through the pager
 * adapter, drawer taps an entry and lets the slide finish, and opened pops the next started intent
 * as a class name or as action plus data. Simulated time is advanced with wait or settle so that
 * delayed work, such as the banner after 2000 ms, has run before the assertions.
 */
package com.telrilix.easyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.inapp.billing.util.BillingHelper;
import com.telrilix.adapters.HomePagerAdapter;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.FolderItem;
import com.telrilix.utils.AppUtils;
import com.telrilix.utils.FavoritesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private HomePage open() {
        // backPressCount is a static field, so it is set to 0 before every screen opens rather
        // than relying on whatever value was left behind.
        HomePage.backPressCount = 0;
        return Screens.open(HomePage.class, new Intent(app, HomePage.class));
    }

    private static void wait(int millis) {
        // Runs the main-looper tasks that fall due within the given span of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the drawer's slide run to its end, one frame at a time, as drawing would.
     */
    private static void settle(HomePage home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // 60 steps of 16 ms cover about 960 ms of simulated time. computeScroll is called after
        // each step to push the drawer's slide forward.
        for (int frame = 0; frame < 60; frame++) {
            wait(16);
            drawer.computeScroll();
        }
    }

    private static View page(HomePage home, int tab) {
        ViewPager pager = home.findViewById(R.id.pager);
        // Returns the root view of the fragment that the pager adapter holds for the tab. For list
        // tabs that root is the ListView itself, which is why row and status cast it.
        return ((HomePagerAdapter) pager.getAdapter()).getFragment(tab).getView();
    }

    private static FolderItem row(HomePage home, int tab, int position) {
        return (FolderItem) ((ListView) page(home, tab)).getAdapter().getItem(position);
    }

    private static String status(HomePage home, int tab, int position) {
        ListView list = (ListView) page(home, tab);
        // Passing null as convertView makes the adapter build a fresh row, so the label reflects
        // the data at call time rather than a recycled view.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.folder_status)).getText().toString();
    }

    /**
     * Opens the drawer, taps the entry with the title and lets the drawer close.
     */
    private static void drawer(HomePage home, String title) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation so the entry can be tapped at once. The close
        // that follows the tap is left to settle.
        drawer.openDrawer(GravityCompat.START, false);
        ListView list = home.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FolderItem) list.getAdapter().getItem(i)).getTitle().equals(title)) {
                // The click passes a null view and goes by position and id, both set to i.
                list.performItemClick(null, i, i);
                settle(home);
                return;
            }
        }
        // A title that is not in the drawer fails the test, with the title as the message.
        throw new AssertionError(title);
    }

    private static String opened(HomePage home) {
        // Pops the next started intent. If none was started this is null, and the dereference
        // below fails the test.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // An intent with no component, such as an ACTION_VIEW link or the share chooser, is
        // rendered as its action, a space, and its data string. A chooser has no data, hence the "
        // null" suffix in the assertions.
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void tabsShowTheirPagesByKindAndOpenItemsAsSearchDoes() {
        HomePage home = open();
        TabLayout tabs = home.findViewById(R.id.sliding_tabs);
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(8, tabs.getTabCount());
        // Tab 0 lists folders: row 0 is Articles, and row 1 is Tenses, the row clicked further
        // down.
        assertEquals("Articles", row(home, 0, 0).getTitle());
        assertEquals("Tenses", row(home, 0, 1).getTitle());
        // Tab 1 is a web view whose loaded data contains the trimmed Grammar Review file, so the
        // page may wrap that content in more markup.
        assertTrue(shadowOf((WebView) page(home, 1).findViewById(R.id.webview)).getLastLoadDataWithBaseURL()
                .data.contains(AppUtils.readFolder(app, "Review/Grammar Review.html").trim()));
        assertEquals(4, ((ListView) page(home, 2)).getAdapter().getCount());
        assertEquals("Practice/Tenses Test.json", row(home, 4, 0).getPath());
        assertEquals("Practice/Verbs Fill Up Test.json", row(home, 4, 1).getPath());
        // Tab 5 holds favorites and starts with no rows; receiversRefreshTheTabsTheyConcern fills
        // it.
        assertEquals(0, ((ListView) page(home, 5)).getAdapter().getCount());

        // Selection is linked both ways: picking a tab moves the pager, and moving the pager
        // selects the tab.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(4);
        assertEquals(4, tabs.getSelectedTabPosition());

        ((ListView) page(home, 0)).performItemClick(null, 1, 1);
        // Clicking the Tenses folder row starts SubList. Clicking the second row of tab 4, the
        // Verbs Fill Up test, starts PracticeFillUp with the test-mode extra set to true.
        assertEquals(SubList.class.getName(), opened(home));
        ((ListView) page(home, 4)).performItemClick(null, 1, 1);
        Intent test = shadowOf(home).getNextStartedActivity();
        assertEquals(PracticeFillUp.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getBooleanExtra(app.getString(R.string.param_test_mode), false));

        // After 2000 ms of simulated time, the home banner holds one child and sits beside the
        // pager under the same parent. The web-view tab has a banner of its own.
        wait(2000);
        ViewGroup banner = home.findViewById(R.id.rel_adView);
        assertEquals(pager.getParent(), banner.getParent());
        assertEquals(1, banner.getChildCount());
        assertEquals(1, ((ViewGroup) page(home, 1).findViewById(R.id.rel_adView)).getChildCount());
    }

    @Test
    public void everyDrawerEntryDoesItsJobOnceTheDrawerCloses() {
        HomePage home = open();
        // Advances 2000 ms first, so delayed startup work has run before any entry is tapped.
        wait(2000);
        // Feedback and Rate App both open this store address: the share_app_path string followed
        // by the package name.
        String store = app.getString(R.string.share_app_path) + app.getPackageName();
        String view = Intent.ACTION_VIEW + " ";
        drawer(home, "Settings");
        assertEquals(SettingsPage.class.getName(), opened(home));
        drawer(home, "Remove Ads");
        // Without a completed purchase the purchased flag stays "0". first is whatever dialog was
        // latest after Remove Ads, so Updates must show a different dialog.
        assertEquals("0", AppUtils.getPreference(app, app.getString(R.string.in_app_remove_ads_purchased)));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        drawer(home, "Updates");
        AlertDialog updates = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(updates != first && updates.isShowing());
        assertEquals(app.getString(R.string.update_notes), shadowOf(updates).getMessage().toString());
        drawer(home, "Feedback");
        // Feedback both shows a toast and opens the store link.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please leave your valuable feedback"));
        assertEquals(view + store, opened(home));
        drawer(home, "Rate App");
        assertEquals(view + store, opened(home));
        drawer(home, "Share App");
        // Share App opens a chooser, and that intent carries no data.
        assertEquals(Intent.ACTION_CHOOSER + " null", opened(home));
        drawer(home, "Facebook");
        assertEquals(view + app.getString(R.string.facebook_page), opened(home));
        drawer(home, "Google+");
        assertEquals(view + app.getString(R.string.google_plus_page), opened(home));
        drawer(home, "Our Free Apps");
        // Our Free Apps and Get More Free Apps start no activity; they switch the pager to tabs 6
        // and 7.
        assertEquals(6, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        drawer(home, "Today's Free App");
        assertEquals(view + app.getString(R.string.more_apps_link), opened(home));
        drawer(home, "Get More Free Apps");
        assertEquals(7, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        drawer(home, "Free AppBrain Apps");
        assertEquals(view + app.getString(R.string.more_apps_link), opened(home));
        drawer(home, "Practice Results");
        assertEquals(PracticeResults.class.getName(), opened(home));
        drawer(home, "Quiz Master");
        assertEquals(view + app.getString(R.string.quiz_master_play_link), opened(home));
        // Every intent the entries started has already been consumed, so no entry started more
        // than the one checked for it.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void menuAndNavigationIcon() {
        HomePage home = open();
        // Menu items go straight to onOptionsItemSelected as RoboMenuItem objects, so no menu is
        // inflated.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(SearchActivity.class.getName(), opened(home));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(SettingsPage.class.getName(), opened(home));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals(Intent.ACTION_CHOOSER + " null", opened(home));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        assertEquals(Intent.ACTION_VIEW + " " + app.getString(R.string.more_apps_link), opened(home));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The home item toggles the drawer: the first call opens it and the second closes it, and
        // each is given time to settle.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesTheDrawerThenAsksThenExits() {
        HomePage home = open();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // With the drawer open, the first back press closes it instead of counting toward exit.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        settle(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer closed, one back press only shows the toast, and the next one finishes
        // the screen.
        home.onBackPressed();
        Screens.idle();
        assertEquals("Tap back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void receiversRefreshTheTabsTheyConcern() {
        HomePage home = open();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);

        // Each refresh follows the same pattern: change the stored state, send the local broadcast
        // the tabs listen for, let the main looper deliver it, then read the tab.
        AppUtils.setPreference(app, app.getString(R.string.fontname), "Andika");
        broadcasts.sendBroadcast(new Intent("com.telrilix.font_change_bc"));
        Screens.idle();
        // The new font name shows up as a fonts/Andika.ttf reference in the web view's reloaded
        // data.
        assertTrue(shadowOf((WebView) page(home, 1).findViewById(R.id.webview)).getLastLoadDataWithBaseURL()
                .data.contains("fonts/Andika.ttf"));

        new FavoritesHelper(app).addFavorite("Lessons/Tenses/Past Simple.html");
        broadcasts.sendBroadcast(new Intent("com.telrilix.update_fav"));
        Screens.idle();
        // The favorite "Lessons/Tenses/Past Simple.html" is listed as Past Simple, without its
        // folders or extension.
        assertEquals("Past Simple", row(home, 5, 0).getTitle());

        String rewarded = "Rewarded Practice/Prepositions Practice.json";
        // Tab 3 row 0 reads as locked until the rewarded file's preference is set to
        // video_completed. After the refresh broadcast its status text has no characters.
        assertEquals(app.getString(R.string.locked), status(home, 3, 0));
        AppUtils.setPreference(app, rewarded, "video_completed");
        broadcasts.sendBroadcast(new Intent("com.telrilix.refresh_rewards"));
        Screens.idle();
        assertEquals("", status(home, 3, 0));

        // The score is stored as "75.0" under the practice title, and it is shown through
        // saved_score as the whole number 75.
        AppUtils.setPreference(app, "Tenses Practice", "75.0");
        broadcasts.sendBroadcast(new Intent("practice_complete_bc"));
        Screens.idle();
        assertEquals(app.getString(R.string.saved_score, 75), status(home, 2, 0));
    }

    @Test
    public void recordedPurchaseRemovesTheEntryAndTheBanners() {
        // The purchase is recorded before the screen opens. The drawer still lists 14 entries at
        // first and drops to 13 only after 2000 ms, once the purchase has been picked up.
        BillingHelper.recordPurchase(app, app.getString(R.string.IN_APP_ITEMID_REMOVE_ADS_KEY));
        HomePage home = open();
        ListView drawerList = home.findViewById(R.id.left_drawer);
        assertEquals(14, drawerList.getAdapter().getCount());
        wait(2000);
        assertEquals(13, drawerList.getAdapter().getCount());
        assertTrue(AppUtils.isAdsRemoved(app));
        // Ads stay off on other screens too: ShowData's banner container has no children.
        ShowData page = Screens.open(ShowData.class, "Review/Grammar Review.html");
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.rel_adView)).getChildCount());
    }

    @Test
    public void secondRemoveAdsTapAfterThePurchaseOnlySaysSo() {
        HomePage home = open();
        // Marks the purchase as done only in preferences, so the Remove Ads tap just shows a
        // toast.
        AppUtils.setPreference(app, app.getString(R.string.in_app_remove_ads_purchased), "1");
        drawer(home, "Remove Ads");
        assertEquals("You already purchased for remove ads.", ShadowToast.getTextOfLatestToast());
        // The Remove Ads entry is gone after the tap, leaving 13 of the 14 entries.
        assertEquals(13, ((ListView) home.findViewById(R.id.left_drawer)).getAdapter().getCount());
    }
}
