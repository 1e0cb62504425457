/*
 * When the interest rate field loses focus while empty, it is filled with "0.0". Any other text is
 * kept exactly as typed, with no formatting or validation.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class InterestRateFocusListener implements View.OnFocusChangeListener
{
    final LoanCalculatorActivity activity;

    InterestRateFocusListener(final LoanCalculatorActivity loanCalculatorActivity)
    {
        this.activity = loanCalculatorActivity;
    }

    public final void onFocusChange(final View view, final boolean hasFocus)
    {
        if (!hasFocus)
            if (this.activity.interestRateEdit.getText().toString().equalsIgnoreCase(""))
                this.activity.interestRateEdit.setText("0.0");
    }
}
