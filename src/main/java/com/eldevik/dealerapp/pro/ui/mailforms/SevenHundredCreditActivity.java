/*
 * Displays the credit form screen and fills its state Spinner with the states string array, using
 * a centered layout for the closed spinner.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.eldevik.dealerapp.R;

public class SevenHundredCreditActivity extends AppCompatActivity  {
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seven_hundred_credit);
        Spinner stateSpinner = (Spinner) findViewById(R.id.sevenHundredCreditStateSpinner);
        ArrayAdapter<String> stateSpinnerAdapter = new ArrayAdapter<>(
                this, R.layout.shared_spinner_center_view, getResources().getStringArray(R.array.states));
        // Without this call the dropdown rows would reuse the centered layout given to the
        // constructor.
        stateSpinnerAdapter.setDropDownViewResource(R.layout.shared_dropdown_item);
        stateSpinner.setAdapter(stateSpinnerAdapter);
        findViewById(R.id.sevenHundredCreditSubmitButton);

    }
}
