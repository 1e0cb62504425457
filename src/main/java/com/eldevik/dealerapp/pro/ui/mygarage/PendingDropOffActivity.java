/*
 * Records a Pending Drop Off screen view with Analytics and nothing more. It sets no content view,
 * so it has no layout of its own.
 */
package com.eldevik.dealerapp.pro.ui.mygarage;

import android.app.Activity;
import android.os.Bundle;

import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

public class PendingDropOffActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen(this, "Pending Drop Off");
    }
}
