package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

/**
 * Opens pre-filled from the intent extras and returns the edited values under the same four keys.
 */
public class AddressActivity extends Activity
{
    /*
        Purpose:
            Provides a UI for asking the user for an address, city, state, and zip.
        Data In: The current address info.
        Data Out: The address info.
     */

    //address fields
    EditText addressField;
    EditText cityField;
    EditText stateField;
    EditText zipField;
    Context context;

    //buttons
    Button cancelButton;
    Button okButton;

    //return the entered address to the caller
    void returnAddress()
    {
        Intent intent = new Intent();
        intent.putExtra("address", addressField.getText().toString());
        intent.putExtra("city", cityField.getText().toString());
        intent.putExtra("state", stateField.getText().toString());
        intent.putExtra("zip", zipField.getText().toString());
        // The result must be set before finish() for the caller to receive it.
        setResult(RESULT_OK, intent);
        finish();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must be called before setContentView, or Android throws.
        super.onCreate(savedInstanceState);
        Analytics.trackScreen(this, "Address Entry");
        com.facebook.appevents.AppEventsLogger.newLogger(this).logEvent("Address Entry");
        //remove the title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //set content view
        setContentView(R.layout.pro_address_activity);
        //activity's context variable
        context = this;

        //grab ui elements
        addressField = (EditText) findViewById(R.id.proAddressActivityAddress);
        cityField = (EditText) findViewById(R.id.proAddressActivityCity);
        stateField = (EditText) findViewById(R.id.proAddressActivityState);
        zipField = (EditText) findViewById(R.id.proAddressActivityZip);

        //buttons
        cancelButton = (Button) findViewById(R.id.proAddressActivityCancelBtn);
        cancelButton.setOnClickListener(new FinishClickListener(this));
        okButton = (Button) findViewById(R.id.proAddressActivityOkBtn);
        okButton.setOnClickListener(new AddressRefreshClickListener(this));

        //set values
        addressField.setText(getIntent().getStringExtra("address"));
        // A missing extra gives null, which a TextView shows as empty text.
        cityField.setText(getIntent().getStringExtra("city"));
        stateField.setText(getIntent().getStringExtra("state"));
        zipField.setText(getIntent().getStringExtra("zip"));
    }
}
