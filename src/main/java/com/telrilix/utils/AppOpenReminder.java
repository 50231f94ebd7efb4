package com.telrilix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrilix.easyenggrammarpractise.R;

public class AppOpenReminder extends BroadcastReceiver {

    public final String tag = this.getClass().getSimpleName();
    Context context;
    int iconResId = R.drawable.icon;
    String notificationText = "Its been a while you opened the app..";
    String notificationTitle = "English Tenses";

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        // getExtras() returns null when the intent has no extras, which would throw on the next
        // line.
        Bundle bundle = intent.getExtras();
        String intentClass = bundle.getString("Class");
        try {
            Class.forName(intentClass);
        } catch (ClassNotFoundException e) {
            // an unknown class name is ignored
        }

        // Overwrites the defaults. A missing key sets the field to null.
        notificationTitle = bundle.getString("NotificationTitle");
        notificationText = bundle.getString("NotificationText");


    }

}
