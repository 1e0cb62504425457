/*
 * Estimates car-loan figures in two modes: from a vehicle price it computes the monthly payment,
 * and from a desired payment it works back to the affordable vehicle price. Both modes allow for
 * down payment, trade-in, sales tax, interest rate and term. The vehiclePriceMode flag picks the
 * visible input layout, the result label and which fields validateInputs checks; showLoanMode and
 * showAffordabilityMode flip it. onCreate binds the views, applies the saved location's currency
 * symbol and default term, gives all seven inputs a text watcher and a focus listener, and builds
 * an action-bar list for switching modes. Both calculators write into estMonthlyPaymentText.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.facebook.appevents.AppEventsLogger;

public class LoanCalculatorActivity extends ActionBarActivity {

	Context context;

	/**
	 * Visible only in loan mode; monthlyPaymentLayout takes its place in affordability mode.
	 */
	LinearLayout vehiclePriceLayout;
	LinearLayout monthlyPaymentLayout;

	EditText vehiclePriceEdit;
	EditText desiredPaymentEdit;
	EditText downPaymentEdit;
	EditText tradeInValueEdit;
	EditText salesTaxEdit;
	EditText interestRateEdit;
	EditText termEdit;

	EditText[] inputFields;

	/**
	 * Shows the result of the current mode: a monthly payment in loan mode or a vehicle price in
	 * affordability mode, with monthlyPaymentLabel relabelled to match.
	 */
	TextView estMonthlyPaymentText;
	TextView monthlyPaymentLabel;

	TextView vehiclePriceSymbol;
	TextView desiredPaymentSymbol;
	TextView downPaymentSymbol;
	TextView tradeInSymbol;

	/**
	 * True in loan mode (price in, payment out) and false in affordability mode (desired payment
	 * in, price out); onCreate sets it true.
	 */
	boolean vehiclePriceMode;

	String currencySymbol = "$";

	/**
	 * Reformats a number string to two decimals with comma grouping: "1234567" becomes
	 * "1234567.00" and then "1,234,567.00". Extra decimals are cut, not rounded, so "12.3456"
	 * becomes "12.34", while "12.3" is padded to "12.30".
	 */
	static String formatAmount(final String amount) {
		// Commas are stripped first, so an already formatted value such as "1,234.00" comes back
		// as "1,234.00" without doubled separators.
		final StringBuilder builder = new StringBuilder(amount.replaceAll(",", ""));

		// Pad or trim to exactly two decimal places.
		if (!builder.toString().contains(".")) {
			builder.append(".00");
		} else {
			while (builder.indexOf(".") > builder.length() - 3) {
				builder.append("0");
			}
			while (builder.indexOf(".") < builder.length() - 3) {
				builder.deleteCharAt(builder.length() - 1);
			}
		}

		// Insert thousands separators, counting from the right.
		// The first comma goes six characters from the end (three digits plus ".00"). The next
		// goes ten from the end: three more digits plus the comma just inserted.
		for (int offset = 6; offset < builder.length(); offset += 4) {
			// For "1234567.00" (length 10) the first pass inserts at index 4; the second pass,
			// with offset 10 and length 11, inserts at index 1. A value under 1000 such as
			// "123.00" has length 6 and gets no comma.
			builder.insert(builder.length() - offset, ',');
		}
		return builder.toString();
	}

	/**
	 * Returns true only when the active mode's amount and the term are both above zero. Otherwise
	 * it sets an error on one field and returns false: the amount field when it is not positive,
	 * or the term field only when the amount is fine. Short-circuiting means only the active
	 * mode's amount is parsed. Each field that is parsed must hold numeric text, because
	 * Double.parseDouble throws NumberFormatException otherwise.
	 */
	static boolean validateInputs(final LoanCalculatorActivity activity) {
		boolean valid = true;
		final String vehiclePrice = activity.vehiclePriceEdit.getText().toString().replaceAll(",", "");
		final String desiredPayment = activity.desiredPaymentEdit.getText().toString().replaceAll(",", "");

		if (!(activity.vehiclePriceMode && Double.parseDouble(vehiclePrice) > 0.0
				&& Double.parseDouble(activity.termEdit.getText().toString()) > 0.0)
			&& !(!activity.vehiclePriceMode && Double.parseDouble(desiredPayment) > 0.0
				&& Double.parseDouble(activity.termEdit.getText().toString()) > 0.0)) {
			if (activity.vehiclePriceMode && Double.parseDouble(vehiclePrice) <= 0.0) {
				activity.vehiclePriceEdit.setError("The vehicle value cannot be " + activity.currencySymbol + "0.00");
			} else if (!activity.vehiclePriceMode && Double.parseDouble(desiredPayment) <= 0.0) {
				activity.desiredPaymentEdit.setError("The desired price cannot be " + activity.currencySymbol + "0.00");
			} else if (Double.parseDouble(activity.termEdit.getText().toString()) <= 0.0) {
				activity.termEdit.setError("Number of months cannot be 0");
			}
			valid = false;
		}
		return valid;
	}

	/**
	 * Financed amount P is the price plus tax, minus down payment and trade-in. It is amortized as
	 * P·r / (1 − (1 + r)^−n), with r the yearly percent / 1200. Example: 20,000 at 6% over 60
	 * months gives r = 0.005 and about 386.66 a month. At 0% the payment is P / n, so 12,000 / 60
	 * = 200. A negative P shows 0.00.
	 */
	static void calculateMonthlyPayment(final LoanCalculatorActivity activity) {
		final String vehiclePrice = activity.vehiclePriceEdit.getText().toString().replaceAll(",", "");
		final String downPayment = activity.downPaymentEdit.getText().toString().replaceAll(",", "");
		final String tradeInValue = activity.tradeInValueEdit.getText().toString().replaceAll(",", "");
		final double price = Double.parseDouble(vehiclePrice);
		final double down = Double.parseDouble(downPayment);
		final double tradeIn = Double.parseDouble(tradeInValue);
		final double salesTax = Double.parseDouble(activity.salesTaxEdit.getText().toString());
		final double interestRate = Double.parseDouble(activity.interestRateEdit.getText().toString());
		// The term must be a whole number of months here, because it goes through
		// Integer.parseInt.
		final int months = Integer.parseInt(activity.termEdit.getText().toString());

		// Sales tax is entered as a percent, so 8 becomes 0.08 and the financed amount starts from
		// 1.08 times the price.
		final double taxRate = salesTax == 0.0 ? 0.0 : salesTax / 100.0;
		final double financed = (taxRate + 1.0) * price - down - tradeIn;

		double payment;
		if (financed < 0.0) {
			payment = 0.0;
		} else if (interestRate > 0.0) {
			final double monthlyRate = interestRate / 100.0 / 12.0;
			payment = financed * monthlyRate / (1.0 - Math.pow(1.0 + monthlyRate, -months));
		} else {
			payment = financed / months;
		}
		activity.estMonthlyPaymentText.setText(activity.currencySymbol + String.format("%1$,.2f", Double.valueOf(payment)));
	}

	/**
	 * Inverts the payment formula as principal = payment · ((1 + r)^n − 1) / (r · (1 + r)^n). It
	 * then adds down payment and trade-in and divides out sales tax. Example: 386.66 a month at 6%
	 * over 60 months gives about 20,000, which with 8% tax and nothing down is a price of about
	 * 18,518.52. At 0% the principal is simply months times payment.
	 */
	static void calculateAffordablePrice(final LoanCalculatorActivity activity) {
		final String desiredPayment = activity.desiredPaymentEdit.getText().toString().replaceAll(",", "");
		final String downPayment = activity.downPaymentEdit.getText().toString().replaceAll(",", "");
		final String tradeInValue = activity.tradeInValueEdit.getText().toString().replaceAll(",", "");
		final double payment = Double.parseDouble(desiredPayment);
		final double down = Double.parseDouble(downPayment);
		final double tradeIn = Double.parseDouble(tradeInValue);
		final double salesTax = Double.parseDouble(activity.salesTaxEdit.getText().toString());
		final double interestRate = Double.parseDouble(activity.interestRateEdit.getText().toString());
		final int months = Integer.parseInt(activity.termEdit.getText().toString());

		final double taxRate = salesTax == 0.0 ? 0.0 : salesTax / 100.0;

		double principal;
		if (interestRate > 0.0) {
			final double monthlyRate = interestRate / 100.0 / 12.0;
			principal = (Math.pow(1.0 + monthlyRate, months) - 1.0) * payment
				/ (monthlyRate * Math.pow(monthlyRate + 1.0, months));
		} else {
			principal = months * payment;
		}
		final double price = (principal + down + tradeIn) / (taxRate + 1.0);
		activity.estMonthlyPaymentText.setText(String.format(activity.currencySymbol + "%1$,.2f", Double.valueOf(price)));
	}

	/**
	 * Acts only when affordability mode is active, so picking the current mode again leaves focus,
	 * errors and labels untouched.
	 */
	static void showLoanMode(final LoanCalculatorActivity activity) {
		if (!activity.vehiclePriceMode) {
			activity.vehiclePriceLayout.setVisibility(View.VISIBLE);
			activity.monthlyPaymentLayout.setVisibility(View.GONE);
			activity.vehiclePriceEdit.requestFocus();
			activity.vehiclePriceEdit.setError(null);
			activity.monthlyPaymentLabel.setText("Estimated Monthly Payment");
			activity.vehiclePriceMode = true;
		}
	}

	/**
	 * Acts only when leaving loan mode; it shows the desired-payment input, focuses it and clears
	 * its error.
	 */
	static void showAffordabilityMode(final LoanCalculatorActivity activity) {
		if (activity.vehiclePriceMode) {
			activity.vehiclePriceLayout.setVisibility(View.GONE);
			activity.monthlyPaymentLayout.setVisibility(View.VISIBLE);
			activity.desiredPaymentEdit.requestFocus();
			activity.desiredPaymentEdit.setError(null);
			activity.monthlyPaymentLabel.setText("Value of Vehicle");
			activity.vehiclePriceMode = false;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		Analytics.trackScreen(this, "Loan Calculator");
		AppEventsLogger.newLogger(this).logEvent("Loan Calculator");

		setContentView(R.layout.pro_loan_calulator);

		vehiclePriceLayout = (LinearLayout) findViewById(R.id.proLoanCalcVehiclePriceLayout);
		monthlyPaymentLayout = (LinearLayout) findViewById(R.id.proLoanCalcMonthlyPaymentLayout);

		vehiclePriceEdit = (EditText) findViewById(R.id.proLoanCalcVehiclePriceEditText);
		desiredPaymentEdit = (EditText) findViewById(R.id.proLoanCalcDesiredPaymentText);
		downPaymentEdit = (EditText) findViewById(R.id.proLoanCalcDownPaymentEditText);
		tradeInValueEdit = (EditText) findViewById(R.id.proLoanCalcTradeInValueEditText);
		salesTaxEdit = (EditText) findViewById(R.id.proLoanCalcSalesTaxEditText);
		interestRateEdit = (EditText) findViewById(R.id.proLoanCalcInterestRateEditText);
		termEdit = (EditText) findViewById(R.id.proLoanCalcTermEditText);

		monthlyPaymentLabel = (TextView) findViewById(R.id.proLoanCalcMonthlyPaymentLbl);
		estMonthlyPaymentText = (TextView) findViewById(R.id.proLoanCalcEstMonthlyPaymentEditText);

		vehiclePriceSymbol = (TextView) findViewById(R.id.proLoanCalcVehiclePriceSymbol);
		desiredPaymentSymbol = (TextView) findViewById(R.id.proLoanCalcDesiredPaymentSymbol);
		downPaymentSymbol = (TextView) findViewById(R.id.proLoanCalcDownPaymentSymbol);
		tradeInSymbol = (TextView) findViewById(R.id.proLoanCalcTradeInValueSymbol);

		currencySymbol =
			LocationManager2.getSavedLocation(this).getCurrencySymbol();

		vehiclePriceSymbol.setText(currencySymbol);
		desiredPaymentSymbol.setText(currencySymbol);
		downPaymentSymbol.setText(currencySymbol);
		tradeInSymbol.setText(currencySymbol);

		estMonthlyPaymentText.setText(currencySymbol + "0.00");

		inputFields = new EditText[]{vehiclePriceEdit, desiredPaymentEdit, downPaymentEdit, tradeInValueEdit,
			salesTaxEdit, interestRateEdit, termEdit};

		addInputWatchers();

		vehiclePriceEdit.setOnFocusChangeListener(new VehiclePriceFocusListener(this));
		desiredPaymentEdit.setOnFocusChangeListener(new DesiredPaymentFocusListener(this));
		downPaymentEdit.setOnFocusChangeListener(new DownPaymentFocusListener(this));
		tradeInValueEdit.setOnFocusChangeListener(new TradeInValueFocusListener(this));
		salesTaxEdit.setOnFocusChangeListener(new SalesTaxFocusListener(this));
		interestRateEdit.setOnFocusChangeListener(new InterestRateFocusListener(this));
		termEdit.setOnFocusChangeListener(new TermFocusListener(this));

		final ImageView bgImage = (ImageView) findViewById(R.id.loanCalculatorBg);
		bgImage.setImageBitmap(HomeBackgrounds.loadBackgroundOrDefault(this.context));

		final ActionBar ab = ActionBarHelper.setupActionBar(this, false, null);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		// Position 0 is the loan calculator and position 1 the affordability calculator;
		// LoanCalculatorMenuListener receives the selection.
		final String[] items = new String[] { "Loan Calculator", "Affordability Calculator" };
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
			R.layout.shared_actionbar_closed, items);
		adapter.setDropDownViewResource(R.layout.shared_dropdown_item);
		
		ab.setListNavigationCallbacks(adapter, new LoanCalculatorMenuListener(this));

		String vehiclePrice = getIntent().getStringExtra("vehiclePrice");

		// A price passed in the intent gets one "0" appended before it fills the field, and focus
		// moves to the down payment input.
		if (vehiclePrice != null) {
			vehiclePrice += "0";
			vehiclePriceEdit.setText(vehiclePrice);
			downPaymentEdit.requestFocus();
		}

			vehiclePriceEdit.setError(null);
			desiredPaymentEdit.setError(null);

			// Default loan term from the saved location.
			termEdit.setText(LocationManager2.getSavedLocation(this).getDefaultLoanTerm());

			// Starts in loan mode, so showLoanMode does nothing until affordability mode has been
			// chosen.
			vehiclePriceMode = true;

			BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.NavigationBar);
			BottomNavigationHelper.styleBottomNavigation(this, navigation);
		}

		/**
		 * Gives each input its own LoanCalculatorTextWatcher bound to this activity; inputFields
		 * must already be built.
		 */
		private void addInputWatchers() {
			for (final EditText edit : inputFields) {
				edit.addTextChangedListener(new LoanCalculatorTextWatcher(this));
			}
		}
		
	}
