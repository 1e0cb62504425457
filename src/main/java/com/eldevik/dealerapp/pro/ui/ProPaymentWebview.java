package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.ConfigXmlReader;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.models.ChatItem;
import com.eldevik.dealerapp.pro.logic.models.DealerSettings;

import java.util.ArrayList;

public class ProPaymentWebview extends ActionBarActivity
{

    WebView webView;
	Context context;
	ChatItem chatItem;
	Button payButton;
	Button callButton;
	TextView totalText;

	// Phone number of the service department, or the saved location's number when there is none.
	static String getServicePhoneNumber(ProPaymentWebview webview)
	{
		for (DealerSettings department : ConfigXmlReader.getDealerSettings(webview.context)) {
			if (department.type.equalsIgnoreCase("service")) {
				return department.phone;
			}
		}
		return LocationManager2.getSavedLocation(webview.context).phoneNumber;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_payment_webview);
        Analytics.trackScreen(this, "VSM Payment Reciept");

        webView = (WebView) findViewById(R.id.proPaymentWebview);

		payButton = (Button) findViewById(R.id.proPaymentWebviewPayBtn);
		payButton.setOnClickListener(new PayClickListener(this));

		callButton = (Button) findViewById(R.id.proPaymentWebviewCallBtn);
		callButton.setOnClickListener(new CallClickListener(this));

		totalText = (TextView) findViewById(R.id.proPaymentWebviewTotal);

		ActionBarHelper.setupActionBar(this, false, null);

		// The intent must carry "chat_item", because its url and total are read below without
		// checks.
		chatItem = getIntent().getParcelableExtra("chat_item");

		context = this;
		// A recreated screen (e.g. after turning the phone) restores its history and page; the item
		// URL is loaded only on a fresh start.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}

		String url = chatItem.url;

		// Without a WebViewClient, link taps would leave the app for the browser; this keeps
		// navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());


		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);

		// Any URL containing ".pdf" anywhere, including its query, is wrapped in the Google Docs
		// viewer, because WebView does not render PDFs itself. The URL is encoded before it is
		// appended.
		if(url.contains(".pdf"))
			url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);

		if (savedInstanceState == null)
			webView.loadUrl(url);

		webView.requestFocus(View.FOCUS_DOWN);
		webView.setOnTouchListener(new WebTouchListener(this));
		String total = BitmapLoader.formatPrice(context, chatItem.amount);
		totalText.setText(total);


	}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history. Only when the WebView has nothing to go back
		// to does the activity handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// This stores WebView history in the bundle that onCreate hands to restoreState.
		webView.saveState(outState);
		super.onSaveInstanceState(outState);
	}

}
