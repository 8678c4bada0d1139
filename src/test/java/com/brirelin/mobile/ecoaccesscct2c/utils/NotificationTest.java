/*
 * Checks that Utils.createNotification posts exactly one notification whose title and text are the
 * two strings passed in, on a channel that exists. The shadowed NotificationManager records what
 * was posted, so the test reads the posted notification back rather than inspecting the builder.
 */
package com.brirelin.mobile.ecoaccesscct2c.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brirelin.mobile.ecoaccesscct2c.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void createNotificationPostsWhatItBuilds() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).get();
        Utils.createNotification(activity, "Badge", "Badge envoyé au serveur");

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Badge", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Badge envoyé au serveur", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // From Android 8 a notification on an unregistered channel is not shown, so the channel it
        // names must be found.
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
    }
}
