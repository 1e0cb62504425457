/*
 * On losing focus, the trade-in value field becomes "0.00" when empty, or is rewritten by
 * LoanCalculatorActivity.formatAmount otherwise.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

final class TradeInValueFocusListener implements View.OnFocusChangeListener
{
    final LoanCalculatorActivity activity;
    TradeInValueFocusListener(final LoanCalculatorActivity loanCalculatorActivity)
    {
        this.activity = loanCalculatorActivity;
    }

    public final void onFocusChange(final View view, final boolean hasFocus)
    {
        // Unlike the desired payment listener, no validateInputs call follows the reformatting.
        if (!hasFocus)
        {
            if (this.activity.tradeInValueEdit.getText().toString().equalsIgnoreCase(""))
                this.activity.tradeInValueEdit.setText("0.00");
            else
                this.activity.tradeInValueEdit.setText(LoanCalculatorActivity.formatAmount(this.activity.tradeInValueEdit.getText().toString()));
        }
    }
}
