/*
 * Lists Appointment entries in a RecyclerView through StaffViewHolder and supplies sticky header
 * data. Confirmed entries are header rows, and each row that isn't cancelled is grouped under the
 * first confirmed, non-cancelled entry with the same code, compared ignoring case. The fragment
 * passed to the constructor is handed to each view holder as its callbacks.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.StickyHeaderAdapter;
import com.eldevik.dealerapp.pro.logic.chat.StaffViewHolder;
import com.eldevik.dealerapp.pro.logic.models.Appointment;
import com.eldevik.dealerapp.pro.ui.StaffDirectoryFragment;

import java.util.List;

public final class StaffDirectoryAdapter extends RecyclerView.Adapter implements
		StickyHeaderAdapter {

	private List staffList;
	Context context;
	private int layoutResId;
	LayoutInflater inflater;
	/**
	 * Passed to every StaffViewHolder created in onCreateViewHolder.
	 */
	private StaffDirectoryFragment callbacks;

	public StaffDirectoryAdapter(Activity context, List staffList,
			StaffDirectoryFragment newfrag) {
		this.context = context;
		this.layoutResId = R.layout.staff_directory_list_item;
		this.staffList = staffList;
		Display display = context.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		this.callbacks = newfrag;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int vt) {

		View v = LayoutInflater.from(parent.getContext()).inflate(
				this.layoutResId, parent, false);
		return new StaffViewHolder(this.context, v,
				this.callbacks);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewholder,
			final int position) {

		final StaffViewHolder viewHolder = (StaffViewHolder) viewholder;
		// Each entry in staffList must be an Appointment, or the cast fails.
		viewHolder.bind((Appointment) this.staffList.get(position));
	}

	@Override
	public final int getItemCount() {
		return this.staffList.size();
	}

	@Override
	public final int getHeaderId(int position) {
		// Example: for codes A (confirmed), A, B (confirmed), B, row 3 returns 2 and row 1 returns
		// 0. With no confirmed, non-cancelled match the result is -1, and cancelled rows return 0.
		if (!((Appointment) this.staffList.get(position)).isCancelled()) {
			for (int c = 0; c < this.staffList.size(); c++)
				if (((Appointment) this.staffList.get(c)).getCode()
						.equalsIgnoreCase(
								((Appointment) this.staffList.get(position))
										.getCode())
						&& ((Appointment) this.staffList.get(c)).isConfirmed()
						&& !((Appointment) this.staffList.get(c)).isCancelled())
					return c;
			return -1;
		}
		return 0;
	}

	/*
	 * Confirmed items are header positions.
	 */
	@Override
	public final boolean isHeaderPosition(int position) {
		return ((Appointment) this.staffList.get(position)).isConfirmed();
	}

	@Override
	public final void bindHeaderView(View view, int position) {
		// The header layout must contain StaffDirectoryHeaderDepartment, which shows the code of
		// the appointment at position.
		TextView head = (TextView) view
				.findViewById(R.id.StaffDirectoryHeaderDepartment);
		head.setText(((Appointment) this.staffList.get(position)).getCode());
	}
}
