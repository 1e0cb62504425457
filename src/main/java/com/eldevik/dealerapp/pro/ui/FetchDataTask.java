/*
 * Loads the drop-off ticket in the background and fills the drop-off screen from it.
 * doInBackground replaces the activity's ticket with the loaded one. onPostExecute then copies its
 * fields to the views, refreshes status, service items and chat, and fades out the loading
 * overlay. The ticket lives on the activity, where the tab, edit and send handlers also read it.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.widget.DropOffWidgetHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ConnectivityChecker;
import com.eldevik.dealerapp.pro.logic.helpers.ServiceGuideCallbacks;
import com.eldevik.dealerapp.pro.logic.models.ServiceTicket;

final class FetchDataTask extends AsyncTask<Void, Void, Boolean>
{
	Context context;
	final VehicleDropOffActivity activity;

	FetchDataTask(VehicleDropOffActivity dropOffActivity)
	{
		activity = dropOffActivity;
	}

	@Override
	protected final void onPreExecute() {
		// Context and an empty ticket are set on the UI thread before the background load replaces
		// it.
		this.context = this.activity.context;
		this.activity.dropOff = new ServiceTicket();
	}

	@Override
	protected final Boolean doInBackground(Void[] params) {
		Thread.currentThread().setName("VehicleDropOffActivity - fetchData (AsyncTask)");
		this.activity.dropOff = DropOffWidgetHelper.loadDropOffInfo(this.context, this.activity.dropOffId, this.activity.vehicle, this.activity.loaded);
		// Always true, so the outcome below depends only on the loaded ticket.
		return Boolean.valueOf(true);
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (result.booleanValue()) {
			if (this.activity.dropOff.isCompleted()) {
				// The shortened date is written back into the ticket, so later readers of the
				// ticket see the short form too.
				this.activity.dropOff.setDate(VehicleDropOffActivity.shortenMonths(this.activity.dropOff.getDate()));
				this.activity.dateText.setText(this.activity.dropOff.getDate());
				// Fall back to the time period when no time is set.
				if ((this.activity.dropOff.getTime() == null) || (this.activity.dropOff.getTime().equalsIgnoreCase(""))) {
					this.activity.dropOff.setTime(this.activity.dropOff.getTimePeriod());
				}
				this.activity.timeText.setText(this.activity.dropOff.getTime());
				this.activity.notesText.setText(this.activity.dropOff.getNotes());
				this.activity.loanerText.setText(this.activity.dropOff.getLoaner());
				VehicleDropOffActivity.updateStatusViews(this.activity);
				VehicleDropOffActivity.showServiceItems(this.activity);
				VehicleDropOffActivity.updateChat(this.activity);
				// The fade runs only while the overlay is not yet GONE, so later refreshes
				// don't animate again.
				if (this.activity.loadingLayout.getVisibility() != 8) {
					Animation fadeOut = AnimationUtils.loadAnimation(this.activity, R.anim.fade_out_anim);
					this.activity.loadingLayout.startAnimation(fadeOut);
					this.activity.loadingLayout.setVisibility(View.GONE);
				}
			} else if (!this.activity.loaded) {
				// An incomplete ticket gets a server message only while the activity's loaded flag
				// is false. The context is cast to ServiceGuideCallbacks, so the activity must
				// implement that interface.
				ConnectivityChecker.callback = (ServiceGuideCallbacks)this.activity.context;
				ConnectivityChecker.showMessage(this.activity.context, "There was an issue finding this appointment on the server.");
			}
			// Runs for any true result, whether or not the ticket was complete.
			UserPrefs.refreshDropOffState(this.activity.context);
		}
	}
}
