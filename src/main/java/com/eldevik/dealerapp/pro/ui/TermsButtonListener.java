package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

/**
 * Shows the terms (the privacy policy and terms screen) from the payment form.
 */
final class TermsButtonListener implements View.OnClickListener {
    final ProPaymentCardForm form;

    TermsButtonListener(ProPaymentCardForm cardForm) {
        form = cardForm;
    }

    @Override
    public final void onClick(View view) {
        Analytics.trackEvent(form.context, "vsm_car_payment", "button_press", "view_terms");
        ProPaymentCardForm.hideKeyboard(form);
        form.startActivity(new Intent(form.context, PrivacyPolicyActivity.class));
    }
}
