/*
 * Welcome screen that tints the terms and guest-login links with the saved theme color and renders
 * the welcome title and text HTML from ConfigStore in two WebViews. It loads an optional icon with
 * Picasso and attaches listeners to the sign-up button and both links. Results come back through
 * onActivityResult, and the back key does nothing.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.ConfigStore;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.squareup.picasso.Picasso;

public class WelcomeActivity extends AppCompatActivity {
    Context context;
    Button signUpButton;
    TextView termsView;
    TextView guestLoginView;
    ImageView iconView;
    CheckBox termsCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        context = this;

        signUpButton = (Button) findViewById(R.id.welcomeSignUpNow);
        termsView = (TextView) findViewById(R.id.welcomeViewTerms);
        termsView.setTextColor(Color.parseColor(LocationManager2.getSavedLocation(this).getThemeColor()));

        termsCheckBox = (CheckBox) findViewById(R.id.welcomeAcceptTermsCheckBox);

        guestLoginView = (TextView) findViewById(R.id.welcomeGuestLogin);
        guestLoginView.setTextColor(Color.parseColor(LocationManager2.getSavedLocation(this).getThemeColor()));

        iconView = (ImageView) findViewById(R.id.welcomeIcon);
        signUpButton.setOnClickListener(new AcceptTermsClickListener(this));
        termsView.setOnClickListener(new PrivacyPolicyClickListener2(this));
        guestLoginView.setOnClickListener(new AcceptAndFinishListener(this));

        WebView titleWebView = (WebView) findViewById(R.id.welcomeTitle);
        titleWebView.setBackgroundColor(0x00000000);
        titleWebView.setBackgroundResource(R.color.lightGray);
        // loadDataWithBaseURL takes the HTML as is, without the encoding loadData needs; with a
        // null base URL, relative links have nothing to resolve against.
        titleWebView.loadDataWithBaseURL(null, ConfigStore.getWelcomeTitleHtml(context), "text/html", "UTF-8", null);

        WebView textWebView = (WebView) findViewById(R.id.welcomeText);
        textWebView.setBackgroundColor(0x00000000);
        textWebView.setBackgroundResource(R.color.veryLightGrey);
        textWebView.loadDataWithBaseURL(null, ConfigStore.getWelcomeTextHtml(context), "text/html", "UTF-8", null);

        // With no icon URL nothing is loaded, and the image view keeps its layout content.
        if (ConfigStore.getWelcomeIconUrl(context) != null) {
            Picasso.with(context).load(ConfigStore.getWelcomeIconUrl(context)).into(iconView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 finishes this screen with RESULT_OK whatever resultCode arrived. The
        // staff-directory flag is copied with a false default; when data is null, the returned
        // intent has no extra at all.
        if (requestCode == 1) {
            Intent intent = new Intent();
            if (data != null) {
                intent.putExtra("LOAD_STAFF_DIRECTORY", data.getBooleanExtra("LOAD_STAFF_DIRECTORY", false));
            }
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == 2) {
            // Request code 2 only ever checks the box; a result without termsAccepted leaves it as
            // it was.
            if (data != null && data.getBooleanExtra("termsAccepted", false)) {
                termsCheckBox.setChecked(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
    }
}
