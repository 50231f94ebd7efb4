/*
 * Adds nothing to Dialog; the constructor only hands the context on to Dialog's own constructor.
 */
package com.telrilix.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog shown while a screen loads; PracticeChoice dismisses it when it closes.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
