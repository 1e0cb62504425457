/*
 * Builds and posts a high-importance notification when the meter alarm fires. On API 26 and later
 * it creates the channel first. Tapping the notification starts ParkingAssistantActivity.
 */
package com.eldevik.dealerapp.pro.logic.recievers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.ParkingAssistantActivity;

/**
 * Fired by the parking meter alarm that ParkingAssistantActivity sets. It shows the "alarm_message"
 * extra ("Feed the meter." or "The meter has expired.") as a notification that opens the parking
 * assistant.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Channel id under which API 26+ groups these alarms; it stays fixed so that re-creating the
     * channel keeps the same one.
     */
    private static final String CHANNEL_ID = "parking_meter";
    /**
     * A fixed id means a later alarm replaces the earlier notification instead of adding a second
     * one.
     */
    private static final int NOTIFICATION_ID = 12345;

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the extra is missing this is null, and the notification shows the title without text.
        String message = intent.getStringExtra("alarm_message");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and creating one that already exists does
        // not add a duplicate.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.parking_alarm_channel_name_logic), NotificationManager.IMPORTANCE_HIGH));
        }

        Intent parking = new Intent(context, ParkingAssistantActivity.class);
        parking.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A broadcast receiver has no task of its own, so the activity needs NEW_TASK. Request
        // code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent each time.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, parking, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(context.getString(R.string.parking_alarm_title_logic))
                .setContentText(message)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Auto-cancel removes the notification once it is tapped.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
