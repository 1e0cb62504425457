/*
 * Shows one vehicle's service drop-off: appointment details, a three-step progress bar, a list of
 * service items and a chat with the business, switching between these views as the ticket's status
 * changes. onCreate resolves the vehicle from the intent or the saved preference, builds an
 * analytics tracking suffix, binds every view field and then starts a FetchDataTask. The static
 * helpers (updateStatusViews, showServiceItems, updateChat, resetTabs, cancelDropOff) take the
 * activity as a parameter and work only through its package-visible fields. A broadcast receiver
 * is registered in onResume and removed in onPause. Flags such as dropOffDone, canAddToCalendar
 * and lastItemCount carry state between the helpers and the menu callbacks.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.MyWidgetProvider;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.BottomNavigationViewBehavior;
import com.eldevik.dealerapp.pro.logic.adapters.ChatRecyclerAdapter;
import com.eldevik.dealerapp.pro.logic.models.DropOffStatus;
import com.eldevik.dealerapp.pro.logic.models.NameValuePair;
import com.eldevik.dealerapp.pro.logic.models.ServiceTicket;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.ServiceGuideCallbacks;
import com.facebook.appevents.AppEventsLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The home activity is for the vehicle drop off screen. Here customers can see the progress of their vehicles which
 * were added to the MyGarage service. They can get information on where their vehicles are and cancel appointments and
 * message the business.
 */

public class VehicleDropOffActivity extends AppCompatActivity implements ServiceGuideCallbacks {

	// Drop off information
	ServiceTicket              dropOff;
	String                     dropOffId;
	/**
	 * When dropOffDone is true at the end of updateStatusViews, the message entry bar is shown
	 * even if an earlier branch of the same call hid it. canAddToCalendar decides whether
	 * onPrepareOptionsMenu keeps the calendar item, and isHistory comes from the launching intent.
	 */
	boolean                    isHistory, canAddToCalendar, dropOffDone, loaded;
	/**
	 * trackingQuery starts empty and is filled in onCreate with "/key=value" segments; it is
	 * appended to analytics labels such as the add-to-calendar event.
	 */
	String                     vehicleName, trackingQuery = "";
	Vehicle                    vehicle;
	Context                    context;
	MediaPlayer                mediaPlayer;

	/**
	 * Created once in the constructor, so the same instance is registered in onResume and
	 * unregistered in onPause; unregistering an instance that is not registered throws
	 * IllegalArgumentException.
	 */
	private BroadcastReceiver  receiver;
	/**
	 * Step numbers passed to setProgressStep: updateStatusViews uses 1 for DROPPED_OFF, 2 for
	 * IN_PROGRESS and 3 for both READY_FOR_PICKUP and PICKED_UP.
	 */
	private static int stepOne = 1;
	static int stepTwo = 2, stepThree = 3;
	VehicleStore vehicleStore;

	/**
	 * lastItemCount is the number of chat messages already displayed; zero means nothing has
	 * loaded yet, which updateChat uses to skip the arrival sound on first load.
	 */
	int                        pollCount, lastItemCount, sendRetries;

	// Components
	BottomNavigationView navigationBar;
	BottomNavigationViewBehavior navigationBehavior;
	RelativeLayout             infoArea, progressArea, loadingLayout, btnHeader, pendingLayout;
	LinearLayout               btnLeft, btnRight, progressBar, messageEntry, serviceItemsLayout;
	TextView                   btnLeftText, btnRightText, dateText, timeText, timeLabel, notesText, loanerText, loanerLabel;
	NestedScrollView 		   scrollView;
	ImageButton                sendButton;
	EditText                   messageEditText;
	Button                     cancelButton;
	RecyclerView               chatList;
	ChatRecyclerAdapter        chatAdapter;

	public VehicleDropOffActivity() {
		this.loaded = false;
		this.trackingQuery = "";
		this.receiver = new VdoMessageReceiver(this);
	}

	/**
	 * Shortens the long month names in a date string
	 */

