package com.eldevik.dealerapp.pro.logic.adapters;

import android.widget.CompoundButton;

import com.eldevik.dealerapp.pro.logic.chat.ServicePackageViewHolder;
import com.eldevik.dealerapp.pro.logic.models.ServicePackage;

/**
 * Keeps adapter.selectedPackages in step with one row's checkbox, keyed by the package's duration.
 */
final class ServicePackageCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ServicePackageAdapter adapter;
	final ServicePackageViewHolder holder;

	ServicePackageCheckListener(ServicePackageAdapter adapter,
			ServicePackageViewHolder ticketHolder) {
		this.adapter = adapter;
		this.holder = ticketHolder;
	}

	/**
	 * Adds on check only if absent and removes on uncheck only if present, so repeated events
	 * leave at most one entry per duration.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Check if the current checkbox index is already in our selected
		// list
		// if not and this is checked, add it
		if (isChecked
				&& !adapter.selectedPackages.contains(((ServicePackage) adapter.packages
						.get(holder.getAdapterPosition())).getDuration()))

			adapter.selectedPackages
					.add(((ServicePackage) adapter.packages.get(holder.getAdapterPosition()))
							.getDuration());
		// if not checked, remove if exists
		else if (!isChecked && adapter.selectedPackages
				.contains(((ServicePackage) adapter.packages
						.get(holder.getAdapterPosition())).getDuration()))

			adapter.selectedPackages
					.remove(((ServicePackage) adapter.packages
							.get(holder.getAdapterPosition())).getDuration());
	}
}
