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
        // On losing focus, non-empty text becomes currency and empty text becomes "0.00"; the
        // inputs are then validated from the reformatted text.
        if (!hasFocus)
        {
            if ((this.activity.vehiclePriceEdit.getText().toString() != null) && (!this.activity.vehiclePriceEdit.getText().toString().equalsIgnoreCase("")))
                this.activity.vehiclePriceEdit.setText(LoanCalculatorActivity.formatAmount(this.activity.vehiclePriceEdit.getText()
                        .toString()));
            else
                this.activity.vehiclePriceEdit.setText("0.00");
            LoanCalculatorActivity.validateInputs(this.activity);
        }
    }
}
