/*
 * Displays the feedback form screen and looks up its main LinearLayout, which must come after
 * setContentView because the lookup searches that layout.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.eldevik.dealerapp.R;

public class FeedbackFormActivity extends Activity {
    LinearLayout mainLayout;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_form);

        mainLayout = (LinearLayout) findViewById(R.id.feedbackFormMainLayout);

    }
}
