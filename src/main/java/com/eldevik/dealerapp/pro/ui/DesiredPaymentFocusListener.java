/*
 * Normalizes the loan calculator's desired payment field when the user leaves it. It works on
 * fields read directly from the shared LoanCalculatorActivity and calls that activity's static
 * formatAmount and validateInputs helpers.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class DesiredPaymentFocusListener implements View.OnFocusChangeListener
{
    final LoanCalculatorActivity activity;
    DesiredPaymentFocusListener(final LoanCalculatorActivity loanCalculatorActivity)
    {
        this.activity = loanCalculatorActivity;
    }

    public final void onFocusChange(final View view, final boolean hasFocus)
    {
        // An empty field becomes "0.00"; anything else is formatted as currency. validateInputs then
        // runs on the reformatted text.
        if (!hasFocus)
        {
            // Only the exact empty string counts as empty, so a field holding only spaces is still
            // passed to formatAmount.
            if (this.activity.desiredPaymentEdit.getText().toString().equalsIgnoreCase(""))
                this.activity.desiredPaymentEdit.setText("0.00");
            else
                this.activity.desiredPaymentEdit.setText(LoanCalculatorActivity.formatAmount(this.activity.desiredPaymentEdit.getText().toString()));
            LoanCalculatorActivity.validateInputs(this.activity);
        }
    }
}
