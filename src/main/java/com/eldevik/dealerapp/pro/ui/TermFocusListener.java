/*
 * When the loan term field loses focus while empty, it is set to "0", a whole number unlike the
 * decimal defaults of the other fields. Nothing is validated.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class TermFocusListener implements View.OnFocusChangeListener
{
    final LoanCalculatorActivity activity;
    TermFocusListener(final LoanCalculatorActivity loanCalculatorActivity)
    {
        this.activity = loanCalculatorActivity;
    }

    public final void onFocusChange(final View view, final boolean hasFocus)
    {
        if (!hasFocus)
            if (this.activity.termEdit.getText().toString().equalsIgnoreCase(""))
                this.activity.termEdit.setText("0");
    }
}
