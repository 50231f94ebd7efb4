/*
 * Drives the multiple-choice practice screen against the bundled tenses file, checking answer
 * colours, navigation, the result sent to the completion screen, the saved score banner, menu
 * actions and an unreadable file. Each test enters through start, which waits for the answer list
 * to be filled in the background before it picks a mode in the start dialog. shown and option find
 * the question and its option rows by matching screen text against the parsed file, so no test
 * depends on question or option order. Results are read back from the intent, the preference and
 * DbHelper.
 */
package com.telrilix.easyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.SummaryItem;
import com.telrilix.utils.AppUtils;
import com.telrilix.utils.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PracticeChoiceTest {

    /**
     * Its base name, Tenses Practice, is the key the assertions use to read the saved score
     * preference and the DbHelper result.
     */
    private static final String PATH = "Practice/Tenses Practice.json";
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The start dialog is clicked only once the answer list has an adapter, since it is fetched as
     * the latest dialog. true clicks the positive button (test mode) and false clicks the negative
     * one (practice mode).
     */
    private PracticeChoice start(boolean test) throws Exception {
        final PracticeChoice screen = Screens.open(PracticeChoice.class, PATH);
        Screens.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.answerListView)).getAdapter() != null);
        AlertDialog startDialog = ShadowAlertDialog.getLatestAlertDialog();
        startDialog.getButton(test ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        return screen;
    }

    /**
     * The question on screen, found by its text in the practice file.
     */
    private SummaryItem shown(PracticeChoice screen) {
        String text = Screens.text(screen, R.id.sub_que);
        for (SummaryItem item : AppUtils.getInstance().parseChoiceQuestions(AppUtils.readFolder(app, PATH))) {
            // The screen shows a number before the question, such as "1. ", so the match is on the
            // ending ". question". If no question matches, the test fails with the shown text as
            // its message.
            if (text.endsWith(". " + item.getQuestion())) {
                return item;
            }
        }
        throw new AssertionError(text);
    }

    private static View option(PracticeChoice screen, String option) {
        View list = screen.findViewById(R.id.answerListView);
        // A fixed 480 by 800 layout pass makes the RecyclerView bind its option rows, which
        // findText needs in order to search them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View view = Screens.findText(list, option);
        assertNotNull(option, view);
        return view;
    }

    /**
     * Fails with an AssertionError if every option equals the correct answer.
     */
    private static String wrongOption(SummaryItem item) {
        for (String option : item.getOptions()) {
            if (!option.equals(item.getCorrectAnswer())) {
                return option;
            }
        }
        throw new AssertionError();
    }

    private static int colour(View view) {
        // Throws ClassCastException if the row background is not a ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void practiceMarksAnswersAndSavesTheResult() throws Exception {
        PracticeChoice screen = start(false);
        assertEquals("TENSES PRACTICE", screen.getTitle().toString());
        assertTrue(Screens.text(screen, R.id.sub_que).startsWith("1. "));

        // Pressing Next with no option chosen must raise the select-an-option toast.
        screen.findViewById(R.id.next_btn).performClick();
        Screens.idle();
        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast());

        SummaryItem first = shown(screen);
        option(screen, wrongOption(first)).performClick();
        assertEquals(ContextCompat.getColor(app, R.color.answer_wrong), colour(option(screen, wrongOption(first))));
        screen.findViewById(R.id.show_answer).performClick();
        assertEquals(ContextCompat.getColor(app, R.color.answer_right), colour(option(screen, first.getCorrectAnswer())));

        // Next followed by Previous must return to the first question.
        screen.findViewById(R.id.next_btn).performClick();
        screen.findViewById(R.id.prev_btn).performClick();
        assertEquals(first.getQuestion(), shown(screen).getQuestion());
        // Four Next presses walk the file's four questions. The first is answered wrong and the
        // other three right, which gives 3 correct, 1 wrong and a saved 75.0 (3 of 4 times 100).
        for (int i = 0; i < 4; i++) {
            SummaryItem item = shown(screen);
            option(screen, i == 0 ? wrongOption(item) : item.getCorrectAnswer()).performClick();
            screen.findViewById(R.id.next_btn).performClick();
            Screens.idle();
        }

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(TestCompleteActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, result.getIntExtra(app.getString(R.string.param_correct), -1));
        assertEquals(1, result.getIntExtra(app.getString(R.string.param_wrong), -1));
        ArrayList<SummaryItem> answered = result.getParcelableArrayListExtra(app.getString(R.string.practice_summary_object));
        assertEquals(4, answered.size());
        assertTrue(screen.isFinishing());
        assertEquals("75.0", AppUtils.getPreference(app, "Tenses Practice"));
        assertEquals(3, new DbHelper(app).getResult("Tenses Practice")[0]);
    }

    @Test
    public void nextWhileTheQuestionsLoadAsksForAnOption() throws Exception {
        // Only create() runs, so the dialog, Next and Show answer are clicked before the questions
        // load. Once the list fills, the latest toast must still ask for an option.
        final PracticeChoice screen = Robolectric.buildActivity(PracticeChoice.class,
                new Intent(app, PracticeChoice.class).putExtra(app.getString(R.string.param_folder_name), PATH)).create().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        screen.findViewById(R.id.next_btn).performClick();
        screen.findViewById(R.id.show_answer).performClick();
        Screens.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.answerListView)).getAdapter() != null);
        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testModeHidesHelpAndMarksOnlyTheChoice() throws Exception {
        PracticeChoice screen = start(true);
        assertEquals(View.GONE, screen.findViewById(R.id.prev_btn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.show_answer).getVisibility());
        String wrong = wrongOption(shown(screen));
        option(screen, wrong).performClick();
        // In test mode a wrong pick is coloured answer_chosen instead of answer_wrong.
        assertEquals(ContextCompat.getColor(app, R.color.answer_chosen), colour(option(screen, wrong)));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        PracticeChoice screen = start(false);
        screen.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button dismisses the exit dialog and keeps the screen, while the positive
        // button finishes it.
        assertTrue(shadowOf(exit).getMessage().toString().contains("Practice"));
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(!screen.isFinishing() && !exit.isShowing());
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedScoreBannerShowsTheLastScoreAndZeroHidesIt() throws Exception {
        // A saved 72.5 is shown as 72/100, so the fraction is dropped, not rounded. The close
        // button hides the banner, and a saved 0 hides it from the start.
        AppUtils.setPreference(app, "Tenses Practice", "72.5");
        PracticeChoice screen = start(false);
        assertEquals(app.getString(R.string.score_message) + "72/100", Screens.text(screen, R.id.practice_history));
        screen.findViewById(R.id.practice_history_close).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.rel_prac_per).getVisibility());

        AppUtils.setPreference(app, "Tenses Practice", "0");
        screen = start(false);
        assertEquals(View.GONE, screen.findViewById(R.id.rel_prac_per).getVisibility());
    }

    @Test
    public void menuOpensDownloadAndSettings() throws Exception {
        PracticeChoice screen = start(false);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        assertEquals(app.getString(R.string.more_apps_link), shadowOf(screen).getNextStartedActivity().getDataString());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(SettingsPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadablePracticeClosesWithAMessage() throws Exception {
        // A practice path that cannot be read must finish the screen and leave an Unexpected error
        // toast.
        final PracticeChoice screen = Screens.open(PracticeChoice.class, "Practice/Missing.json");
        Screens.waitFor(() -> screen.isFinishing());
        Screens.idle();
        assertEquals("Unexpected error", ShadowToast.getTextOfLatestToast());
    }
}
