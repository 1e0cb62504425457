/*
 * Sends the typed chat message through a background task, then clears the field and hides the
 * keyboard; an empty field does nothing.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SendMessageClickListener implements View.OnClickListener
{
	final VehicleDropOffActivity activity;

	SendMessageClickListener(VehicleDropOffActivity dropOffActivity)
	{
		activity = dropOffActivity;
	}

	@Override
	public final void onClick(View view) {
		if (!this.activity.messageEditText.getText().toString().equals("")) {
			// The byte argument only selects the package-level constructor; the text is read here,
			// before the field is cleared below.
			new SendMessageTask2(this.activity, (byte) 0).execute(new String[] { this.activity.messageEditText.getText().toString() });
			this.activity.messageEditText.setText("");
			((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.messageEditText.getWindowToken(), 0);
		}
	}
}
