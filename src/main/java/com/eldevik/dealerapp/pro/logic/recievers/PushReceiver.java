package com.eldevik.dealerapp.pro.logic.recievers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.eldevik.dealerapp.pro.ui.PushMessageFile;
import com.eldevik.dealerapp.pro.ui.PushXmlDownloadTask;

/**
 * Receives the pushes Play services delivers. A drop-off message (type "vdo") is passed on as the
 * ordered broadcast com.eldevik.dealerapp.BROADCAST, which an open drop-off screen takes first
 * (priority 1000) and VdoMessageNotifier otherwise. Any other message shows a notification that
 * opens it over the message board; the board's messages are downloaded on receipt, so the board
 * opened from the notification finds them stored.
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "push_messages";

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("vdo".equals(intent.getStringExtra("type"))) {
            context.sendOrderedBroadcast(new Intent("com.eldevik.dealerapp.BROADCAST")
                    .setPackage(context.getPackageName()).putExtras(intent), null);
            return;
        }

        Bundle extras = intent.getExtras();
        PushMessage message = new PushMessage();
        message.messageId = extras.getString("push_message_id", "");
        message.updatedAt = extras.getString("updated_at", "");
        message.category = extras.getString("type", "");
        message.subject = extras.getString("subject", "");
        message.body = extras.getString("body", "");

        // A customer's own message opens over the user section of the board.
        Intent board = new Intent(context, ActionBarTabs.class).putExtra("pushMessage", message)
                .setAction(message.category.equals("customer") ? "LOAD_USER_PUSH_MESSAGE" : "OPEN_POSTBOARD");
        (new PushXmlDownloadTask(new PushMessageFile(context))).execute(new Void[0]);
        notify(context, message.messageId.hashCode(), board, intent);
    }

    /**
     * Shows the push's subject and body as notification id; tapping it starts open.
     */
    static void notify(Context context, int id, Intent open, Intent push) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name_logic), NotificationManager.IMPORTANCE_DEFAULT));
        }

        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);

        String body = push.getStringExtra("body");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(push.getStringExtra("subject"))
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        notificationManager.notify(id, builder.build());
    }
}
