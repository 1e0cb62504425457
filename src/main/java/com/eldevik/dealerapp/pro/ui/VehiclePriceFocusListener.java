package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class VehiclePriceFocusListener implements View.OnFocusChangeListener
{
    final LoanCalculatorActivity activity;
    VehiclePriceFocusListener(final LoanCalculatorActivity loanCalculatorActivity)
    {
        this.activity = loanCalculatorActivity;
    }

    public final void onFocusChange(final View view, final boolean hasFocus)
    {
        // On losing focus, state is updated from the raw text before the field is reformatted.
        // Non-empty text becomes currency, and empty text becomes "0.00".
        if (!hasFocus)
        {
            LoanCalculatorActivity.calculateMonthlyPayment(this.activity);
            if ((this.activity.vehiclePriceEdit.getText().toString() != null) && (!this.activity.vehiclePriceEdit.getText().toString().equalsIgnoreCase("")))
                this.activity.vehiclePriceEdit.setText(LoanCalculatorActivity.formatAmount(this.activity.vehiclePriceEdit.getText()
                        .toString()));
            else
                this.activity.vehiclePriceEdit.setText("0.00");
        }
    }
}
