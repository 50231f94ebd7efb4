/*
 * Posts a reminder notification when this receiver gets a broadcast with a "Class" extra. The
 * title and text come from the extras, and tapping the notification opens the named class in the
 * receiving app's package. On Android O and later it first creates a channel whose id is the
 * receiver's simple class name.
 */
package com.telrilix.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.telrilix.easyenggrammarpractise.R;

public class AppOpenReminder extends BroadcastReceiver {

    /**
     * Used as the notification channel id in both createNotificationChannel and the builder, so
     * the two always match.
     */
    public final String tag = this.getClass().getSimpleName();
    Context context;
    int iconResId = R.drawable.icon;
    /**
     * Defaults that are overwritten from the extras on every receive.
     */
    String notificationText = "Its been a while you opened the app..";
    String notificationTitle = "English Tenses";

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        // getExtras() returns null when the intent has no extras; there is then no class to open.
        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return;
        String intentClass = bundle.getString("Class");
        try {
            Class.forName(intentClass);
        } catch (ClassNotFoundException e) {
            // an unknown class name is ignored
        }

        notificationTitle = bundle.getString("NotificationTitle");
        notificationText = bundle.getString("NotificationText");

        // The notification opens the named class.
        Intent openIntent = new Intent().setClassName(context, intentClass);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every reminder reuse one PendingIntent and
        // update its target. FLAG_IMMUTABLE keeps other holders from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from Android O. Creating an existing channel again only updates
        // its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(tag,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed id 0 makes each new reminder replace the previous one instead of stacking.
        // setAutoCancel removes it once tapped.
        manager.notify(0, new NotificationCompat.Builder(context, tag)
                .setSmallIcon(iconResId)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());

    }

}
