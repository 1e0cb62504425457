/*
 * Uses the inherited count of matching vehicles either to warn that none remain or to open the
 * inventory list filtered by the activity's query string. The action button is disabled while the
 * count runs and re-enabled after either outcome.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;

import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.inventory.ItemCountTask;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryListViewActivity;

final class LaunchInventoryTask extends ItemCountTask {
   final PushMessageDetailActivity activity;

   LaunchInventoryTask(PushMessageDetailActivity activity0) {
      activity = activity0;
   }

   @Override
   protected final void onPostExecute(Object result) {
      Integer count = (Integer)result;
      if(count.intValue() == 0) {
         DialogHelper.showAlert(activity.context, "Not Available", "The vehicle(s) you are looking for are no longer available. Please contact us for similar inbound vehicles and specials.");
      } else {
         Thread.currentThread().setName("PushMessageDetailActivity - LaunchInventoryAsync (AsyncTask)");
         Intent intent = new Intent(activity.context, InventoryListViewActivity.class);
         // The query built by PushMessageButtonListener, such as "&vin=1ABC", becomes the list's
         // appendString, and numOfVehicles carries the count.
         intent.putExtra("appendString", activity.queryString);
         intent.putExtra("newOrUsed", "all");
         intent.putExtra("isSearch", true);
         intent.putExtra("numOfVehicles", count);
         activity.context.startActivity(intent);
      }
      activity.actionButton.setClickable(true);
   }

   @Override
   protected final void onPreExecute() {
      // Blocks repeat taps so that only one count runs per press.
      activity.actionButton.setClickable(false);
      super.onPreExecute();
   }
}
