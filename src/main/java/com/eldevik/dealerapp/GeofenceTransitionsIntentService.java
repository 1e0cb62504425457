package com.eldevik.dealerapp;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.eldevik.dealerapp.pro.data.db.PushMessageDb;
import com.eldevik.dealerapp.pro.data.xml.PushMessageStore;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;
import com.eldevik.dealerapp.pro.ui.PushMessageDetailActivity;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Started by the geofences GeofenceManager registers, one per geofenced push message (the request
 * id is the message id). On entering a fence it marks the message as fired, which puts it on the
 * message board and starts its expiry, and shows the message as a notification.
 */
public class GeofenceTransitionsIntentService extends IntentService {

    private static final String CHANNEL_ID = "geofence_messages";

    public GeofenceTransitionsIntentService() {
        super("GeofenceTransitionsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null || event.hasError()) {
            Log.e("Geofence Detection", "Geofence event without transition");
            return;
        }
        if (event.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_ENTER) {
            return;
        }

        List<Geofence> geofences = event.getTriggeringGeofences();
        for (int i = 0; i < geofences.size(); i++) {
            PushMessage message = PushMessageStore.findMessageById(this, geofences.get(i).getRequestId());
            // A message fires once: after that its fence is no longer registered.
            if (message != null && message.expireDate.length() == 0) {
                markFired(message);
                showNotification(message);
            }
        }
    }

    private void markFired(PushMessage message) {
        ContentValues values = new ContentValues();
        values.put("dateExpired", new SimpleDateFormat(getString(R.string.push_message_date_format)).format(new Date()));
        SQLiteDatabase database = new PushMessageDb(this).getWritableDatabase();
        database.update("geoMessages", values, "messageId = ?", new String[] { message.messageId });
        database.close();
    }

    private void showNotification(PushMessage message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.geofence_channel_name_logic), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent detail = new Intent(this, PushMessageDetailActivity.class);
        detail.putExtra("pushMessage", message);
        detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, message.messageId.hashCode(), detail, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(message.subject)
                .setContentText(message.body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.body))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        notificationManager.notify(message.messageId.hashCode(), builder.build());
    }
}
