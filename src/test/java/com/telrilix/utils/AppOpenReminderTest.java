/*
 * Tests AppOpenReminder by calling onReceive directly with the app context, with no broadcast
 * sent. The extras "Class", "NotificationTitle" and "NotificationText" give the name of the screen
 * to open and the text of the notification. The tests read back what was posted through the
 * notification manager's shadow. When the extras are missing, nothing is posted.
 */
package com.telrilix.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telrilix.easyenggrammarpractise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppOpenReminderTest {

    @Test
    public void reminderPostsNotificationThatOpensTheClass() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AppOpenReminder.class)
                .putExtra("Class", "com.telrilix.easyenglish.Splash")
                .putExtra("NotificationTitle", "Practice time")
                .putExtra("NotificationText", "A new lesson waits");
        new AppOpenReminder().onReceive(app, intent);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first posted notification, the one this receiver call put up.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Practice time", shadowOf(notification).getContentTitle());
        assertEquals("A new lesson waits", shadowOf(notification).getContentText());
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        // getSavedIntent gives the intent the PendingIntent was made from, so its component shows
        // which class the notification opens.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.telrilix.easyenglish.Splash", opened.getComponent().getClassName());
    }

    @Test
    public void reminderWithoutExtrasPostsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // With no extras the receiver returns without posting any notification.
        new AppOpenReminder().onReceive(app, new Intent(app, AppOpenReminder.class));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
