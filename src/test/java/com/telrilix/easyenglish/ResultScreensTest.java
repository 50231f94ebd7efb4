/*
 * Covers the screens after a practice. TestCompleteActivity receives the counts and answered
 * items, TestSummary lists each item with its mark, and PracticeResults lists the results saved in
 * DbHelper. results builds the intent that both result screens take: three items answered right,
 * wrong and skipped, with a count of one for each, so each mark appears exactly once.
 */
package com.telrilix.easyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.appbrain.b_2;
import com.telrilix.adapters.SummaryListAdapter;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.SummaryItem;
import com.telrilix.utils.AppUtils;
import com.telrilix.utils.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Only the given answer and the correct and skipped flags differ between the items built here.
     */
    private static SummaryItem answered(String question, String given, boolean correct, boolean skipped) {
        SummaryItem item = new SummaryItem("main", question, null, "went", "Practice/Verbs Fill Up Practice.json");
        item.setUserAnswer(given);
        item.setCorrect(correct);
        item.setSkipped(skipped);
        return item;
    }

    private Intent results() {
        ArrayList<SummaryItem> items = new ArrayList<>();
        items.add(answered("We ___ home.", "went", true, false));
        items.add(answered("They ___ out.", "goed", false, false));
        items.add(answered("I ___ there.", "", false, true));
        return new Intent()
                .putExtra(app.getString(R.string.param_correct), 1)
                .putExtra(app.getString(R.string.param_wrong), 1)
                .putExtra(app.getString(R.string.param_skipped), 1)
                .putParcelableArrayListExtra(app.getString(R.string.practice_summary_object), items);
    }

    @Test
    public void resultAnnouncesCompletionAndOpensTheSummary() {
        // The completion broadcast must go out exactly once when the screen opens. OK then passes
        // the same items to TestSummary and finishes, while Cancel only finishes.
        List<Intent> heard = Screens.listen("practice_complete_bc");
        TestCompleteActivity screen = Screens.open(TestCompleteActivity.class,
                results().setClass(app, TestCompleteActivity.class));
        assertEquals(1, heard.size());

        screen.findViewById(R.id.OK).performClick();
        Intent summary = shadowOf(screen).getNextStartedActivity();
        assertEquals(TestSummary.class.getName(), summary.getComponent().getClassName());
        ArrayList<SummaryItem> items = summary.getParcelableArrayListExtra(app.getString(R.string.practice_summary_object));
        assertEquals("goed", items.get(1).getUserAnswer());
        assertTrue(screen.isFinishing());

        TestCompleteActivity cancelled = Screens.open(TestCompleteActivity.class,
                results().setClass(app, TestCompleteActivity.class));
        cancelled.findViewById(R.id.Cancel).performClick();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void summaryMarksEachAnswerUnderAnAdRow() {
        TestSummary screen = Screens.open(TestSummary.class, results().setClass(app, TestSummary.class));
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.grid)).getAdapter();
        // With ads on, the list has four rows for three items, so item i sits at row i + 1.
        assertTrue(adapter instanceof b_2);
        assertEquals(4, adapter.getCount());
        String[] marks = {"Right", "Wrong", "Skipped"};
        for (int i = 0; i < 3; i++) {
            TextView mark = adapter.getView(i + 1, null, null).findViewById(R.id.summary_mark);
            assertEquals(marks[i], mark.getText().toString());
        }
        // Row 2 holds the wrong item, whose given answer goed is shown through the your_answer
        // format.
        TextView given = adapter.getView(2, null, null).findViewById(R.id.summary_given);
        assertEquals(app.getString(R.string.your_answer, "goed"), given.getText().toString());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        assertEquals(app.getString(R.string.more_apps_link), shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void summaryHasNoAdRowOnceAdsAreRemoved() {
        // Once the remove-ads preference is 1, the list uses SummaryListAdapter itself.
        AppUtils.setPreference(app, app.getString(R.string.in_app_remove_ads_purchased), "1");
        TestSummary screen = Screens.open(TestSummary.class, results().setClass(app, TestSummary.class));
        assertTrue(((ListView) screen.findViewById(R.id.grid)).getAdapter() instanceof SummaryListAdapter);
    }

    @Test
    public void practiceResultsListEachCategorysSavedResults() {
        DbHelper db = new DbHelper(app);
        // saveResult takes correct, skipped and total, which show as 3 of 4 right, 1 skipped. An
        // entry created without a result reads Not taken yet.
        db.createEntry("Tenses Practice");
        db.saveResult("Tenses Practice", 3, 1, 4);
        db.createEntry("Tenses Test");
        PracticeResults screen = Screens.open(PracticeResults.class, new Intent(app, PracticeResults.class));
        TabLayout tabs = screen.findViewById(R.id.sliding_tabs);
        assertEquals("PRACTICE", tabs.getTabAt(0).getText().toString());
        assertEquals("REWARDED PRACTICE", tabs.getTabAt(1).getText().toString());

        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Each tab page is a ListView of strings: the category name on the first line and its
        // result on the second.
        ListView practices = (ListView) pager.getChildAt(0);
        assertEquals("Tenses Practice\n3 of 4 right, 1 skipped", practices.getAdapter().getItem(0));
        assertEquals("Tenses Test\nNot taken yet", practices.getAdapter().getItem(1));

        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }
}
