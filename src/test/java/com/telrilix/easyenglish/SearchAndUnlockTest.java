/*
 * Robolectric tests of the search screen and of the flow that unlocks a rewarded practice. Queries
 * are typed into searchEdt, and the search runs on SearchThread workers, so the helpers poll the
 * list's adapter with Screens.waitFor. tap returns the intent the screen started, and opened cuts
 * it down to ".SimpleName" for the assertions. A practice counts as unlocked once its path, used
 * as a preference key, holds "video_completed". The list checks start at position 1 and never read
 * position 0 as a FolderItem.
 */
package com.telrilix.easyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.FolderItem;
import com.telrilix.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchAndUnlockTest {

    /**
     * This one string is both the content path passed to screens and the preference key that marks
     * the practice unlocked.
     */
    private static final String REWARDED = "Rewarded Practice/Prepositions Practice.json";
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns as soon as the list has any adapter.
     */
    private SearchActivity search(String query) throws Exception {
        final SearchActivity screen = Screens.open(SearchActivity.class, new Intent(app, SearchActivity.class));
        type(screen, query);
        return screen;
    }

    private static void type(final SearchActivity screen, String query) throws Exception {
        ((EditText) screen.findViewById(R.id.searchEdt)).setText(query);
        // An adapter appears only after a worker search has posted its result back, so it is
        // polled and not read at once.
        final ListView list = screen.findViewById(R.id.listView);
        Screens.waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Searches for the query, taps the result with the path and returns the screen it opens.
     */
    private static Intent tap(final SearchActivity screen, String query, final String path) throws Exception {
        ((EditText) screen.findViewById(R.id.searchEdt)).setText(query);
        final ListView list = screen.findViewById(R.id.listView);
        // The found index sits in a one-element array because the lambda can only capture final
        // locals; -1 means not found yet. Each poll scans the current adapter again, since a new
        // search may swap it, and with duplicates the last match wins.
        final int[] position = {-1};
        Screens.waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof FolderItem && ((FolderItem) item).getName().equals(path)) {
                    position[0] = i;
                }
            }
            return position[0] >= 0;
        });
        list.performItemClick(null, position[0], position[0]);
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, so opened would throw on a tap that opened nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static ListAdapter results(SearchActivity screen) {
        return ((ListView) screen.findViewById(R.id.listView)).getAdapter();
    }

    private static String opened(Intent intent) {
        String name = intent.getComponent().getClassName();
        // The substring keeps the dot: "com.telrilix.easyenglish.SubList" becomes ".SubList".
        return name.substring(name.lastIndexOf('.'));
    }

    @Test
    public void searchListsMatchesAndIgnoresOneLetter() throws Exception {
        SearchActivity screen = search("simple");
        ListAdapter results = results(screen);
        assertEquals(3, results.getCount());
        assertEquals("Lessons/Tenses/Past Simple.html", ((FolderItem) results.getItem(1)).getName());
        assertEquals("Lessons/Tenses/Present Simple.html", ((FolderItem) results.getItem(2)).getName());

        ((EditText) screen.findViewById(R.id.searchEdt)).setText("p");
        Thread.sleep(50);
        Screens.idle();
        assertEquals(3, results.getCount());
        screen.findViewById(R.id.clearText).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.searchEdt)).getText().toString());
        assertEquals(3, results.getCount());
    }

    @Test
    public void aRowTappedWhileANewSearchRunsOpensAsShown() throws Exception {
        SearchActivity screen = search("simple");
        ((EditText) screen.findViewById(R.id.searchEdt)).setText("review");
        // getAllStackTraces is a snapshot, so only search threads alive at this moment are joined.
        for (Thread search : Thread.getAllStackTraces().keySet()) {
            if (search instanceof SearchActivity.SearchThread) {
                search.join();
            }
        }
        ((ListView) screen.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        assertEquals("Lessons/Tenses/Past Simple.html", shadowOf(screen).getNextStartedActivity()
                .getStringExtra(app.getString(R.string.param_folder_name)));
        Screens.idle();
        assertEquals("Review/Grammar Review.html", ((FolderItem) results(screen).getItem(1)).getName());
    }

    @Test
    public void aTappedResultOpensAsItsNameSays() throws Exception {
        SearchActivity screen = Screens.open(SearchActivity.class, new Intent(app, SearchActivity.class));
        assertEquals(".SubList", opened(tap(screen, "tenses", "Lessons/Tenses")));
        assertEquals(".ShowData", opened(tap(screen, "review", "Review/Grammar Review.html")));
        Intent fillUp = tap(screen, "fill up", "Practice/Verbs Fill Up Test.json");
        assertEquals(".PracticeFillUp", opened(fillUp));
        // The default here is false, so passing proves the screen put test mode true.
        assertTrue(fillUp.getBooleanExtra(app.getString(R.string.param_test_mode), false));
        Intent choice = tap(screen, "tenses", "Practice/Tenses Practice.json");
        assertEquals(".PracticeChoice", opened(choice));
        assertEquals("Practice/Tenses Practice.json", choice.getStringExtra(app.getString(R.string.param_folder_name)));
        // The default here is true, so passing proves the extra was put explicitly as false.
        assertFalse(choice.getBooleanExtra(app.getString(R.string.param_test_mode), true));
    }

    @Test
    public void rewardedPracticeOpensTheUnlockUntilUnlocked() throws Exception {
        SearchActivity screen = search("prepositions");
        View row = results(screen).getView(1, null, null);
        assertEquals(app.getString(R.string.locked), ((TextView) row.findViewById(R.id.folder_status)).getText().toString());
        assertEquals(".UnlockPracticeActivity", opened(tap(screen, "prepositions", REWARDED)));

        AppUtils.setPreference(app, REWARDED, "video_completed");
        assertEquals(".PracticeChoice", opened(tap(screen, "prepositions", REWARDED)));
        row = results(screen).getView(1, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.folder_status).getVisibility());
    }

    @Test
    public void watchedVideoUnlocksAndOpensThePractice() {
        List<Intent> heard = Screens.listen("com.telrilix.refresh_rewards");
        UnlockPracticeActivity screen = Screens.open(UnlockPracticeActivity.class, REWARDED);
        assertEquals(View.GONE, screen.findViewById(R.id.pbLoading).getVisibility());
        assertTrue(Screens.text(screen, R.id.tvLoading).startsWith("Video loaded"));

        screen.findViewById(R.id.OK).performClick();
        Screens.idle();
        assertEquals("video_completed", AppUtils.getPreference(app, REWARDED));
        Intent practice = shadowOf(screen).getNextStartedActivity();
        assertEquals(".PracticeChoice", opened(practice));
        assertEquals(REWARDED, practice.getStringExtra(app.getString(R.string.param_folder_name)));
        assertEquals(1, heard.size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unlockWithoutAVideoSaysSoAndCancelCloses() {
        // Only create() runs here, not the full setup, and the loading bar is still visible.
        UnlockPracticeActivity screen = Robolectric.buildActivity(UnlockPracticeActivity.class,
                new Intent(app, UnlockPracticeActivity.class).putExtra(app.getString(R.string.param_folder_name), REWARDED))
                .create().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pbLoading).getVisibility());
        screen.findViewById(R.id.OK).performClick();
        Screens.idle();
        assertEquals("No videos available now.", ShadowToast.getTextOfLatestToast());
        // Pressing OK in this state shows the toast and leaves the preference at "0", not
        // "video_completed".
        assertEquals("0", AppUtils.getPreference(app, REWARDED));
        screen.findViewById(R.id.Cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
