/*
 * Builds an alert with the update-notes text and a single OK button whose null listener just
 * closes it.
 */
package com.telrilix.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import com.telrilix.easyenggrammarpractise.R;

/**
 * The notes of this version's changes.
 */
public class UpdatesDialog extends AlertDialog {

    public UpdatesDialog(Activity activity) {
        super(activity);
        setTitle(R.string.updates);
        setMessage(activity.getString(R.string.update_notes));
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (OnClickListener) null);
    }
}
