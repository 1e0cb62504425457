/*
 * When the sales tax field loses focus while empty, it is filled with "0.0". Other text stays as
 * typed, and nothing is recalculated or validated.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class SalesTaxFocusListener implements View.OnFocusChangeListener
{
    final LoanCalculatorActivity activity;
    SalesTaxFocusListener(final LoanCalculatorActivity loanCalculatorActivity)
    {
        this.activity = loanCalculatorActivity;
    }

    public final void onFocusChange(final View view, final boolean hasFocus)
    {
        if (!hasFocus)
            if (this.activity.salesTaxEdit.getText().toString().equalsIgnoreCase(""))
                this.activity.salesTaxEdit.setText("0.0");
    }
}
