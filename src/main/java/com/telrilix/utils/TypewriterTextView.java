/*
 * Types by having the typeNext Runnable repost itself on typingHandler every characterDelay
 * milliseconds, with each run showing one more character. Once the whole text is shown, it sends
 * message 0 to doneHandler instead of reposting.
 */
package com.telrilix.utils;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

/**
 * A TextView that types its text one character at a time, then sends an empty message to the
 * handler it was given.
 */
public class TypewriterTextView extends TextView {

    private final Handler doneHandler;
    private final Handler typingHandler = new Handler();
    private CharSequence text = "";
    private int index;
    private long characterDelay = 50;

    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            // Because of the post-increment, the first run shows nothing. For "ab" the runs show
            // "", then "a", then "ab"; index is then 3, past the length of 2, so the done message
            // goes out.
            setText(text.subSequence(0, index++));
            if (index <= text.length()) {
                typingHandler.postDelayed(typeNext, characterDelay);
            } else {
                doneHandler.sendEmptyMessage(0);
            }
        }
    };

    public TypewriterTextView(Activity activity, Handler doneHandler) {
        super(activity);
        this.doneHandler = doneHandler;
    }

    public void setCharacterDelay(long millis) {
        characterDelay = millis;
    }

    public void animateText(CharSequence text) {
        this.text = text;
        index = 0;
        // Cancels any pending step, so restarting never leaves two typing chains running.
        typingHandler.removeCallbacks(typeNext);
        typingHandler.postDelayed(typeNext, characterDelay);
    }
}
