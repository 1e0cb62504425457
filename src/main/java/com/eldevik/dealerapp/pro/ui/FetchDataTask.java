package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.widget.DropOffWidgetHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ConnectivityChecker;
import com.eldevik.dealerapp.pro.logic.helpers.ServiceGuideCallbacks;
import com.eldevik.dealerapp.pro.logic.models.ServiceTicket;

/**
 * Reloads the drop-off ticket and fills the screen. A ticket that is not completed shows an error
 * only when not silent.
 */
final class FetchDataTask extends AsyncTask<Void, Void, Boolean>
{
	Context context;
	final VehicleDropOffActivity activity;

	FetchDataTask(VehicleDropOffActivity dropOffActivity)
	{
		activity = dropOffActivity;
	}

	// Package-level entry point to the private constructor.
	FetchDataTask(VehicleDropOffActivity dropOffActivity, byte unused)
	{
		this(dropOffActivity);
	}

	@Override
	protected final void onPreExecute() {
		// Context and an empty ticket are set on the UI thread before the background load replaces
		// the ticket.
		this.context = this.activity.context;
		this.activity.ticket = new ServiceTicket();
	}

	@Override
	protected final Boolean doInBackground(Void[] params) {
		Thread.currentThread().setName("VehicleDropOffActivity - fetchData (AsyncTask)");
		this.activity.ticket = DropOffWidgetHelper.loadDropOffInfo(this.context, this.activity.vehicleDropOffId, this.activity.vehicle, this.activity.silent);
		// Always true, so onPostExecute always checks the loaded ticket.
		return Boolean.valueOf(true);
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (result.booleanValue()) {
			if (this.activity.ticket.isCompleted()) {
				this.activity.ticket.setCustomerName(VehicleDropOffActivity.access$900(this.activity.ticket.getCustomerName()));
				this.activity.nameText.setText(this.activity.ticket.getCustomerName());
				// Fall back to the VIN when no phone number is set.
				if ((this.activity.ticket.getCustomerPhone() == null) || (this.activity.ticket.getCustomerPhone().equalsIgnoreCase(""))) {
					this.activity.ticket.setCustomerPhone(this.activity.ticket.getVin());
				}
				this.activity.phoneText.setText(this.activity.ticket.getCustomerPhone());
				this.activity.notesText.setText(this.activity.ticket.getNotes());
				this.activity.serviceTypeText.setText(this.activity.ticket.getServiceType());
				VehicleDropOffActivity.access$1500(this.activity);
				VehicleDropOffActivity.access$1600(this.activity);
				VehicleDropOffActivity.access$1700(this.activity);
				this.activity.adapterHelper.setItems(this.activity.itemList);
				// The fade runs only while the overlay is not yet GONE (8), so later refreshes
				// don't animate again.
				if (this.activity.loadingLayout.getVisibility() != 8) {
					Animation fadeOut = AnimationUtils.loadAnimation(this.activity, R.anim.fade_out_anim);
					this.activity.loadingLayout.startAnimation(fadeOut);
					this.activity.loadingLayout.setVisibility(8);
				}
			} else if (!this.activity.silent) {
				// The activity context must implement ServiceGuideCallbacks, or this cast throws.
				ConnectivityChecker.callback = (ServiceGuideCallbacks)this.activity.context;
				ConnectivityChecker.showMessage(this.activity.context, "There was an issue finding this appointment on the server.");
			}
			// Drop-off state is refreshed after both completed and not-completed tickets.
			UserPrefs.refreshDropOffState(this.activity.context);
		}
	}
}
