/*
 * Drives app screens in Robolectric tests from the test thread. Work that a screen posts to the
 * main looper runs only when idle is called, so open and waitFor both call it. waitFor also sleeps
 * between rounds so that worker threads get time to finish. listen collects local broadcasts, and
 * text and findText read the view tree.
 */
package com.telrilix.easyenglish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrilix.easyenggrammarpractise.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts screens as the app does and waits for their work, for the screen tests.
 */
final class Screens {

    private Screens() {
    }

    /**
     * Runs every task already due on the main looper; a task posted later waits for the next call.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; screens load on worker threads.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with a 10 ms sleep each, so a condition that never holds fails after
        // about five seconds. The condition is checked right after each idle, so one that already
        // holds returns without sleeping.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Opens the screen with the content path as its folder-name extra.
     */
    static <T extends Activity> T open(Class<T> screen, String path) {
        Context app = RuntimeEnvironment.getApplication();
        // The extra key is the text of the param_folder_name string, the same key the tests read
        // back from the intents a screen starts.
        return open(screen, new Intent(app, screen).putExtra(app.getString(R.string.param_folder_name), path));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible; the
        // idle after it runs what the screen posted during those steps.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The local broadcasts of the action sent from now on.
     */
    static List<Intent> listen(String action) {
        final List<Intent> heard = new ArrayList<>();
        // The receiver is never unregistered, so the list keeps growing for the rest of the test.
        // LocalBroadcastManager hands sendBroadcast calls to receivers through the main looper, so
        // an entry appears only after idle runs.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(action));
        return heard;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The first TextView under the view whose text is the given one, or null.
     */
    static TextView findText(View view, String text) {
        // Searches depth-first, a parent before its children, so the first match in layout order
        // wins; an EditText also matches because it is a TextView.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