	static String shortenMonths(String date) {
		// Replaces only the seven listed month names, so "February 3" becomes "Feb 3" and
		// "September" becomes "Sept", while March through July pass through unchanged; a null
		// input is returned as null.
		return date != null
				? date.replace("January", "Jan").replace("February", "Feb").replace("August", "Aug")
				.replace("September", "Sept").replace("October", "Oct").replace("November", "Nov")
				.replace("December", "Dec") : date;
	}

	/**
	 * Resets the style of the tab buttons that are not on the selected side
	 */

	static void resetTabs(VehicleDropOffActivity activity, String selected) {
		// The comparison ignores case, so "LEFT" resets only the right tab and "right" resets only
		// the left one; any other string resets both tabs to the unselected gray style.
		if (!selected.equalsIgnoreCase("left")) {
			activity.btnLeftText.setTypeface(null, Typeface.NORMAL);
			activity.btnLeftText.setTextColor(Color.parseColor("#bebebe"));
			activity.btnLeft.setBackgroundColor(Color.TRANSPARENT);
		}
		if (!selected.equalsIgnoreCase("right")) {
			activity.btnRightText.setTypeface(null, Typeface.NORMAL);
			activity.btnRightText.setTextColor(Color.parseColor("#bebebe"));
			activity.btnRight.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	static void cancelDropOff(VehicleDropOffActivity activity) {
		// The cancellation event is logged before the task starts, so it is recorded whatever the
		// task's outcome.
		Analytics.trackEvent(activity.context, "my_garage_virtual_service_manager", "action_result", "drop_off_cancelled");
		new CancelDropOffTask(activity).execute();
	}

	/**
	 * Updates the screen to match the current status of the drop off
	 */

	static void updateStatusViews(VehicleDropOffActivity activity) {
		// Reset at the start of every call, so only the non-pending PENDING or CONFIRMED branch
		// below can turn the calendar menu item back on.
		activity.canAddToCalendar = false;
		activity.pendingLayout.setVisibility(View.GONE);
		Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
		// The fade runs only when the view was not already visible, so repeated refreshes do not
		// replay the animation.
		if (activity.chatList.getVisibility() != View.VISIBLE) {
			activity.chatList.startAnimation(fadeIn);
			activity.chatList.setVisibility(View.VISIBLE);
		}
		// The condition simplifies to "not both PENDING status and the pending flag", so the tab
		// header appears for every other combination.
		if ((activity.dropOff.getStatus() != DropOffStatus.PENDING && activity.dropOff.isPending()
				|| !activity.dropOff.isPending()) && activity.btnHeader.getVisibility() != View.VISIBLE) {
			activity.btnHeader.startAnimation(fadeIn);
			activity.btnHeader.setVisibility(View.VISIBLE);
		}
		// CONFIRMING shows the appointment info with the chat input hidden, and outside history
		// mode also rewrites the date text and the home screen widget.
		if (activity.dropOff.getStatus() == DropOffStatus.CONFIRMING) {
			activity.infoArea.setVisibility(View.VISIBLE);
			activity.hideMessageEntry();
			activity.progressArea.setVisibility(View.GONE);
			activity.timeLabel.setVisibility(View.VISIBLE);
			if (!activity.isHistory) {
				// For "next_best" or "right_now" the time label is hidden and the time cleared;
				// only "next_best" also updates the stored vehicle's drop-off time, and any other
				// type keeps the existing date and time text.
				if (activity.dropOff.getDateTimeType().equalsIgnoreCase("next_best")) {
					activity.dateText.setText("Next Best Date/Time");
					activity.timeLabel.setVisibility(View.INVISIBLE);
					activity.timeText.setText("");
					activity.vehicle.setDropOffTime("Next Best Date/Time");
				} else if (activity.dropOff.getDateTimeType().equalsIgnoreCase("right_now")) {
					activity.dateText.setText("Right Now");
					activity.timeLabel.setVisibility(View.INVISIBLE);
					activity.timeText.setText("");
				}

				// Show the confirming state on the home screen widget
				AppWidgetManager widgetManager = AppWidgetManager.getInstance(activity.context);
				RemoteViews views = new RemoteViews(activity.context.getPackageName(), R.layout.pro_widget);
				ComponentName widget = new ComponentName(activity.context, MyWidgetProvider.class);
				views.setTextViewText(R.id.proWidgetBlank, "");
				views.setTextViewText(R.id.proWidgetStatus, "Vehicle Status");
				views.setTextViewText(R.id.proWidgetText, "Confirming");
				views.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_gray);
				Intent intent = new Intent(activity.context, VehicleDropOffActivity.class);
				// Tapping the widget opens this activity through a PendingIntent with request code
				// 0 and no flags.
				views.setOnClickPendingIntent(R.id.proWidgetLayout, PendingIntent.getActivity(activity.context, 0, intent, 0));
				widgetManager.updateAppWidget(widget, views);
				// With messaging enabled, the dropOffDone check at the end of this method shows
				// the message entry again, overriding the hide above.
				if (activity.dropOff.isMessagingEnabled()) {
					activity.dropOffDone = true;
				}
			}
		} else if (activity.dropOff.getStatus() == DropOffStatus.PENDING || activity.dropOff.getStatus() == DropOffStatus.CONFIRMED) {
			// A ticket without the pending flag shows its details and enables the calendar item; a
			// pending one hides the progress, loading, header and chat views and fades in the
			// pending layout instead.
			if (!activity.dropOff.isPending()) {
				activity.infoArea.setVisibility(View.VISIBLE);
				activity.hideMessageEntry();
				activity.progressArea.setVisibility(View.GONE);
				activity.timeLabel.setVisibility(View.VISIBLE);
				activity.canAddToCalendar = true;
			} else {
				Analytics.trackEvent(activity.context, "my_garage_virtual_service_manager", "action_result", "drop_off_requested");
				activity.progressArea.setVisibility(View.GONE);
				activity.loadingLayout.setVisibility(View.GONE);
				activity.btnHeader.setVisibility(View.GONE);
				activity.chatList.setVisibility(View.GONE);
				Animation pendingFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
				if (activity.pendingLayout.getVisibility() != View.VISIBLE) {
					activity.pendingLayout.startAnimation(pendingFadeIn);
					activity.pendingLayout.setVisibility(View.VISIBLE);
				}
			}
			if (activity.dropOff.isMessagingEnabled()) {
				activity.dropOffDone = true;
			}
		} else if (activity.dropOff.getStatus() == DropOffStatus.DROPPED_OFF) {
			activity.infoArea.setVisibility(View.GONE);
			activity.showMessageEntry();
			activity.progressArea.setVisibility(View.VISIBLE);
			activity.setProgressStep(stepOne);
			activity.dropOffDone = true;
		} else if (activity.dropOff.getStatus() == DropOffStatus.IN_PROGRESS) {
			activity.infoArea.setVisibility(View.GONE);
			activity.showMessageEntry();
			activity.progressArea.setVisibility(View.VISIBLE);
			activity.setProgressStep(stepTwo);
			activity.dropOffDone = true;
		} else if (activity.dropOff.getStatus() == DropOffStatus.READY_FOR_PICKUP) {
			activity.infoArea.setVisibility(View.GONE);
			activity.showMessageEntry();
			activity.progressArea.setVisibility(View.VISIBLE);
			activity.setProgressStep(stepThree);
			activity.dropOffDone = true;
		} else if (activity.dropOff.getStatus() == DropOffStatus.PICKED_UP) {
			activity.infoArea.setVisibility(View.GONE);
			activity.hideMessageEntry();
			activity.progressArea.setVisibility(View.VISIBLE);
			activity.setProgressStep(stepThree);
			activity.dropOffDone = false;
		} else if (activity.dropOff.getStatus() == DropOffStatus.CLOSED
				|| activity.dropOff.getStatus() == DropOffStatus.NOT_FOUND) {
			Intent intent = new Intent(activity.context, ActionBarTabs.class);
			intent.putExtra("tab", "my_garage");
			activity.context.startActivity(intent);
		}
		// Runs after every branch, so any branch that set dropOffDone, or an earlier call that
		// left it true, ends with the message entry visible.
		if (activity.dropOffDone) {
			activity.showMessageEntry();
		}
		// Makes onPrepareOptionsMenu run again so the calendar item reflects the new
		// canAddToCalendar value.
		activity.supportInvalidateOptionsMenu();
	}

	/**
	 * Fills the service items list with one button per item, showing its status icon
	 */

	static void showServiceItems(VehicleDropOffActivity activity) {
		// Clearing first keeps repeated calls from duplicating buttons.
		activity.serviceItemsLayout.removeAllViews();
		for (int i = 0; i < activity.dropOff.items.size(); i++) {
			NameValuePair item = (NameValuePair) activity.dropOff.items.get(i);
			Button itemButton = new Button(activity);
			Drawable statusIcon;
			// Values are matched ignoring case: "item_complete" and "in_progress" get their own
			// icons, and any other value gets the blank icon.
			if (item.getValue().equalsIgnoreCase("item_complete")) {
				statusIcon = activity.getResources().getDrawable(R.drawable.vehicle_drop_off_service_items_status_item_complete);
			} else if (item.getValue().equalsIgnoreCase("in_progress")) {
				statusIcon = activity.getResources().getDrawable(R.drawable.vehicle_drop_off_service_items_status_in_progress);
			} else {
				statusIcon = activity.getResources().getDrawable(R.drawable.vehicle_drop_off_service_items_status_blank);
			}
			// Bounds are raw pixels, so the icon is 125 by 125 pixels regardless of screen
			// density.
			statusIcon.setBounds(0, 0, 125, 125);
			itemButton.setCompoundDrawables(statusIcon, null, null, null);
			itemButton.setCompoundDrawablePadding(10);
			itemButton.setBackgroundResource(R.drawable.drop_off_info);
			itemButton.setText(item.getName());
			itemButton.setTextSize(16.0F);
			itemButton.setTypeface(Typeface.DEFAULT_BOLD);
			itemButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			itemButton.setPadding(20, 5, 20, 5);
			itemButton.setTextColor(Color.BLACK);
			activity.serviceItemsLayout.addView(itemButton);
		}
	}

	/**
	 * Rebuilds the chat list when new messages have arrived
	 */

	static void updateChat(VehicleDropOffActivity activity) {
		// The list is rebuilt only when the item count has grown; a shrinking or unchanged list
		// leaves the chat as is. For example, with lastItemCount 3 and 5 items, the adapter is
		// replaced, the sound plays, lastItemCount becomes 5 and the list scrolls to position 4.
		if (activity.dropOff.chatItems.size() > activity.lastItemCount) {
			activity.chatAdapter = new ChatRecyclerAdapter(activity, activity.dropOff.chatItems);
			activity.chatAdapter.title = activity.vehicleName;
			activity.chatList.setAdapter(activity.chatAdapter);
			LinearLayoutManager layoutManager = new LinearLayoutManager(activity.context);
			// Stacking from the end keeps the newest messages anchored at the bottom, as in a
			// chat.
			layoutManager.setStackFromEnd(true);
			activity.chatList.setLayoutManager(layoutManager);
			// Only play the sound for messages that arrive after the first load
			if (activity.lastItemCount != 0) {
				activity.playMessageSound();
			}
			activity.lastItemCount = activity.dropOff.chatItems.size();
			activity.chatList.scrollToPosition(activity.dropOff.chatItems.size() - 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_vehicle_drop_off);
		context = this;
		getWindow().setBackgroundDrawable(null);

		// Analytics
		Analytics.trackScreen(this, "Virtual Service Manager");
		AppEventsLogger.newLogger(this).logEvent("Virtual Service Manager");

		// Callbacks
		pollCount = 0;
		lastItemCount = 0;
		dropOffDone = false;

		// References
		vehicleStore = new VehicleStore(context);
		// A vehicle name from the intent becomes the chosen vehicle unless this is a history view;
		// without one, the previously chosen vehicle is used.
		isHistory = VehicleDropOffActivity.this.getIntent().getBooleanExtra("isHistory", false);
		vehicleName = VehicleDropOffActivity.this.getIntent().getStringExtra("vehicleName");
		if (vehicleName == null) {
			vehicleName = UserPrefs.getChosenVehicle(context);
		} else {
			if (!isHistory) {
				UserPrefs.setChosenVehicle(context, vehicleName);
			}
		}
		vehicleStore.open();
		this.vehicle = vehicleStore.findVehicle(vehicleName);
		// The drop-off id defaults to the vehicle's server id; history views override it with the
		// id passed in the intent.
		this.dropOffId = String.valueOf(vehicle.getServerId());
		if (isHistory) {
			this.dropOffId = VehicleDropOffActivity.this.getIntent().getStringExtra("vehicleDropOffId");
		}
		// Each segment is appended only when its value is non-empty or positive; for example, a
		// drop-off id "42" and no other values give "/vehicle_drop_off_id=42".
		StringBuilder tq = new StringBuilder(trackingQuery);
		if (dropOffId != null && dropOffId.length() > 0) {
			tq.append("/vehicle_drop_off_id=" + dropOffId);
		}
		if (vehicle.getBodyStyle() != null && vehicle.getBodyStyle().length() > 0) {
			tq.append("/year=" + vehicle.getBodyStyle());
		}
		if (vehicle.getDrivetrain() != null && vehicle.getDrivetrain().length() > 0) {
			tq.append("/make=" + vehicle.getDrivetrain());
		}
		if (vehicle.getOwner() != null && vehicle.getOwner().length() > 0) {
			tq.append("/model=" + vehicle.getOwner());
		}
		if (vehicle.getOdometer() > 0L) {
			tq.append("/customer_vehicle_id=" + vehicle.getOdometer());
		}
		this.trackingQuery = tq.toString();
		Log.d("TEST", "Drop off ID in VDO: " + dropOffId);

		// Toolbar
		Toolbar myToolbar = findViewById(R.id.proVehicleDropOffToolbar);
		myToolbar.setTitle("My Car");
		// Toolbar navigation goes through BackClickListener, while the home menu item is handled
		// in onOptionsItemSelected.
		myToolbar.setNavigationOnClickListener(new BackClickListener(this));
		setSupportActionBar(myToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Background
		ImageView backgroundImage = (ImageView)(findViewById(R.id.proVehicleDropOffBackground));
		backgroundImage.setImageBitmap(HomeBackgrounds.loadBackground(context));

		// Navigation bar
		navigationBar = findViewById(R.id.proVehicleDropOffNavigationBar);
		BottomNavigationHelper.styleBottomNavigation(context, navigationBar);
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) navigationBar.getLayoutParams();
		navigationBehavior = new BottomNavigationViewBehavior();
		// The behavior is attached through the CoordinatorLayout params, which is how a
		// CoordinatorLayout child receives scroll-driven behavior.
		layoutParams.setBehavior(navigationBehavior);

		// More references
		infoArea = findViewById(R.id.proVehicleDropOffInfoArea);
		btnHeader = findViewById(R.id.proVehicleDropOffBtnHeader);
		progressArea = findViewById(R.id.proVehicleDropOffProgressArea);
		progressBar = findViewById(R.id.proVehicleDropOffProgressBar);
		messageEntry = findViewById(R.id.proVehicleDropOffMessageEntry);
		btnLeft = findViewById(R.id.proVehicleDropOffBtnLeft);
		btnRight = findViewById(R.id.proVehicleDropOffBtnRight);
		pendingLayout = findViewById(R.id.proVehicleDropOffPendingLayout);
		btnLeftText = findViewById(R.id.proVehicleDropOffBtnLeftText);
		btnRightText = findViewById(R.id.proVehicleDropOffBtnRightText);
		sendButton = findViewById(R.id.proVehicleDropOffMessageEntrySendBtn);
		messageEditText = findViewById(R.id.proVehicleDropOffMessageEntryEditText);
		cancelButton = findViewById(R.id.proVehicleDropOffCancelBtn);
		chatList = findViewById(R.id.proVehicleDropOffChat);

		// The left tab starts in the selected style, the inverse of what resetTabs applies to
		// unselected tabs.
		btnLeftText.setTypeface(null, Typeface.BOLD);
		btnLeftText.setTextColor(Color.WHITE);
		btnLeft.setBackgroundColor(Color.BLACK);

		timeLabel = findViewById(R.id.proVehicleDropOffTimeLabel);
		dateText = findViewById(R.id.proVehicleDropOffDateText);
		timeText = findViewById(R.id.proVehicleDropOffTimeText);
		loanerLabel = findViewById(R.id.proVehicleDropOffLoanerLabel);
		loanerText = findViewById(R.id.proVehicleDropOffLoanerText);
		notesText = findViewById(R.id.proVehicleDropOffNotesText);
		serviceItemsLayout = findViewById(R.id.proVehicleDropOffServiceItems);
		scrollView = findViewById(R.id.proVehicleDropOffScrollView);

		loadingLayout = findViewById(R.id.proVehicleDropOffLoadingLayout);
		// The loading layout is visible from the start; the pending branch of updateStatusViews is
		// one place that hides it.
		loadingLayout.setVisibility(View.VISIBLE);

		// Listeners
		btnLeft.setOnClickListener(new LeftTabClickListener2(this));
		btnRight.setOnClickListener(new RightTabClickListener2(this));
		sendButton.setOnClickListener(new SendMessageClickListener(this));
		cancelButton.setOnClickListener(new RefreshClickListener2(this));
		infoArea.setOnClickListener(new EditAppointmentClickListener(this));

		// Go
		new FetchDataTask(this).execute();
	}

	@Override
	protected void onResume() {
		// The receiver only hears this action while the activity is resumed; priority 1000 places
		// it ahead of lower-priority receivers of ordered broadcasts.
		IntentFilter filter = new IntentFilter("com.eldevik.dealerapp.BROADCAST");
		filter.setPriority(1000);
		registerReceiver(receiver, filter);
		// Opening the screen clears the unread message counter and cancels the notification posted
		// under the fixed id 1337.
		UserPrefs.clearUnreadVdoMessages(context);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(1337);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}

	final void playMessageSound() {
		// A new player is created for each sound, and the completion listener is attached once
		// playback has started.
		mediaPlayer = MediaPlayer.create(this, R.raw.drop_off_message_received);
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
	}

	/**
	 * Both later steps are always made visible: step 1 grays them both, step 2 highlights step 2
	 * in yellow, step 3 adds step 3 in green, and any other value changes only visibility.
	 */
	private void setProgressStep(int step) {
		TextView step2 = findViewById(R.id.proVehicleDropOffProgressBarStep2);
		TextView step3 = findViewById(R.id.proVehicleDropOffProgressBarStep3);
		step2.setVisibility(View.VISIBLE);
		step3.setVisibility(View.VISIBLE);
		if (step == stepOne) {
			step2.setBackgroundResource(0);
			step2.setTextColor(Color.GRAY);
			step3.setBackgroundResource(0);
			step3.setTextColor(Color.GRAY);
		} else if (step == stepTwo) {
			step2.setTextColor(Color.WHITE);
			step2.setBackgroundResource(R.color.yellow);
			step2.setVisibility(View.VISIBLE);
			step3.setBackgroundResource(0);
			step3.setTextColor(Color.GRAY);
		} else if (step == stepThree) {
			step2.setTextColor(Color.WHITE);
			step2.setBackgroundResource(R.color.yellow);
			step2.setVisibility(View.VISIBLE);
			step3.setTextColor(Color.WHITE);
			step3.setBackgroundResource(R.color.green);
			step3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Simple method to parse a string date into a date object
	 * @param date the string representation of a date
	 * @return the date object that is equivalent to the string, or null if it can't be parsed
	 */

	private static Date parseDate(String date) {
		Date finalDate = null;
		try {
			// The pattern expects date and time separated by a space followed directly by a time
			// zone; parse failures and a null input both land in the catch block, so null is
			// returned.
			SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:sszzz", Locale.getDefault());
			finalDate = parser.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalDate;
	}

	final void hideMessageEntry() {
		messageEntry.setVisibility(View.GONE);
		CoordinatorLayout.LayoutParams newLayoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
		// The chat list keeps 16dp sides and a 180dp top margin; with the entry hidden its bottom
		// margin is 0dp, versus 60dp in showMessageEntry to leave room for the entry bar.
		newLayoutParams.setMargins(BitmapLoader.dpToPx(16, context), BitmapLoader.dpToPx(180, context),  BitmapLoader.dpToPx(16, context), BitmapLoader.dpToPx(0, context));
		chatList.setLayoutParams(newLayoutParams);
	}

	final void showMessageEntry() {
		messageEntry.setVisibility(View.VISIBLE);
		CoordinatorLayout.LayoutParams newLayoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
		newLayoutParams.setMargins(BitmapLoader.dpToPx(16, context), BitmapLoader.dpToPx(180, context),  BitmapLoader.dpToPx(16, context), BitmapLoader.dpToPx(60, context));
		chatList.setLayoutParams(newLayoutParams);
	}

	/**
	 * This method decides what menu elements should be displayed, and which ones hidden
	 * @param menu the actionbar menu
	 * @return true if you want to switch the menu elements on, false otherwise
	 */

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs on every invalidate, including the one at the end of updateStatusViews; the
		// calendar item is removed unless the current status allowed it.
		getMenuInflater().inflate(R.menu.actionbar_vdo_activity, menu);
		if (!canAddToCalendar) {
			menu.removeItem(R.id.menu_vdo_add_calendar);
		}
		return true;
	}

	/**
	 * The back key returns to the garage tab
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back opens the garage tab with CLEAR_TOP and finishes this activity; other keys return
		// false as unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = true;
			Intent myIntent = new Intent(this, ActionBarTabs.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.putExtra("tab", "my_garage");
			startActivity(myIntent);
			finish();
		}
		return consumed;
	}

	/**
	 * Called whenever an item in your options menu is selected
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up button opens the garage tab with request code 0 but does not finish this
		// activity.
		case android.R.id.home:
			Intent myIntent = new Intent(VehicleDropOffActivity.this, ActionBarTabs.class);
			myIntent.putExtra("tab", "my_garage");
			VehicleDropOffActivity.this.startActivityForResult(myIntent, 0);
			break;
		case R.id.menu_vdo_add_calendar:
			Analytics.trackEvent(context, "my_garage_virtual_service_manager", "button_press", "add_to_calendar" + trackingQuery);
			Calendar calendar = Calendar.getInstance();
			Date start = parseDate(dropOff.getDateTime());
			// If the appointment time cannot be parsed, no calendar intent is sent.
			if (start == null) {
				break;
			}
			calendar.setTime(start);
			Calendar calendarEnd = Calendar.getInstance();
			calendarEnd.setTime(start);
			// The event is given a fixed four-hour length, so a 9:00 start ends at 13:00.
			calendarEnd.add(Calendar.HOUR, 4);
			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setType("vnd.android.cursor.item/event");
			intent.putExtra(Events.TITLE, context.getResources().getString(R.string.app_name));
			intent.putExtra(Events.DESCRIPTION, "Scheduled Service");
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getTimeInMillis());
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarEnd.getTimeInMillis());
			// The event location is the saved location's address, not one taken from the drop-off.
			intent.putExtra(Events.EVENT_LOCATION, LocationManager2.getSavedLocation(context).address);
			startActivity(intent);
			break;
		default:
			break;
		}
		// Every path, including the handled items, falls through to the superclass result.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Callback fired when a retry button is clicked
	 */

	@Override
	public final void onRetry() {
		// Retry simply runs the same fetch that onCreate starts.
		new FetchDataTask(this).execute();
	}

	/**
	 * Callback fired when a cancel button is clicked
	 */

	@Override
	public final void onCancel() {
		Log.d("TEST", "onCancel getting called");
		// Cancel opens the garage tab without finishing this activity.
		Intent myIntent = new Intent(context, ActionBarTabs.class);
		myIntent.putExtra("tab", "my_garage");
		startActivity(myIntent);
	}
}
