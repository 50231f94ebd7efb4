/*
 * Finds the launcher activity through the package manager's launch intent, starts it with
 * Robolectric, and advances the main looper until that activity starts another one. The started
 * intent must target HomePage and carry an 8-item "List" extra, and the launcher must be
 * finishing. HomePage is then opened with that same intent, and its tab titles and drawer entries
 * are printed. Finally the last tab title and the drawer's size of 14 are checked.
 */
package com.telrilix.easyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.FolderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Starts the app as Android does: the manifest's launcher activity, run until it opens the home
 * screen, which then shows its tabs and drawer. README: mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeWithTheTabs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent home = null;
        // Polls at most 100 times, each at 100 ms of simulated time, for about 10 s in all. If
        // nothing starts, home stays null and the next assertion fails with a
        // NullPointerException.
        for (int i = 0; i < 100 && home == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            home = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        ArrayList<FolderItem> tabs = home.getParcelableArrayListExtra("List");
        assertEquals(8, tabs.size());

        HomePage page = Screens.open(HomePage.class, home);
        TabLayout tabLayout = page.findViewById(R.id.sliding_tabs);
        StringBuilder shown = new StringBuilder("Home tabs:");
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            shown.append("\n  ").append(tabLayout.getTabAt(i).getText());
        }
        ListView drawer = page.findViewById(R.id.left_drawer);
        shown.append("\nDrawer:");
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            shown.append("\n  ").append(((FolderItem) drawer.getAdapter().getItem(i)).getTitle());
        }
        System.out.println(shown);
        // Only the eighth tab is compared, against the eighth item of the extra, which ties the
        // shown tabs to the list the launcher passed.
        assertEquals(tabs.get(7).getTitle(), tabLayout.getTabAt(7).getText().toString());
        assertEquals(14, drawer.getAdapter().getCount());
    }
}
