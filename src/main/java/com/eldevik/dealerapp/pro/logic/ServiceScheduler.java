package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.eldevik.dealerapp.pro.data.xml.ConfigXmlReader;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.LocationDialog;
import com.eldevik.dealerapp.pro.logic.models.DealerSettings;
import com.eldevik.dealerapp.pro.logic.models.ServicePackage;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.util.List;

public final class ServiceScheduler {

    /*
        A helper for starting a service scheduling activity. This method will first check to see if the app
		has the correct location selected or if apps that only have a single dealership location or if a specific
		location has been saved in order to visit the scheduler directly on the selected location. After ensuring
        that the app is on the correct location, it will either open the service scheduling appointment URL
        or load the service scheduling guide.

        @param context Calling context
        @param servicePackage The selected service package
        @param vehicleName The selected vehicle
     */
    public static void openServiceScheduling(Context context, ServicePackage servicePackage, String vehicleName)
    {
        //check to see if we need to prompt to select a dealership
        final LocationDialog locationDialog = new LocationDialog(context);

        // Goes straight to scheduling on a location mismatch, on a saved location, or when there
        // is only one location. Otherwise the user is asked to pick one first.
        if(locationDialog.isLocationValid() || LocationManager2.isSelectedLocationValid(context) || LocationManager2.getLocationCount(context) == 1)
        {
            //get the location settings for service
            List<DealerSettings> settings = ConfigXmlReader.getDealerSettings(context);

            //find the settings for service
            for(int s = 0; settings.size() > s; s++)
            {
                // Only the first settings entry of type "service" is selected. If there is none,
                // the current selection stays.
                if (settings.get(s).type.equals("service"))
                {
                    //select settings
                    ConfigXmlReader.selectDealerSettings(context, s);
                    break;
                }
            }

            Intent intent;

            // This is read after the selection above. A URL longer than one character opens in an
            // external viewer; a null or shorter one falls back to the guide.
            String sharedUrl = ConfigXmlReader.getSelectedDealerSettings(context).serviceUrl;

            //check for external url to appointment screen
            if(sharedUrl != null && sharedUrl.length() > 1)
            {
                //open external url
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(sharedUrl));
            }
            else
            {
                //no external url, so open service scheduling guide
                intent = new Intent(context, ScheduleServiceGuideStep1.class);

                //check for selected package
                if(servicePackage != null)
                {
                    // Extras are only added when present, so the guide must handle their absence.
                    intent.putExtra("servicePackage", servicePackage);
                }

                if(vehicleName != null && vehicleName.length() > 0)
                {
                    intent.putExtra("vehicleName", vehicleName);
                }
            }

            context.startActivity(intent);
            return;
        }
        else
        {
            //prompt user to select location
            locationDialog.showLocationDialog(true);
        }
    }
}
