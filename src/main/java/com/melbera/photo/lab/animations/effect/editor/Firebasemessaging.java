/*
 * Turns each incoming cloud message that carries a notification payload into a high-priority
 * system notification whose tap opens SplashActivity. onMessageReceived filters the message and
 * extracts its title and body. sendNotification then builds the tap intent and the notification,
 * creates the channel on Android 8.0 and later, and posts the result.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives FCM messages and posts each one that has a notification part as a system notification
 * that opens SplashActivity when tapped.
 */
public class Firebasemessaging extends FirebaseMessagingService {
    public Firebasemessaging() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with only a data payload have no notification part, so they are dropped here
        // and nothing is posted.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
        }

    }

    private void sendNotification(String messageTitle, String messageBody) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT lets the pending intent fire once; CLEAR_TOP removes
        // activities above an existing SplashActivity instead of stacking another copy.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // The app name doubles as channel id and channel name, so the builder and the channel
        // created below refer to the same channel. A null title also falls back to this name.
        String channelId = getString(R.string.app_name);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(messageTitle != null ? messageTitle : getString(R.string.app_name))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVibrate(new long[0])
                        .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVibrate(new long[0]);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);

            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new message replace the notification still shown from the
        // previous one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

}
