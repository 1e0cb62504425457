/*
 * Sends one chat message for the current drop-off, adding it to the chat on success and retrying
 * on failure. doInBackground stores the text and the send flag in fields, and onPostExecute reads
 * them on the UI thread. The retry counter lives on the activity, so it carries across the chained
 * tasks.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.eldevik.dealerapp.pro.data.widget.DropOffWidgetHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.ChatItem;
import com.eldevik.dealerapp.pro.logic.models.ChatItemType;

final class SendMessageTask2 extends AsyncTask<String, Void, Boolean>
{
	String message;
	boolean messageSent;
	final VehicleDropOffActivity activity;

	private SendMessageTask2(VehicleDropOffActivity dropOffActivity)
	{
		activity = dropOffActivity;
	}

	// Package-level entry point to the private constructor.
	SendMessageTask2(VehicleDropOffActivity dropOffActivity, byte unused)
	{
		this(dropOffActivity);
	}

	@Override
	protected final Boolean doInBackground(String[] params) {
		Thread.currentThread().setName("VehicleDropOffActivity - sendMessage (AsyncTask)");
		this.message = params[0];
		// The whole params array is passed on; callers put the message text at index 0.
		this.messageSent = DropOffWidgetHelper.sendChatMessage(this.activity.context, params, this.activity.dropOffId);
		Log.d("TEST", "message being sent success is " + this.messageSent);
		// Always true; messageSent decides between adding the message and retrying.
		return Boolean.valueOf(true);
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (result.booleanValue()) {
			if (this.messageSent) {
				ChatItem chatItem = new ChatItem(this.message, ChatItemType.OUT_MESSAGE);
				this.activity.chatAdapter.addItem(chatItem);
				this.activity.chatAdapter.notifyDataSetChanged();
				this.activity.sendRetries = 0;
				VehicleDropOffActivity.updateChat(this.activity);
				// Scrolls to the last index of the ticket's chat items, e.g. 6 items scroll to
				// position 5.
				this.activity.chatList.scrollToPosition(this.activity.dropOff.chatItems.size() - 1);
				Analytics.logEvent(this.activity.context, "my_garage_virtual_service_manager", "button_press", "send_message" + this.activity.trackingQuery);
			} else {
				// Retry sending up to five times before giving up.
				this.activity.sendRetries += 1;
				// Because the counter grows before the check, one send plus five retries run, six
				// sends in all, before the toast. Both success and giving up reset the counter to
				// 0.
				if (this.activity.sendRetries <= 5) {
					new SendMessageTask2(this.activity).execute(new String[] { this.message });
				} else {
					Toast.makeText(this.activity.context, "Could not send message. Please check network connectivity and try again", Toast.LENGTH_LONG).show();
					this.activity.sendRetries = 0;
				}
			}
		}
	}
}
