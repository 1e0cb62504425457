/*
 * Logs the tap, then checks that a valid location is chosen. If none is, it shows the location
 * dialog. Otherwise it selects the first dealer settings entry of type "service" and opens that
 * entry's service URL in a viewer, or starts the scheduling guide with the message's coupon code.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eldevik.dealerapp.pro.data.xml.ConfigXmlReader;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.LocationDialog;
import com.eldevik.dealerapp.pro.logic.models.DealerSettings;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.util.List;

/**
 * Books service for a service message: the configured appointment URL if there is one, otherwise
 * the in-app guide.
 */
final class ServiceClickListener implements View.OnClickListener {
   final PushMessageDetailActivity activity;
   final PushMessage message;

   ServiceClickListener(PushMessageDetailActivity activity0, PushMessage message0) {
      activity = activity0;
      message = message0;
   }

   @Override
   public final void onClick(View view) {
      // The label carries the message id and subject, so the analytics event can be traced to the
      // message that was tapped.
      Analytics.trackEvent(activity.context, "push_message_detail", "button_press", "schedule_service/messageId=" + message.messageId + "/subject=" + message.subject);
      LocationDialog locationDialog = new LocationDialog(activity.context);
      // Either a valid location in the dialog's check or a valid selected location is enough to go
      // on.
      if (locationDialog.isLocationValid() || LocationManager2.isSelectedLocationValid(activity.context)) {
         List dealerSettings = ConfigXmlReader.getDealerSettings(activity.context);
         // The loop stops at the first "service" entry; if there is none, the earlier selection
         // stays and its URL is used below.
         for (int i = 0; dealerSettings.size() > i; ++i) {
            if (((DealerSettings) dealerSettings.get(i)).type.equals("service")) {
               ConfigXmlReader.selectDealerSettings(activity.context, i);
               break;
            }
         }
         String serviceAppointmentUrl = ConfigXmlReader.getSelectedDealerSettings(activity.context).serviceUrl;
         // A null, empty or single-character URL counts as no URL and falls through to the in-app
         // guide.
         if (serviceAppointmentUrl != null && serviceAppointmentUrl.length() > 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(serviceAppointmentUrl));
            activity.startActivity(intent);
         } else {
            Intent intent = new Intent(activity.context, ScheduleServiceGuideStep1.class);
            // The coupon code is passed as it stands, null included, for the guide to apply.
            intent.putExtra("couponCode", message.couponCode);
            activity.startActivity(intent);
         }
      } else {
         // With no valid location, booking stops here and the user is asked to choose one.
         locationDialog.showLocationDialog(true);
      }
   }
}
