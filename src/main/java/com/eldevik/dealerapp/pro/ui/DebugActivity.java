/*
 * Shows the stored customer ID, registration ID and saved location ID as labelled text in three
 * text views.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

public class DebugActivity extends AppCompatActivity {

	/**
	 * Populated just for debugging.
	 * @param savedInstanceState Instance State
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug);

		TextView customerIdTxt = (TextView) findViewById(R.id.debugCustomerIdTxt);
		TextView registrationIdTxt = (TextView) findViewById(R.id.debugRegistrationIdTxt);
		TextView chosenLocationTxt = (TextView) findViewById(R.id.debugChosenLocation);

		// String concatenation prints "null" for a value a getter returns as null, so a missing ID
		// shows as "Customer ID: null".
		customerIdTxt.setText("Customer ID: " + UserPrefs.getCustomerId(this));
		registrationIdTxt.setText("Registration ID: " + UserPrefs.getRegId(this));
		chosenLocationTxt.setText("Chosen Location ID: " + LocationManager2.getSavedLocation(this).id);
	}
}
