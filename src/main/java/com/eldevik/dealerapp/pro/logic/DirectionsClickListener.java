package com.eldevik.dealerapp.pro.logic;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

/**
 * Yes-button handler that opens a map search for the dealer or department address.
 */
final class DirectionsClickListener implements android.content.DialogInterface.OnClickListener{

	final AboutUsController controller;

	DirectionsClickListener(AboutUsController acontroller) {
		controller = acontroller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try
		{
			String address;
			String analyticsAction;
			if(controller.isMainDept) {
				address = controller.dealerInfo.address;
				analyticsAction = "directions_viewed/dept_type=main/address=" + address;
			}
			else {
				address = controller.departments.getDepartment().address;
				analyticsAction = "directions_viewed/dept_id=" + controller.departments.getDepartmentId() + "/dept_type=" + controller.departments.getDepartment().type + "/address=" + address;
			}
			Analytics.trackEvent(controller.context, "contact_us", "action_result", analyticsAction);
			// A geo:0,0?q= URI asks a maps app to search for the query rather than show fixed
			// coordinates. The address text is encoded, spaces and commas aside, before it is appended.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+Uri.encode(address, " ,")));
			i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			// Without a maps app this throws ActivityNotFoundException, which is caught and
			// logged.
			controller.context.startActivity(i);

		} catch (Exception e)
		{
			Log.e("AboutUsScrollWheel", "Failed to get directions", e);
		}
	}
}
