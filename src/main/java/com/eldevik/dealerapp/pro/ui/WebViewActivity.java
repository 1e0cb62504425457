/*
 * Shows the page named by the intent's url extra with JavaScript and DOM storage on, and logs the
 * ganScreenTitle extra as a screen view. onCreate restores the WebView's saved back/forward state
 * when the activity is recreated, and onSaveInstanceState writes that state. The back key walks
 * page history before leaving, the up button finishes the activity, and WebView pause and resume
 * follow the activity's.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

public class WebViewActivity extends AppCompatActivity {
    String url = null;
    Context context;
    WebView webView;
    boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.shared_dealerappwebview);

        Analytics.trackScreen(this, getIntent().getStringExtra("ganScreenTitle"));
        com.facebook.appevents.AppEventsLogger.newLogger(this).logEvent(getIntent().getStringExtra("ganScreenTitle"));

        url = getIntent().getStringExtra("url");

        webView = findViewById(R.id.webview);

        if (savedInstanceState != null) {
            // This restores the saved history; loadUrl below then runs only on a fresh start.
            webView.restoreState(savedInstanceState);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Runs before loadUrl, so the title is whatever the WebView holds at this point, not the
        // title of the page about to load.
        b();

        // Twitter pages get an older or fixed mobile user agent
        if (url != null && url.contains("twitter")) {
            String agent = webView.getSettings().getUserAgentString();
            // Only the first matching branch applies: for example, an agent containing "Android
            // 2.2" becomes "Android 2.0". An agent naming none of the three versions is replaced
            // whole by the fixed string below. The url test is a case-sensitive substring match.
            if (agent.contains("Android 2.3.3")) {
                String newAngent = agent.replace("Android 2.3.3", "Android 2.0");
                webView.getSettings().setUserAgentString(newAngent);
            } else if (agent.contains("Android 2.1")) {
                String newAngent = agent.replace("Android 2.1", "Android 2.0");
                webView.getSettings().setUserAgentString(newAngent);
            } else if (agent.contains("Android 2.2")) {
                String newAngent = agent.replace("Android 2.2", "Android 2.0");
                webView.getSettings().setUserAgentString(newAngent);
            } else {
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
            }
        }

        RelativeLayout webViewLoadingLayout = (RelativeLayout) findViewById(R.id.webViewLoadingLayout);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutWebview);

        webView.setWebViewClient(new WebViewLoadingClient(this, webViewLoadingLayout));
        webView.setWebChromeClient(new GeolocationChromeClient(this));
        webView.requestFocus(View.FOCUS_DOWN);

        webView.setOnTouchListener(new WebTouchListener(this));

        // Both settings are applied before loadUrl, so the first page already runs with them.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        if (savedInstanceState == null) {
            webView.loadUrl(url);
        }

        relativeLayout.setBackgroundColor(Color.WHITE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only while there is history; on the first page it falls through to
        // the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        webView.saveState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        webView.onPause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        webView.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // After finish, the call still falls through to super, whose return value is returned.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the action bar title to the WebView's current title, or to the saved location's appName
     * when that title is null or empty. It also shows the up arrow handled by
     * onOptionsItemSelected; with no action bar it does nothing.
     */
    final void b(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        String title = webView.getTitle();

        if (title != null && title.length() > 0)
            actionBar.setTitle(title);
        else
            actionBar.setTitle(LocationManager2.getSavedLocation(this).appName);

        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
