/*
 * Exercises LoanCalculatorActivity's two modes, chosen by the action bar's navigation item. The
 * first computes a monthly payment from a vehicle price. The second works back from a desired
 * payment to a vehicle value. Each value goes in through type, which enters a field and leaves it
 * for another as a user would. Most tests open the screen on the bundled dealer data through open.
 * The first reaches it from the toolkit of a full launcher run against a local server.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dealerserver.DealerServer;

/** The loan and affordability calculator. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class LoanCalculatorActivityTest {

    @Test
    public void toolkitOpensIt_paymentFromThePriceAndVehicleValueFromTheDesiredPayment() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            Activity home = new LauncherRun(System.out).toHome();
            Intent intent = ToolScreens.openTool(home, "Payment Calculator");
            LoanCalculatorActivity calc = Robolectric.buildActivity(LoanCalculatorActivity.class, intent).setup().get();

            // The currency symbol and the default term both come from the saved location's config.
            AppConfig location = LocationManager2.getSavedLocation(calc);
            assertEquals(location.getCurrencySymbol(), calc.vehiclePriceSymbol.getText().toString());
            assertEquals(location.getDefaultLoanTerm(), calc.termEdit.getText().toString());

            type(calc.vehiclePriceEdit, "20000");
            type(calc.salesTaxEdit, "5");
            type(calc.downPaymentEdit, "1000");
            type(calc.interestRateEdit, "6");
            // With a 72-month term at 0.5% a month, 20,000 plus 5% tax less 1,000 down leaves
            // 20,000 financed, which gives 331.46.
            assertEquals("$331.46", calc.estMonthlyPaymentText.getText().toString());
            // Leaving the field reformats the price with grouping and two decimals.
            assertEquals("20,000.00", calc.vehiclePriceEdit.getText().toString());
            type(calc.tradeInValueEdit, "2500");
            // The trade-in comes off the amount after tax: 17,500 financed over the same term
            // gives 290.03.
            assertEquals("$290.03", calc.estMonthlyPaymentText.getText().toString());

            // Navigation item 1 switches to affordability and relabels the result as the vehicle's
            // value.
            calc.getSupportActionBar().setSelectedNavigationItem(1);
            ToolScreens.idle();
            assertEquals("Value of Vehicle", calc.monthlyPaymentLabel.getText().toString());
            type(calc.desiredPaymentEdit, "350");
            // Working back from 350 a month: the loan that payment repays over 72 months, plus
            // 3,500 of down payment and trade-in, divided by 1.05 for tax, comes to about
            // 23,446.50.
            assertEquals("$23,446.50", calc.estMonthlyPaymentText.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void zeroValueZeroDesiredPriceAndZeroMonthsShowTheirMessages() throws Exception {
        LoanCalculatorActivity calc = open();
        type(calc.vehiclePriceEdit, "20000");
        String payment = calc.estMonthlyPaymentText.getText().toString();
        // A zero term puts an error on the field and keeps the previous estimate instead of
        // recomputing it.
        type(calc.termEdit, "0");
        assertEquals("Number of months cannot be 0", calc.termEdit.getError().toString());
        assertEquals(payment, calc.estMonthlyPaymentText.getText().toString());
        type(calc.termEdit, "60");
        type(calc.vehiclePriceEdit, "0");
        assertEquals("The vehicle value cannot be $0.00", calc.vehiclePriceEdit.getError().toString());

        calc.getSupportActionBar().setSelectedNavigationItem(1);
        ToolScreens.idle();
        // Switching modes leaves the desired-payment field without an error until a zero is typed.
        assertNull(calc.desiredPaymentEdit.getError());
        type(calc.desiredPaymentEdit, "0");
        assertEquals("The desired price cannot be $0.00", calc.desiredPaymentEdit.getError().toString());
    }

    @Test
    public void leftFieldsAreFormattedAndEmptiedOnesBecomeZero() throws Exception {
        LoanCalculatorActivity calc = open();
        // Extra decimals are rounded to two and thousands are grouped.
        type(calc.vehiclePriceEdit, "1234567.891");
        assertEquals("1,234,567.89", calc.vehiclePriceEdit.getText().toString());
        type(calc.downPaymentEdit, "1234567890");
        assertEquals("1,234,567,890.00", calc.downPaymentEdit.getText().toString());
        // An emptied price becomes 0.00 and then trips the zero-value error.
        type(calc.vehiclePriceEdit, "");
        assertEquals("0.00", calc.vehiclePriceEdit.getText().toString());
        assertEquals("The vehicle value cannot be $0.00", calc.vehiclePriceEdit.getError().toString());
        type(calc.salesTaxEdit, "");
        type(calc.interestRateEdit, "");
        type(calc.termEdit, "");
        // Emptied rates read 0.0 and an emptied term reads 0.
        assertEquals("0.0", calc.salesTaxEdit.getText().toString());
        assertEquals("0.0", calc.interestRateEdit.getText().toString());
        assertEquals("0", calc.termEdit.getText().toString());

        calc.getSupportActionBar().setSelectedNavigationItem(1);
        ToolScreens.idle();
        type(calc.desiredPaymentEdit, "");
        assertEquals("0.00", calc.desiredPaymentEdit.getText().toString());
    }

    @Test
    public void noInterestSplitsEvenlyAndCreditsBeyondThePriceGiveNoPayment() throws Exception {
        LoanCalculatorActivity calc = open();
        type(calc.termEdit, "48");
        type(calc.vehiclePriceEdit, "20000");
        // With no interest entered the price splits evenly: 20,000 / 48 = 416.666…, shown as
        // 416.67.
        assertEquals("$416.67", calc.estMonthlyPaymentText.getText().toString());
        type(calc.downPaymentEdit, "15000");
        type(calc.tradeInValueEdit, "6000");
        // Down payment and trade-in total 21,000, above the 20,000 price, and the estimate shows
        // 0.00 rather than a negative amount.
        assertEquals("$0.00", calc.estMonthlyPaymentText.getText().toString());
    }

    @Test
    public void affordabilityDeletingDigitsOfTheDesiredPaymentRecalculates() throws Exception {
        LoanCalculatorActivity calc = open();
        calc.getSupportActionBar().setSelectedNavigationItem(1);
        ToolScreens.idle();
        type(calc.desiredPaymentEdit, "350");
        // With no interest the value is payment times the bundled 72-month term: 350 × 72 =
        // 25,200.
        assertEquals("$25,200.00", calc.estMonthlyPaymentText.getText().toString());
        // The text 350.00 loses its first character in place and reads 50.00, with no focus
        // change.
        calc.desiredPaymentEdit.getText().delete(0, 1);
        assertEquals("50.00", calc.desiredPaymentEdit.getText().toString());
        // The estimate follows the text change alone: 50 × 72 = 3,600.
        assertEquals("$3,600.00", calc.estMonthlyPaymentText.getText().toString());
    }

    /**
     * Installs the bundled dealer data, then opens the calculator directly, without a launcher or
     * server.
     */
    private static LoanCalculatorActivity open() throws Exception {
        ToolScreens.installBundledData(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(LoanCalculatorActivity.class).setup().get();
    }

    /** Focuses the field, enters the text and leaves the field for another, as a user does. */
    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        // Focus moves to the term field, or to the interest rate field when the term field itself
        // was typed into, so focus always leaves the edited field.
        field.getRootView().findViewById(field.getId() == R.id.proLoanCalcTermEditText
                ? R.id.proLoanCalcInterestRateEditText : R.id.proLoanCalcTermEditText).requestFocus();
        ToolScreens.idle();
    }
}
