/*
 * Switches the loan calculator between its two modes from the action bar's navigation list. Each
 * choice is logged under "loan_calculator" before the activity's static show method for that mode
 * is called.
 */
package com.eldevik.dealerapp.pro.ui;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class LoanCalculatorMenuListener implements android.support.v7.app.ActionBar.OnNavigationListener
{
    final LoanCalculatorActivity activity;
    LoanCalculatorMenuListener(final LoanCalculatorActivity loanCalculatorActivity)
    {
        this.activity = loanCalculatorActivity;
    }

    /**
     * Item 0 shows the loan mode and item 1 the affordability mode. Both log an event and return
     * true; any other value returns false.
     */
    public final boolean onNavigationItemSelected(final int i, final long itemId)
    {
        if (i == 0)
        {
            Analytics.logEvent(this.activity.context, "loan_calculator",
                    "button_press", "loan");

            LoanCalculatorActivity.showLoanMode(this.activity);
        }
        else
        {
            if (i == 1)
            {
                Analytics.logEvent(this.activity.context, "loan_calculator",
                        "button_press", "affordability");

                LoanCalculatorActivity.showAffordabilityMode(this.activity);
            }
            else
                return false;
        }
        // Returning true tells the action bar that the navigation event was handled.
        return true;
    }
}
