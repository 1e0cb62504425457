/*
 * Handles the "Schedule Service Now" action. After logging the tap, it needs a valid location,
 * either from the location dialog or from the stored selection; without one it shows the location
 * dialog and stops. With one, it selects the first dealer settings entry of type "service". It
 * then opens that entry's service URL in a browser, or opens the in-app scheduling guide with the
 * message's coupon code when there is no usable URL.
 */
package com.eldevik.dealerapp.pro.logic.chat;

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

final class ScheduleServiceClickListener implements View.OnClickListener {

    final PushMessageViewHolder owner;

    final PushMessage message;

    ScheduleServiceClickListener(PushMessageViewHolder owner, PushMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        // Logged before the location check, so taps that end at the location dialog are counted
        // too.
        Analytics.logEvent(owner.context, "push_messages_list", "button_press", "schedule_service/message_id=" + message.messageId + "/subject=" + message.subject);
        LocationDialog locationDialog = new LocationDialog(owner.context);

        if (locationDialog.isLocationValid() || LocationManager2.isSelectedLocationValid(owner.context)) {
            List dealerSettings = ConfigXmlReader.getDealerSettings(owner.context);

            int i;
            // Only the first matching entry is selected. If none matches, whatever settings were
            // already selected are used for the URL lookup below.
            for (i = 0; dealerSettings.size() > i; ++i) {
                if (((DealerSettings) dealerSettings.get(i)).type.equals("service")) {
                    ConfigXmlReader.selectDealerSettings(owner.context, i);
                    break;
                }
            }

            String serviceAppointmentUrl = ConfigXmlReader.getSelectedDealerSettings(owner.context).serviceUrl;
            // A URL of length 0 or 1 counts as absent and leads to the guide instead of the
            // browser.
            if (serviceAppointmentUrl != null && serviceAppointmentUrl.length() > 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(serviceAppointmentUrl));
                owner.context.startActivity(intent);
            } else {
                Intent intent = new Intent(owner.context, ScheduleServiceGuideStep1.class);
                intent.putExtra("couponCode", message.couponCode);
                owner.context.startActivity(intent);
            }

        } else {
            locationDialog.showLocationDialog(true);
        }
    }
}
