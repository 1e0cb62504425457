package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.HttpRequest;
import com.eldevik.dealerapp.pro.data.widget.DropOffWidgetHelper;

import java.util.LinkedHashMap;

/**
 * Result is true only when the server accepted the cancel. The widget is reset only then; the
 * screen is closed either way.
 */
final class CancelDropOffTask extends AsyncTask<Void, Void, Boolean>
{
	final VehicleDropOffActivity activity;

	CancelDropOffTask(VehicleDropOffActivity dropOffActivity)
	{
		activity = dropOffActivity;
	}

	@Override
	protected final void onPreExecute()
	{
	}

	@Override
	protected final Boolean doInBackground(Void[] params) {
		return cancelDropOff();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		// The reset runs on the UI thread after a successful background call, then the activity finishes.
		if (Boolean.TRUE.equals(result)) {
			DropOffWidgetHelper.resetWidget(this.activity.context, this.activity.vehicle);
		}
		super.onPostExecute(result);
		this.activity.finish();
	}

	private Boolean cancelDropOff() {
		Thread.currentThread().setName("VehicleDropOffActivity - cancelDropOff (AsyncTask)");
		try {
			LinkedHashMap params = new LinkedHashMap();
			params.put("api_key", this.activity.getString(R.string.api_key));
			params.put("bundle_id", this.activity.getString(R.string.bundle_id));
			params.put("drop_off_id", this.activity.dropOffId);
			String url = this.activity.context.getString(R.string.appcenter) + "/api/vehicle_drop_offs/cancel_vehicle_drop_off";
			// The success flag is returned. Exceptions are printed and count as failure.
			return Boolean.valueOf(new HttpRequest(url).setPostMethod().writeParams(params).isSuccessful());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Boolean.valueOf(false);
	}
}
