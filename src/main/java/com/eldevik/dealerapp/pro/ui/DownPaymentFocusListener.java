package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class DownPaymentFocusListener implements View.OnFocusChangeListener
{
    final LoanCalculatorActivity activity;
    DownPaymentFocusListener(final LoanCalculatorActivity loanCalculatorActivity)
    {
        this.activity = loanCalculatorActivity;
    }

    public final void onFocusChange(final View view, final boolean hasFocus)
    {
        // Losing focus only reformats here, with no validateInputs call. An empty field becomes
        // "0.00"; anything else is formatted as currency.
        if (!hasFocus)
            if (this.activity.downPaymentEdit.getText().toString().equalsIgnoreCase(""))
                this.activity.downPaymentEdit.setText("0.00");
            else
                this.activity.downPaymentEdit.setText(LoanCalculatorActivity.formatAmount(this.activity.downPaymentEdit.getText().toString()));
    }
}
