/*
 * Lazily created singleton holding the NotificationManager taken from the application context. On
 * Android 8.0 and later its constructor registers the single channel; registering an existing id
 * again does not recreate it. createNotification builds a notification titled with the app name
 * that is dismissed when tapped. showNotification posts it under the caller's id.
 */
package com.dorletix.android.dorletix.msgcenter.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorletix.android.dorletix.R;

/**
 * Builds and shows the app's own notifications (trip reminders, share links ready) on one
 * channel.
 */
public class NotificationFactory {
    private static final String CHANNEL_ID = "dorletix_messages";
    private static NotificationFactory instance;

    private final NotificationManager notificationManager;

    private NotificationFactory(Context context) {
        notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. On older versions NotificationCompat ignores the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static synchronized NotificationFactory getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationFactory(context);
        }
        return instance;
    }

    /**
     * The channel from the constructor must exist before posting, which getInstance ensures once
     * it has run.
     */
    public Notification createNotification(Context context, String text, PendingIntent pendingIntent) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
    }

    /**
     * The context is not used. Posting again with an id still on screen replaces that
     * notification.
     */
    public void showNotification(Context context, int id, Notification notification) {
        notificationManager.notify(id, notification);
    }
}
