/*
 * Click handler for the service type dialog. It reveals serviceEditText, adds the tapped entry
 * from getServiceTypes to that text, moves the cursor to the end and closes the dialog.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.R;

final class LocationItemClickListener2 implements AdapterView.OnItemClickListener {
    final MailActivity activity;

    LocationItemClickListener2(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.serviceSelector.setBackgroundResource(R.drawable.message_form_add_button_bg_trans);
        activity.serviceEditText.setVisibility(View.VISIBLE);
        String originalString = activity.serviceEditText.getText().toString();
        // matches("") is true only for empty text, so the first pick is written alone. Existing
        // "Oil change" plus "Tires" becomes "Oil change, Tires", and nothing stops the same entry
        // being added twice.
        if (originalString.matches("")) {
            activity.serviceEditText.setText((CharSequence) activity.getServiceTypes().get(position));
        } else {
            activity.serviceEditText.setText(originalString + ", " + (String) activity.getServiceTypes().get(position));
        }

        int pos = activity.serviceEditText.getText().toString().length();
        activity.serviceEditText.setSelection(pos);
        activity.serviceTypeDialog.dismiss();
    }
}
