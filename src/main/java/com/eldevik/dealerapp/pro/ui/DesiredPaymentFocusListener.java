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
        // validateInputs runs before reformatting, so state is read from the text as typed. An empty
        // field becomes "0.00"; anything else is formatted as currency.
        if (!hasFocus)
        {
            LoanCalculatorActivity.validateInputs(this.activity);
            if (this.activity.desiredPaymentEdit.getText().toString().equalsIgnoreCase(""))
                this.activity.desiredPaymentEdit.setText("0.00");
            else
                this.activity.desiredPaymentEdit.setText(LoanCalculatorActivity.formatAmount(this.activity.desiredPaymentEdit.getText().toString()));
        }
    }
}
