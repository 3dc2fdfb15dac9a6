/*
 * Schedules and delivers the trip-start reminder. scheduleReminder derives the alarm time and
 * registers a broadcast PendingIntent with AlarmManager. When the alarm fires, ReminderReceiver
 * wraps the encoded timeline link in the splash screen's pushSchemaUrl extra and posts it through
 * NotificationFactory. tripId.hashCode() serves as both the request code and the notification id,
 * so a trip has only one pending reminder and one notification at a time.
 */
package com.dorletix.android.dorletix.msgcenter.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.LogoActivity;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reminds the traveller the evening before a trip starts: an alarm at 20:00 of the day before the
 * start date shows a notification that opens the trip's timeline through the splash screen.
 */
public class TripReminderHelper {
    /**
     * Extra key shared by the scheduler and the receiver.
     */
    static final String EXTRA_TRIP_ID = "tripId";
    private static final int REMIND_HOUR = 20;

    /**
     * @param startDate the trip's start date, "yyyy-MM-dd"; nothing is scheduled for an empty or
     *                  unreadable date or a reminder time already past.
     */
    public static void scheduleReminder(Context context, String startDate, String tripId) {
        if (context == null || TextUtils.isEmpty(startDate) || TextUtils.isEmpty(tripId)) {
            return;
        }
        Calendar remindAt = Calendar.getInstance();
        try {
            // The parsed date is midnight in the default time zone. A parse failure schedules
            // nothing.
            remindAt.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(startDate));
        } catch (ParseException e) {
            return;
        }
        // Calendar.add rolls across months and years, so the first of a month becomes the last day
        // of the month before.
        remindAt.add(Calendar.DAY_OF_MONTH, -1);
        // Minutes, seconds and milliseconds stay 0 from the parsed midnight, so the alarm is at
        // exactly 20:00:00.
        remindAt.set(Calendar.HOUR_OF_DAY, REMIND_HOUR);
        // A trip starting tomorrow and scheduled after 20:00 today gets no reminder.
        if (remindAt.getTimeInMillis() <= System.currentTimeMillis()) {
            return;
        }
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.putExtra(EXTRA_TRIP_ID, tripId);
        // For the same trip, the request code and intent are equal, so FLAG_UPDATE_CURRENT reuses
        // the PendingIntent and the set() below replaces the earlier alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, tripId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set() is inexact on Android 4.4 and later, so the reminder may fire somewhat after
        // 20:00.
        alarmManager.set(AlarmManager.RTC_WAKEUP, remindAt.getTimeInMillis(), pendingIntent);
    }

    /**
     * Shows the reminder when the alarm fires.
     */
    public static class ReminderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tripId = intent.getStringExtra(EXTRA_TRIP_ID);
            if (TextUtils.isEmpty(tripId)) {
                return;
            }
            Intent open = new Intent(context, LogoActivity.class);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Encoded whole, the same form SchemaDispatcher builds for the logo route. If
                // encoding fails, no notification is shown.
                open.putExtra("pushSchemaUrl", URLEncoder.encode("dorletix://tripmaster/timeline?tripID=" + tripId, "utf-8"));
            } catch (Exception e) {
                return;
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, tripId.hashCode(), open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationFactory factory = NotificationFactory.getInstance(context);
            // The same hash as the request code, so a repeated reminder for one trip replaces its
            // earlier notification.
            factory.showNotification(context, tripId.hashCode(),
                    factory.createNotification(context, context.getString(R.string.trip_reminder_text), pendingIntent));
        }
    }
}
