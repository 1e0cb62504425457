/*
 * Spinner listener that enables the trade-in amount field only when the chosen trade-in status
 * equals the owe string, ignoring case, and otherwise disables it and dims its layout.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.R;

final class PaymentTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final MailActivity activity;

    PaymentTypeSelectedListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The position indexes tradeInStatuses directly, so the spinner's entries must be in the
        // same order as that array.
        String paymentType = activity.tradeInStatuses[position];

        if (paymentType.equalsIgnoreCase(activity.getString(R.string.owe))) {
            // setAlpha exists only from API 11, so on older devices the field is enabled or
            // disabled without the dimming.
            if (Build.VERSION.SDK_INT >= 11) {
                activity.tradeInAmountLayout.setAlpha(1F);
            }

            activity.tradeInAmountEditText.setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT >= 11) {
                activity.tradeInAmountLayout.setAlpha(0.6F);
            }

            activity.tradeInAmountEditText.setEnabled(false);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
