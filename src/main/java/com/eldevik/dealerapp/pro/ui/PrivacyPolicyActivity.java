/*
 * Shows the privacy_policy_activity layout with no further setup, so all content and behaviour
 * come from that layout.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eldevik.dealerapp.R;

public class PrivacyPolicyActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity);
	
	}
	

}
