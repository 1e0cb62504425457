/*
 * Handles taps on the department list that AboutUsController builds. A tap on a department row
 * switches the shared controller into department mode, swaps in a department-level adapter and
 * shows the cached background or starts its download. A tap on the main-department row switches
 * back. Any other row is matched by its item key and opens a screen, dialog, link or call. The
 * state lives on the controller (isMainDept, departments, adapter), so later taps and
 * DirectionsClickListener read the department chosen here.
 */
package com.eldevik.dealerapp.pro.logic;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.adapters.DepartmentAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.helpers.LocationDialog;
import com.eldevik.dealerapp.pro.ui.HoursActivity;
import com.eldevik.dealerapp.pro.ui.RoadsideAssistanceActivity;
import com.eldevik.dealerapp.pro.ui.PushMessageListFragment;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;

/**
 * Holds no state of its own; every field it reads or changes belongs to the controller handed in
 * by AboutUsController's constructor.
 */
final class DepartmentItemClickListener
		implements android.widget.AdapterView.OnItemClickListener {
	
	final AboutUsController controller;
	
	DepartmentItemClickListener(AboutUsController acontroller) {
		controller = acontroller;
	}

	/**
	 * The order of checks matters: department rows are tested before the main-department row, and
	 * anything else is treated as an action whose key comes from the current adapter's items.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Check for a department
		if(controller.adapter.isDepartment(position))
		{
			// Update our model by passing off the selected department
			controller.isMainDept = false;
			// Setting the department on the shared reader first means every later getDepartment or
			// getDepartmentId call, in this branch and in later taps, refers to this department.
			controller.departments.setDepartment(controller.adapter.getDepartment(position));

			// let analytics know that user looked at this dept
			String analyticsAction = "department/dept_id=" + controller.departments.getDepartment().id + "/dept_type=" + controller.departments.getDepartment().type;
			// For a department with id 7 and type service, the action reads
			// department/dept_id=7/dept_type=service.
			Analytics.trackEvent(controller.context, "contact_us", "button_press", analyticsAction);
			AppEventsLogger.newLogger(controller.context).logEvent("Contact Us Department");
			
			// Update view for dept level
			controller.adapter = new DepartmentAdapter(controller.context, controller.departments, false);
			// The adapter built with false replaces the controller's field, so the next tap is
			// resolved against the department-level rows and not the main ones.
			controller.departmentList.setAdapter(controller.adapter);
			Animation anim = AnimationUtils.loadAnimation(controller.context, R.anim.fade_in_anim);
			controller.departmentList.startAnimation(anim);
			// Clearing to transparent keeps the previous background from staying visible while the
			// department image is looked up or fetched.
			controller.backgroundView.setImageResource(android.R.color.transparent);
			
			// Check to see if we have saved department image
			String filename = "bgLoc" + LocationManager2.getCurrentLocation(controller.context).id + "Dept" + controller.departments.getDepartmentId() + ".png";

			// The name follows the same bgLoc<location id>Dept<department id>.png pattern that
			// showDepartmentImage reads, e.g. bgLoc3Dept12.png for location 3 and department 12,
			// so a file found here is the one it will decode.
			File file = controller.context.getFileStreamPath(filename);
			boolean fileexists =false;
			if(!file.exists()) {

				Log.d("TEST", "File doesn't exist");
			} else {

				Log.d("TEST", "File Exists");
				fileexists = true;
			}

			if(!fileexists)
			{
				// With no cached file, the background stays transparent until
				// DownloadDeptImageTask runs; otherwise the saved PNG is decoded and faded in at
				// once.
				new DownloadDeptImageTask(controller).execute();
			} else {
				
				controller.showDepartmentImage();
			}
		}
		// See if are back at main dept
		else if(controller.adapter.isMainDepartment(position))
		{
			// set state to main dept
			controller.isMainDept = true;
			// Update the adapter for the main dept
			controller.adapter = new DepartmentAdapter(controller.context, controller.departments, true);

			// let analytics know that user looked at main dept
			Analytics.trackEvent(controller.context, "contact_us", "button_press", "department/dept_id=-1/dept_type=main");
			
			// Set view for main dept
			controller.departmentList.setAdapter(controller.adapter);
			Animation anim = AnimationUtils.loadAnimation(controller.context, R.anim.fade_in_anim);
			controller.departmentList.startAnimation(anim);
			controller.backgroundView.setImageResource(android.R.color.transparent);
			// showMainImage fades in bgLoc<location id>.png, the name saveMainImage writes for the
			// dealer location.
			controller.showMainImage();
		}
		// Not a department
		else
		{
			// Assigned only in the phone case; the other actions build their analytics strings
			// inline.
			String analyticsAction;
			// Action keys sit one place before their list position, so list position 3 reads
			// items[2].
			position -= 1;
			
			// The keys come from whichever adapter is current: the constructor's main adapter or
			// one set by an earlier tap.
			String[] items = controller.adapter.getItems();
			// Check for Roadside Assistance
			if(items[position].equals("roadside")) {
			    Analytics.trackEvent(controller.context, "contact_us", "button_press", "roadside");
				try {
					Intent intent = new Intent(controller.context, RoadsideAssistanceActivity.class);
					controller.context.startActivity(intent);
				} catch (Exception e) {
					Log.e("AboutUsScrollWheel", "Failed to load roadside assistance", e);
				}
			}
			// Check for Phone
			else if(items[position].equals("phone")) {
				String phoneNumber;
				String analyticsLabel;
			    // Devices without telephony only get a toast; nothing is dialed or tracked.
			    if(!BitmapLoader.hasSystemFeature(controller.context, PackageManager.FEATURE_TELEPHONY))
			    {
			    	Toast.makeText(controller.context, controller.context.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
			    } else {
			    	// On API 23 and above without CALL_PHONE, this tap only asks for the
			    	// permission and shows no call dialog and records no analytics.
			    	if (ContextCompat.checkSelfPermission(controller.context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
						//Pop up this permission
						String[] perms = {Manifest.permission.CALL_PHONE};
						// The cast requires the controller's context to be an Activity; 1 is the
						// request code handed back with the permission result.
						ActivityCompat.requestPermissions((Activity)controller.context, perms, 1);
					}
					else 
					{

						// Main mode uses the dealer's number. Department mode uses the selected
						// department's phone and adds its id and type, e.g.
						// phone_number_dialed/dept_id=7/dept_type=service/number=<phone>.
						if(controller.isMainDept)
						{
							phoneNumber = controller.dealerInfo.phoneNumber;
							analyticsLabel = controller.dealerInfo.name + " - Phone Dialed - From Contact Us";
							Log.d("TEST", controller.dealerInfo.name + " - Phone Dialed - From Contact Us");
							analyticsAction = "phone_number_dialed/dept_type=main/number=" + phoneNumber;
						} else {
							phoneNumber = controller.departments.getDepartment().phone;
							analyticsLabel = controller.dealerInfo.name + " - Phone Dialed - " + controller.departments.getDepartment().name;
							Log.d("TEST", controller.dealerInfo.name + " - Phone Dialed - " + controller.departments.getDepartment().name);
							analyticsAction = "phone_number_dialed/dept_id=" + controller.departments.getDepartmentId() + "/dept_type=" + controller.departments.getDepartment().type + "/number=" + phoneNumber;
						}
						// The call goes through a confirmation dialog instead of being dialed
						// directly, and the action string built above is passed along with it.
						DialogHelper.showCallConfirmation(controller.context, phoneNumber, "contact_us", "action_result", analyticsAction);

			            Analytics.trackEvent(controller.context, "contact_us", "button_press", "call_phone");
					}
				}
			}
			// Check for directions
			else if(items[position].equals("directions")) {
				
				// Leaving the app is confirmed first: Yes runs DirectionsClickListener, which
				// opens a maps search for the dealer or department address, and No only dismisses.
				// The press is tracked even when the user picks No.
				AlertDialog.Builder builder = new AlertDialog.Builder(controller.context);
				builder.setCancelable(true);
				builder.setTitle("Are you sure you want to leave this application?");
				builder.setPositiveButton("Yes", new DirectionsClickListener(controller));

				builder.setNegativeButton("No", new CancelClickListener2(controller));

				AlertDialog alert11 = builder.create();

				alert11.show();
				
				Analytics.trackEvent(controller.context, "contact_us", "button_press", "directions");
			}
			// Check for email
			else if(items[position].equals("email")) {
				// openMessageScreen sends users with no saved first name to IdentityActivity and
				// the rest to MailActivity, adding deptId only in department mode.
				controller.openMessageScreen("feedback", "Send Feedback");
				Analytics.trackEvent(controller.context, "contact_us", "button_press", "feedback");
			}
			// Check for website
			else if(items[position].equals("website"))
			{
				String site;
				String title;
				
				// Any failure while opening the site is logged, and the website press is still
				// tracked after the try.
				try {
					if(controller.isMainDept) {
						 site = controller.dealerInfo.website;
						 title = "WebView Main Website";
					} else {	
						site = controller.departments.getDepartment().website;
						title = "WebView Department Website";
					}
					LinkOpener.openLink(controller.context, site, title);				
				}catch (Exception e) {
					Log.e("AboutUsScrollWheel", "Failed to open website", e);
				}
				
				Analytics.trackEvent(controller.context, "contact_us", "button_press", "website");
			}
			// Check for postboard
			else if(items[position].equals("postboard")) {
				Analytics.trackEvent(controller.context, "contact_us", "button_press", "postboard");
				try {
					PushMessageListFragment fragment = new PushMessageListFragment();
					// The cast requires an AppCompatActivity (ActionBarTabs) that hosts R.id.content_frame.
					// Failures are only logged.
					FragmentManager fragmentManager = ((AppCompatActivity)controller.context).getSupportFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
				} catch (Exception e) {
					Log.e("AboutUsScrollWheel", "Failed to load postboard", e);
				}
			}
			// Check for order
			else if(items[position].equals("order")) {
				Analytics.trackEvent(controller.context, "contact_us", "button_press", "order_part");
				// A serviceUrl longer than one character opens as a link; null, empty or
				// one-character values fall back to the in-app order form.
				String serviceUrl = controller.departments.getDepartment().serviceUrl;
				if(serviceUrl != null && serviceUrl.length() > 1) {
					LinkOpener.openLink(controller.context, serviceUrl, "WebView Order a Part");
				} else {
					controller.openMessageScreen("order_part", "Order a Part");
				}
			}
			// Check for quote
			else if(items[position].equals("quote")) {
				// In main mode a quote tap does nothing, not even analytics.
				if(!controller.isMainDept) {
					Analytics.trackEvent(controller.context, "contact_us", "button_press", "quote");
					String serviceUrl = controller.departments.getDepartment().serviceUrl;
					if(serviceUrl != null && serviceUrl.length() > 1) {
						LinkOpener.openLink(controller.context, serviceUrl, "WebView Get a Quote");
					} else  {
						controller.openMessageScreen("simple_quote", "Get a Quote");
					}
				}
			}
			// Check for schedule
			else if(items[position].equals("schedule")) {
				Analytics.trackEvent(controller.context, "contact_us", "button_press", "schedule_service");
				LocationDialog locationDialog = new LocationDialog(controller.context);
				// Only show location warning if the location does not equal the selected location
				if(locationDialog.isLocationValid())
				{
					// Use the department's URL if there is one, otherwise open the service request guide
					String serviceUrl = controller.departments.getDepartment().serviceUrl;
					// Same length test as for orders: a missing, empty or one-character URL opens
					// the built-in service guide instead.
					if(serviceUrl != null && serviceUrl.length() > 1)
					{
						LinkOpener.openLink(controller.context, serviceUrl, "WebView Schedule Estimate");
					} else {
						Intent myIntent = new Intent(controller.context, ScheduleServiceGuideStep1.class);
						controller.context.startActivity(myIntent);
					}

				} else {
					// Reached when isLocationValid returns false; scheduling does not start
					// from here.
					locationDialog.showLocationDialog(true);
					
				}
			}  // Check for estimate
			else if(items[position].equals("estimate")) {
				controller.openMessageScreen("schedule_estimate", "Schedule Estimate");
				Analytics.trackEvent(controller.context, "contact_us", "button_press", "schedule_estimate");
			} 
			else if(items[position].equals("hours")) {
				Analytics.trackEvent(controller.context, "contact_us", "button_press", "department_hours");
				Intent intent = new Intent(controller.context, HoursActivity.class);
				// The hours, title and department id come from the reader's current selection;
				// deptId is passed for analytics only.
				intent.putExtra("hours", controller.departments.getHours());
				intent.putExtra("title", controller.departments.getTitle());
				intent.putExtra("deptId", controller.departments.getDepartmentId()); //for analytics
				controller.context.startActivity(intent);
			}
		}
	}
}
