/*
 * Handles the detail screen's inventory button. A dealer-wide inventory URL is opened directly.
 * Otherwise a query string is built from the message's vehicle fields, stored on the activity,
 * logged, and handed to LaunchInventoryTask, which counts the matches and opens the list. The
 * query is kept on the activity because LaunchInventoryTask reads it from there when it launches
 * the list.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.LinkOpener;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.InventorySearch;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;

final class PushMessageButtonListener implements View.OnClickListener {
   final PushMessageDetailActivity activity;
   final PushMessage message;

   PushMessageButtonListener(PushMessageDetailActivity activity0, PushMessage message0) {
      activity = activity0;
      message = message0;
   }

   @Override
   public final void onClick(View view) {
      AppConfig config = LocationManager2.getSavedLocation(activity.context);
      // A configured inventory link wins; otherwise search the in-app inventory for the message's vehicles.
      if(config.inventoryUrl != null && config.inventoryUrl.length() > 0) {
         LinkOpener.openLink(activity.context, config.inventoryUrl);
      } else {
         // Reset on each press so fields from an earlier tap never carry over. Every term starts
         // with "&".
         activity.queryString = "";
         if(message.inventoryId != null && !message.inventoryId.equalsIgnoreCase("")) {
            activity.queryString = activity.queryString + "&inventory_id=" + InventorySearch.translateCodes(activity.context, message.inventoryId);
         }

         // A VIN or stock number names specific vehicles, so when either is present the new_used,
         // make, model and year filters are skipped. For example, vin "1ABC" with stock "" yields
         // "&vin=1ABC".
         if((message.vin != null && !message.vin.equalsIgnoreCase("")
                 || message.stockNumber != null && !message.stockNumber.equalsIgnoreCase(""))) {
            if(message.vin != null && !message.vin.equalsIgnoreCase("")) {
               activity.queryString = activity.queryString + "&vin=" + message.vin;
            }

            if(message.stockNumber != null && !message.stockNumber.equalsIgnoreCase("")) {
               activity.queryString = activity.queryString + "&stock=" + message.stockNumber;
            }
         } else {
            if(message.newUsed != null && !message.newUsed.equalsIgnoreCase("")) {
               activity.queryString = activity.queryString + "&new_used=" + message.newUsed;
            }

            if(message.make != null && !message.make.equalsIgnoreCase("")) {
               // Make and model may contain "&", which is escaped so it is not read as a parameter
               // separator.
               String make = message.make.replace("&", "%26");
               activity.queryString = activity.queryString + "&make=" + make;
            }

            if(message.model != null && !message.model.equalsIgnoreCase("")) {
               String model = message.model.replace("&", "%26");
               activity.queryString = activity.queryString + "&model=" + model;
            }

            if(message.year != null && !message.year.equalsIgnoreCase("")) {
               activity.queryString = activity.queryString + "&year=" + message.year;
            }
         }

         // Spaces are escaped last, after all terms are added. For example, make "A&B Motors" ends
         // up as "&make=A%26B%20Motors".
         activity.queryString = activity.queryString.replace(" ", "%20");
         Analytics.trackEvent(activity.context, "push_message_detail", "button_press", "inventory/messageId=" + activity.message.messageId + "/subject=" + activity.message.subject + activity.queryString);
         (new LaunchInventoryTask(activity)).execute(activity.context, activity.queryString);
      }
   }
}
