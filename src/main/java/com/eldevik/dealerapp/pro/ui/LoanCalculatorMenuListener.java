package com.eldevik.dealerapp.pro.ui;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class LoanCalculatorMenuListener implements android.support.v7.app.a_2
{
    final LoanCalculatorActivity activity;
    LoanCalculatorMenuListener(final LoanCalculatorActivity loanCalculatorActivity)
    {
        this.activity = loanCalculatorActivity;
    }

    /**
     * Item 0 shows the loan tab and item 1 the affordability tab. Both log an event and return
     * true; any other value returns false.
     */
    public final boolean a(final int i)
    {
        if (i == 0)
        {
            Analytics.logEvent(this.activity.context, "loan_calculator",
                    "button_press", "loan");

            LoanCalculatorActivity.showLoanTab(this.activity);
        }
        else
        {
            if (i == 1)
            {
                Analytics.logEvent(this.activity.context, "loan_calculator",
                        "button_press", "affordability");

                LoanCalculatorActivity.showAffordabilityTab(this.activity);
            }
            else
                return false;
        }
        return true;
    }
}
