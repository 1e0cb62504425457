/*
 * Recalculates the loan calculator's result as fields are edited. It computes the monthly payment
 * when the activity is in vehicle price mode and the affordable price otherwise. Only
 * onTextChanged does any work; the other two callbacks are empty.
 */
package com.eldevik.dealerapp.pro.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class LoanCalculatorTextWatcher implements TextWatcher
{
    final LoanCalculatorActivity activity;
    LoanCalculatorTextWatcher(final LoanCalculatorActivity loanCalculatorActivity)
    {
        this.activity = loanCalculatorActivity;
    }

    public final void afterTextChanged(final Editable arg0)
    {

    }

    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {

    }

    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
        // Skips empty text and runs only when validateInputs returns true. In either mode every
        // change, insertion or deletion, recalculates.
        if (!s.toString().equalsIgnoreCase("") && LoanCalculatorActivity.validateInputs(this.activity))
            if (this.activity.vehiclePriceMode)
            {
                LoanCalculatorActivity.calculateMonthlyPayment(this.activity);
            }
            else
            {
                LoanCalculatorActivity.calculateAffordablePrice(this.activity);
            }
    }
}
