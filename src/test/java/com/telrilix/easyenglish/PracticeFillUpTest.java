/*
 * Drives the fill-in-the-blank practice screen against the bundled verbs file. It checks live
 * marking of typed answers, navigation that keeps earlier input, the result sent to the completion
 * screen, the button row on a small phone, and test mode. open passes the folder and test-mode
 * extras directly. answer types text and then idles so the screen's reaction has run, and
 * answerShown looks up the correct answer for the question on screen by matching its numbered text
 * against the parsed file.
 */
package com.telrilix.easyenglish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.SummaryItem;
import com.telrilix.utils.AppUtils;
import com.telrilix.utils.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PracticeFillUpTest {

    private static final String PATH = "Practice/Verbs Fill Up Practice.json";
    private final Context app = RuntimeEnvironment.getApplication();

    private PracticeFillUp open(String path, boolean testMode) {
        return Screens.open(PracticeFillUp.class, new Intent(app, PracticeFillUp.class)
                .putExtra(app.getString(R.string.param_folder_name), path)
                .putExtra(app.getString(R.string.param_test_mode), testMode));
    }

    private String answerShown(PracticeFillUp screen) {
        String text = Screens.text(screen, R.id.tvSubQuestion);
        for (SummaryItem item : AppUtils.getInstance().parseFillUpQuestions(AppUtils.readFolder(app, PATH))) {
            if (text.endsWith(". " + item.getQuestion())) {
                return item.getCorrectAnswer();
            }
        }
        throw new AssertionError(text);
    }

    private void answer(PracticeFillUp screen, String text) {
        ((EditText) screen.findViewById(R.id.edtAnswer)).setText(text);
        Screens.idle();
    }

    @Test
    public void practiceMarksTypedAnswersAndSavesTheResult() {
        PracticeFillUp screen = open(PATH, false);
        EditText input = screen.findViewById(R.id.edtAnswer);

        // Marking shows on the input's error as the text changes. The check ignores case and
        // surrounding spaces, since the upper-case answer padded with spaces is accepted.
        answer(screen, "xyz");
        assertEquals("Wrong Answer", input.getError().toString());
        String first = answerShown(screen);
        answer(screen, " " + first.toUpperCase() + " ");
        assertEquals("Correct Answer", input.getError().toString());
        screen.findViewById(R.id.next_btn).performClick();

        // On the second question with nothing typed, Next must raise a toast.
        screen.findViewById(R.id.next_btn).performClick();
        Screens.idle();
        assertEquals("Please type an answer.", ShadowToast.getTextOfLatestToast());
        // Previous brings back the first answer trimmed but still in upper case. Show answer
        // replaces it with the answer from the file, and the following question starts empty.
        screen.findViewById(R.id.prev_btn).performClick();
        assertEquals(first.toUpperCase(), input.getText().toString());
        screen.findViewById(R.id.show_answer).performClick();
        assertEquals(first, input.getText().toString());
        screen.findViewById(R.id.next_btn).performClick();
        assertEquals("", input.getText().toString());

        // The null entry makes the loop look up the answer of whichever question is then on
        // screen. The second and fourth questions are answered right and the third wrong.
        String[] typed = {answerShown(screen), "wrong", null};
        for (String text : typed) {
            answer(screen, text == null ? answerShown(screen) : text);
            screen.findViewById(R.id.next_btn).performClick();
        }

        // Each question counts once by its final answer, though Previous and Next passed the first
        // two twice and the second was left blank on the way.
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(TestCompleteActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, result.getIntExtra(app.getString(R.string.param_correct), -1));
        assertEquals(1, result.getIntExtra(app.getString(R.string.param_wrong), -1));
        assertEquals(0, result.getIntExtra(app.getString(R.string.param_skipped), -1));
        assertEquals(75, result.getIntExtra(app.getString(R.string.param_percentage), -1));
        ArrayList<SummaryItem> answered = result.getParcelableArrayListExtra(app.getString(R.string.practice_summary_object));
        assertEquals(4, answered.size());
        // The values are 3 correct, 0 skipped and 4 total, the same order that saveResult takes in
        // ResultScreensTest.
        assertArrayEquals(new int[]{3, 0, 4}, new DbHelper(app).getResult("Verbs Fill Up Practice"));
        assertEquals("75.0", AppUtils.getPreference(app, "Verbs Fill Up Practice"));
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy graphics do not wrap text
    public void navigationButtonsSitLevelAndShowTheirWholeLabels() {
        // After a move to the second question, all three buttons must share the Next button's top
        // and bottom, fit their whole wrapped label, and end inside their parent.
        PracticeFillUp screen = open(PATH, false);
        answer(screen, "xyz");
        screen.findViewById(R.id.next_btn).performClick();
        Screens.idle();
        for (int id : new int[]{R.id.prev_btn, R.id.show_answer, R.id.next_btn}) {
            TextView button = screen.findViewById(id);
            assertEquals(screen.findViewById(R.id.next_btn).getTop(), button.getTop());
            assertEquals(screen.findViewById(R.id.next_btn).getBottom(), button.getBottom());
            assertTrue(button.getLayout().getHeight() <= button.getHeight());
            assertTrue(button.getBottom() <= ((View) button.getParent()).getHeight());
        }
    }

    @Test
    public void testModeHidesPreviousAndShowAnswerAndMarksNothing() {
        // Test mode uses its own file. The assertions cover only the hidden buttons and that
        // typing sets no error.
        PracticeFillUp screen = open("Practice/Verbs Fill Up Test.json", true);
        screen.findViewById(R.id.next_btn).performClick();
        answer(screen, "seen");
        screen.findViewById(R.id.next_btn).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.prev_btn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.show_answer).getVisibility());
        answer(screen, "xyz");
        assertEquals(null, ((EditText) screen.findViewById(R.id.edtAnswer)).getError());
    }
}
