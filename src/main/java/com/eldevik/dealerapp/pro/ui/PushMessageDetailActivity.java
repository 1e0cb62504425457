/*
 * Shows one push message: its HTML body with video embeds pulled out into a thumbnail gallery, an
 * action button whose label and click handler come from the message's phone number, category and
 * link, an attachment button, and menu actions to go back to the post board, call or share.
 * onCreate only binds the fixed views; onStart reads the message from the intent, records it as
 * read in PushMessageDb and either starts PushMessageDownloadTask or calls populateView. Calling
 * goes through callPhone, which may ask for CALL_PHONE first and then continues in
 * onRequestPermissionsResult, with both paths ending in dialPhoneNumber.
 */
package com.eldevik.dealerapp.pro.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.PushMessageDb;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.adapters.GalleryAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.helpers.PermissionDialogs;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PushMessageDetailActivity extends ActionBarActivity
{

	/**
	 * Every video embed found in the body, cut from its opening tag to its first closing tag;
	 * isVideo runs parallel to it, index for index.
	 */
	List<String> embeds;
	List<String> videoUrls;
	/**
	 * Gets an entry only for a YouTube embed whose thumbnail task did not fail, so its positions
	 * can differ from those in videoUrls.
	 */
	List<Bitmap> thumbnails;
	final String videoPlaceholder = "<br/>See video below<br/>";
	boolean[] isVideo;
	Gallery gallery;
	PushMessage message = new PushMessage();
	LinearLayout messageLayout;
	RelativeLayout footerLayout;
	TextView actionButton, subjectText;
	View strut;
	WebView detailWebView;
	String queryString;
	Context context;

	static void openPostBoard(PushMessageDetailActivity activity)
	{
		// Relies on context, which is set only in onCreate.
		Intent intent = new Intent(activity.context, ActionBarTabs.class);
		intent.setAction("OPEN_POSTBOARD");
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shared_pushmessageview);
		context = this;
		ActionBarHelper.setupActionBar(context, false, "Push Message Detail");
		subjectText = (TextView) findViewById(R.id.proPostBoardMessageDetailSubject);
		messageLayout = (LinearLayout) findViewById(R.id.proPostBoardMessageDetailMessage);
		footerLayout = (RelativeLayout) findViewById(R.id.pushMessageDetailFooter);
		BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.NavigationBar);
		BottomNavigationHelper.styleBottomNavigation(this, navigation);
	}

	@Override protected void onStart() {
		Analytics.trackScreen(context, "Push Message Detail");
		AppEventsLogger.newLogger(context).logEvent("Push Message Detail");

		// The message is read again on every start, not just in onCreate.
		message = getIntent().getParcelableExtra("pushMessage");

		// remember that this message has been read
		SQLiteDatabase db = new PushMessageDb(context).getWritableDatabase();
		// The read marker is the message id followed by updatedAt with colons and plus signs
		// removed; for id 42 and updatedAt "a:b+c" the key is "42abc", so the same id with another
		// updatedAt gives a new key.
		String date = message.updatedAt.replace(":", "").replace("+", "");
		ContentValues values = new ContentValues();
		values.put("messageId", message.messageId + date);
		db.insert("pushMessages", null, values);
		db.close();

		if(getIntent().getBooleanExtra("RELOAD_MESSAGES", false))
			new PushMessageDownloadTask(this).execute();
		else
			populateView();

		super.onStart();
	}

	final void populateView()
	{
		gallery = (Gallery) findViewById(R.id.pushMessageDetailGallery);
		gallery.setVisibility(View.GONE);
		strut = findViewById(R.id.pushMessageActionHorizontalStrut);

		ActionBarHelper.setupActionBar(this, true, message.subject).show();

		//peel out embeds
		String html = message.body == null ? "" : message.body;
		embeds = new ArrayList<>();
		videoUrls = new ArrayList<>();
		thumbnails = new ArrayList<>();

		String[][] delims = new String[][]{{"<object", "</object>"}, {"<iframe", "</iframe>"}};
		// delims[0].length is 2, the same as the number of tag pairs. Example: "a<iframe
		// src=\"x\"></iframe>b" splits into "a" and " src=\"x\"></iframe>b"; only the second holds
		// the closing tag, gets "<iframe" back in front and yields "<iframe src=\"x\"></iframe>".
		for (int i = 0; i < delims[0].length; i++) {
			if (html.contains(delims[i][0])) {
				String[] parts = html.split(delims[i][0]);
				for (int j = 0; j < parts.length; j++) {
					if (parts[j].contains(delims[i][1])) {
						parts[j] = delims[i][0] + parts[j];
						int closeToken = parts[j].indexOf(delims[i][1]);
						String embed = parts[j].substring(0, closeToken + delims[i][1].length());
						embeds.add(embed);
					}
				}
			}
		}

		isVideo = new boolean[embeds.size()];

		for (int i = 0; i < embeds.size(); i++) {
			// Video detection is a plain substring test for these host names anywhere in the
			// embed.
			if (embeds.get(i).contains("youtube") || embeds.get(i).contains("vimeo") || embeds.get(i).contains("dailymotion") || embeds.get(i).contains("veoh")) {
				gallery.setVisibility(View.VISIBLE);
				isVideo[i] = true;
				try {
					// The link is the text between src=" and the next double quote; the offset 5
					// is the length of src=".
					int start = embeds.get(i).indexOf("src=\"");
					int end = embeds.get(i).indexOf("\"", start + 5);
					videoUrls.add(embeds.get(i).substring(start + 5, end));
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (embeds.get(i).contains("youtube")) {
					String videoId;
					if (videoUrls.get(videoUrls.size() - 1).contains("embed"))
						videoId = videoUrls.get(videoUrls.size() - 1).replaceAll("https?://www\\.youtube\\.com/embed/", "");
					else
						videoId = videoUrls.get(videoUrls.size() - 1).replaceAll("https?://www\\.youtube\\.com/v/", "");

					if (videoId.contains("?"))
						videoId = videoId.substring(0, videoId.indexOf('?'));


					String thumbnailUrl = "http://img.youtube.com/vi/VIDEO_ID/0.jpg";
					thumbnailUrl = thumbnailUrl.replace("VIDEO_ID", videoId);

					ThumbnailLoadTask t = new ThumbnailLoadTask(this);
					try
					{
						String[] stringArray = new String[1];
						stringArray[0] = thumbnailUrl;
						// get() is called straight after execute, so each thumbnail is added in
						// embed order before the next embed is looked at.
						Bitmap thumb = (Bitmap) t.execute(stringArray).get();
						thumbnails.add(thumb);
					} catch (InterruptedException | ExecutionException e)
					{
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "Contains unsupported video format", Toast.LENGTH_LONG).show();
				}
			}
		}

		TextView headerText = (TextView) findViewById(R.id.pushMessageDetailAttachmentBtnHeader);
		headerText.setText("View Attachment");

		actionButton = (TextView) findViewById(R.id.pushMessageActionButton);

		// Only phoneNumber is null-checked. url and category must be non-null here.
		if (message.phoneNumber != null && message.phoneNumber.length() > 0 ||
			!message.url.equalsIgnoreCase("") ||
			message.category.equalsIgnoreCase("service") ||
			message.category.equalsIgnoreCase("sales"))
		{
			actionButton.setVisibility(View.VISIBLE);
			strut.setVisibility(View.VISIBLE);
			// Label order is a phone number first (callButtonText), then a sales or service
			// message with an empty link, then "View Website". Example: category "sales" with url
			// "" shows "View Inventory", while "sales" with a link shows "View Website".
			String isSale = message.category, dept = message.url, buttonText = "View Website"; //fallback
			if (message.phoneNumber != null && message.phoneNumber.length() > 0)
				buttonText = message.callButtonText;
			else if (isSale.equalsIgnoreCase("sales") && dept.equalsIgnoreCase(""))
				buttonText = "View Inventory";
			else if (isSale.equalsIgnoreCase("service") && dept.equalsIgnoreCase(""))
				buttonText = "Schedule Service";

			actionButton.setText(buttonText);
		}
		else
		{
			// The strut stays visible in both branches.
			strut.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.GONE);
		}

		// The listener follows the same rule as the text (a phone number first, then type and
		// link) and is set even when the button is hidden.
		String isSale = this.message.category, dept = this.message.url;
		if (message.phoneNumber != null && message.phoneNumber.length() > 0)
		{
			actionButton.setOnClickListener(view -> callPhone());
		}
		else if (isSale.equalsIgnoreCase("sales") && dept.equalsIgnoreCase(""))
		{
			actionButton.setOnClickListener(new PushMessageButtonListener(this, this.message));
		}
		else if (isSale.equalsIgnoreCase("service") && dept.equalsIgnoreCase(""))
		{
			actionButton.setOnClickListener(new ServiceClickListener(this, this.message));
		}
		else
			actionButton.setOnClickListener(new PushMessageWebViewListener(this, this.message));

		RelativeLayout attachmentButton = (RelativeLayout) findViewById(R.id.pushMessageDetailAttachmentBtn);

		// The attachment button is hidden for an empty URL or the missing.png placeholder path,
		// but its listener is set either way.
		if(message.attachmentUrl.equals("/attachments/original/missing.png") || message.attachmentUrl.length() == 0)
			attachmentButton.setVisibility(View.GONE);

		attachmentButton.setOnClickListener(new AttachmentClickListener(this));



		subjectText.setText(message.subject);

		detailWebView = (WebView) findViewById(R.id.pushMessageDetailWebView);

		detailWebView.setWebViewClient(new DetailWebViewClient(this));

		// An empty or null body falls back to the subject, so the page is never blank while a
		// subject exists.
		html = message.body == null || message.body.length() == 0 ? message.subject : message.body;

		// Only video embeds are swapped for the placeholder; other object or iframe blocks stay in
		// the HTML.
		for (int j = 0; j < embeds.size(); j++) {
			if (isVideo[j])
				html = html.replace(embeds.get(j), videoPlaceholder);
		}

		html = html.replace("\n", "<br/>").replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");


		String ptn = "(?<!(href=\"|src=\"))(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
		html = html.replaceAll(ptn, "<a href=\"$0\">$0</a>");

		detailWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

		Bitmap[] images = new Bitmap[thumbnails.size()];
		for (int i = 0; i < images.length; i++) {
			images[i] = thumbnails.get(i);
		}

		gallery.setAdapter(new GalleryAdapter(this, images));
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.push_message_detail_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent i;
		switch (item.getItemId())
		{
			case android.R.id.home:
				i = new Intent(context, ActionBarTabs.class);
				i.putExtra("tab", 2);
				// Tab 2 is opened, and for customer messages the post board is also told to show
				// the user's view.
				if (message.category.equals("customer"))
					i.putExtra("SET_POSTBOARD_TO_USER", true);
				startActivity(i);
				return true;
			case R.id.menu_pm_detail_phone:
				callPhone();
				return true;
			case R.id.menu_pm_detail_share:

				// Subject goes into EXTRA_SUBJECT and the body plus link into EXTRA_TEXT; the
				// chooser lets the user pick the target app.
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, message.subject);
				String extra;
				extra = "";
				// The share text is body and link, joined by a newline. With neither the text is
				// empty.
				if (message.body != null && !message.body.equalsIgnoreCase(""))
					extra += message.body;
				if (message.url != null && !message.url.equalsIgnoreCase(""))
				{
					if (extra.length() > 0)
						extra += "\n";
					extra += message.url;

				}

				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, extra);
				startActivity(Intent.createChooser(shareIntent, "Share with"));

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	 @Override
	 public void onBackPressed()
	 {
		 // The tabs activity is started with CLEAR_TOP before super finishes this one, so back
		 // always lands on tab 2 instead of whatever came before.
		 Intent i = new Intent(this, ActionBarTabs.class);
		 i.putExtra("tab", 2);
		 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 if (message.category.equals("customer"))
			 i.putExtra("SET_POSTBOARD_TO_USER", true);
		 startActivity(i);
		 super.onBackPressed();
	 }

	private void callPhone()
	{
		if(BitmapLoader.hasSystemFeature(context, PackageManager.FEATURE_TELEPHONY))
		{
			// Only devices with telephony get this far; before API 23 the permission check is
			// skipped and the number is dialled at once.
			if(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23)
			{
				String[] perms = {"android.permission.CALL_PHONE"};

				// The request code 1 is handed on to the rationale dialog if the user refuses.
				ActivityCompat.requestPermissions((Activity) context, perms, 1);
			}
			else
				dialPhoneNumber();

		}
		else
		{
			Toast.makeText(context, context.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
		}
	}

	private void dialPhoneNumber()	{
		String number;
		// The message's own number wins; otherwise the saved location's number is used.
		if(message.phoneNumber != null && message.phoneNumber.length() > 0)
			number = message.phoneNumber;
		else
			number = LocationManager2.getSavedLocation(context).phoneNumber;

		// The last argument is a label built from message id, subject and number, handed to the
		// call confirmation dialog.
		DialogHelper.showCallConfirmation(this.context, number, "push_message_detail", "button_press", "dial_phone_number/message_id=" + message.messageId + "/subject=" + message.subject + "/number=" + number);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results)
	{

		// An empty result array is returned without action, so neither dialling nor the rationale
		// runs.
		if(results.length == 0)
			return;
		if(results[0] == PackageManager.PERMISSION_GRANTED)
			dialPhoneNumber();
		else
			PermissionDialogs.showPermissionRationale(context, requestCode, permissions[0], false);

	}
}
