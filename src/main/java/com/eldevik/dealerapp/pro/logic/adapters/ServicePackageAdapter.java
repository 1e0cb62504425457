/*
 * Shows a list of ServicePackage rows, each with a checkbox, and records which ones are checked as
 * a list of package durations. ServicePackageCheckListener reads the package-private packages and
 * selectedPackages fields directly to update that list, and callers read the result through
 * getSelectedPackages.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.chat.ServicePackageViewHolder;
import com.eldevik.dealerapp.pro.logic.models.ServicePackage;

import java.util.ArrayList;
import java.util.List;

public final class ServicePackageAdapter extends RecyclerView.Adapter {

	List packages;
	/**
	 * Holds durations rather than packages, so packages that share a duration share one checked
	 * state.
	 */
	ArrayList selectedPackages;
	private Context context;
	private int layoutResId = R.layout.service_type_schedule_list_item;

	public ServicePackageAdapter(Context context, List packageList,
			ArrayList selectedPackages) {
		this.packages = packageList;
		this.selectedPackages = selectedPackages;
		this.context = context;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int myviewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(
				layoutResId, parent, false);
		return new ServicePackageViewHolder(v);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		final ServicePackageViewHolder ticketHolder = (ServicePackageViewHolder) holder;
		final ServicePackage sp = (ServicePackage) packages.get(position);

		ticketHolder.bind(context, sp);
		// The new listener is attached before setChecked, so a recycled holder drops its old
		// listener first. The listener then finds the list already matching the box and changes
		// nothing.
		ticketHolder.checkBox
				.setOnCheckedChangeListener(new ServicePackageCheckListener(this, ticketHolder));

		ticketHolder.checkBox.setChecked(selectedPackages.contains(((ServicePackage) packages
				.get(ticketHolder.getAdapterPosition())).getDuration()));
	}

	@Override
	public final int getItemCount() {
		return packages.size();
	}
	
	public final ArrayList getSelectedPackages() {
		return selectedPackages;
	}
}
