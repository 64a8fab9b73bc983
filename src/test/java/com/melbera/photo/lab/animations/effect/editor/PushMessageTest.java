/*
 * Checks that the Firebase messaging service turns an incoming push into a system notification. A
 * RemoteMessage is built from a Bundle of "gcm.n." keys and handed to onMessageReceived. The test
 * then reads the posted notification back through Robolectric's notification manager shadow. It
 * checks the channel, the title and body, and the PendingIntent that opens the splash screen. A
 * second, data-only message must leave the count of posted notifications unchanged.
 */
package com.melbera.photo.lab.animations.effect.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push message becomes a notification on the app's channel that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Test
    public void messagePostsNotificationOpeningSplash() {
        // create() runs the service's onCreate, as the system would before delivering messages.
        Firebasemessaging service = Robolectric.buildService(Firebasemessaging.class).create().get();
        Bundle data = new Bundle();
        // The "gcm.n.e" flag marks the message as carrying a notification part, which the title
        // and body keys fill.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New effects");
        data.putString("gcm.n.body", "Ten new frames are in");
        service.onMessageReceived(new RemoteMessage(data));

        Context app = RuntimeEnvironment.getApplication();
        String appName = app.getString(R.string.app_name);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // Exactly one notification must be posted for the one message.
        assertEquals(1, notifications.size());
        Notification posted = notifications.getAllNotifications().get(0);
        // The channel id and the channel's visible name are both the app's name, so the service
        // must create that channel before posting.
        assertEquals(appName, posted.getChannelId());
        assertEquals(appName, manager.getNotificationChannel(appName).getName().toString());
        assertEquals("New effects", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ten new frames are in", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent; its shadow exposes the Intent it wraps.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        // A message with only a data part has no notification to post.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("effect", "Snow");
        // This bundle has no notification keys, so the count must stay at 1.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(1, notifications.size());
    }
}
