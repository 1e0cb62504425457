/*
 * Drives a home-screen widget that shows the vehicle drop-off status. On each update it reads the
 * saved status string once and then rebuilds every instance of this widget. Five statuses, matched
 * ignoring case, each get a label and a background colour, and a tap opens the drop-off screen.
 * Any other value shows a "Schedule Service" prompt, and a tap opens the service guide instead.
 */
package com.eldevik.dealerapp.pro.data;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.VehicleDropOffActivity;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;

public class MyWidgetProvider extends AppWidgetProvider {

    /**
     * This initial value is overwritten in onUpdate before it is ever read.
     */
    String status = "Loading...";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds)
    {
        // Becomes true only in the fallback branch, meaning the status is not one of the five
        // known values.
        boolean updateStatus = false;
        status = com.eldevik.dealerapp.pro.data.UserPrefs.getVdoStatus(context);
        ComponentName thisWidget = new ComponentName(context,
                MyWidgetProvider.class);
        // Looks up every instance of this provider instead of using the appWidgetIds argument, so
        // all placed widgets refresh together.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : allWidgetIds) {
            RemoteViews remoteViews;

            remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.pro_widget);

            // These defaults are set on each pass and are replaced only by the fallback branch
            // below.
            remoteViews.setTextViewText(R.id.proWidgetBlank, "");
            remoteViews.setTextViewText(R.id.proWidgetStatus, "Vehicle Status");

            // The comparison ignores case, so "Ready_For_Pickup" still matches the
            // ready_for_pickup branch.
            if (status.equalsIgnoreCase("confirming")) {
                remoteViews.setTextViewText(R.id.proWidgetText, "Confirming");
                remoteViews.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_gray);
            } else if(status.equalsIgnoreCase("confirmed")) {
                remoteViews.setTextViewText(R.id.proWidgetText, "Pending Drop Off");
                remoteViews.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_blue);
            } else if(status.equalsIgnoreCase("dropped_off")) {
                remoteViews.setTextViewText(R.id.proWidgetText, "Dropped Off");
                remoteViews.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_blue);
            } else if(status.equalsIgnoreCase("in_progress")) {
                remoteViews.setTextViewText(R.id.proWidgetText, "In Progress");
                remoteViews.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_yellow);
            } else if(status.equalsIgnoreCase("ready_for_pickup")) {
                remoteViews.setTextViewText(R.id.proWidgetText, "Ready for Pickup");
                remoteViews.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_green);
            } else {
                updateStatus = true;
                remoteViews.setTextViewText(R.id.proWidgetBlank, "Schedule Service");
                remoteViews.setTextViewText(R.id.proWidgetStatus,"" );
                remoteViews.setTextViewText(R.id.proWidgetText, "");
                // Resource id 0 clears the background image.
                remoteViews.setImageViewResource(R.id.proWidgetBackground, 0);
            }
            Log.d("VDO", "From WidgetProvider :" + status);

            Intent intent;

            // Open the vehicle drop-off screen for a known status, otherwise the schedule service guide
            if(!updateStatus)
            {
                intent = new Intent(context, VehicleDropOffActivity.class);
                // Only the drop-off launch carries the boolean extra fromOutside=true.
                intent.putExtra("fromOutside", true);
            }
            else
            {
                intent = new Intent(context, ScheduleServiceGuideStep1.class);
            }
            // If the target activity is already in the task, the activities above it are finished
            // and it comes to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 and flags 0 are the same for both targets. The two intents still
            // differ by component, so each gets its own PendingIntent, and every widget instance
            // shares it.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            remoteViews.setOnClickPendingIntent(R.id.proWidgetLayout, pendingIntent);
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

}
