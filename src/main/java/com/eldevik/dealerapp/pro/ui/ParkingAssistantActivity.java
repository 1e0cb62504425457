/*
 * Parking helper screen with a Google map showing the user's location and a saved car marker, a
 * parking-meter countdown, and an alarm that fires a chosen number of minutes before the meter
 * runs out. State survives between visits in the private "parkingPrefs" preferences: meterTime as
 * expiry in epoch milliseconds, minsBefore, carLat/carLng as microdegree ints, and
 * meterHour/meterMin. onCreate wires the views and a GoogleApiClient, and onStart restores an
 * unexpired meter into a ParkingMeterTimer. onResume and onPause switch the location layer and
 * client on and off, and onStop writes minsBefore and the car position back. The map arrives later
 * in onMapReady.
 */
package com.eldevik.dealerapp.pro.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.HourMinutePickerDialog;
import com.eldevik.dealerapp.pro.logic.ParkingMeterTimer;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.recievers.AlarmReceiver;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Calendar;

public class ParkingAssistantActivity extends ActionBarActivity implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
		com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.maps.OnMapReadyCallback {
	/**
	 * Both fields point at this activity; onCreate assigns context again to the same object.
	 */
	Context context = this;
	Activity activity = this;
	/**
	 * True after toggleMapView has switched to the hybrid view; the next tap goes back to
	 * standard.
	 */
	boolean hybridMode = false;
	
	//Map and state variables
	LatLng carLocation;
	/**
	 * Null until onMapReady delivers it, which happens after onCreate returns; code that may run
	 * earlier checks it for null.
	 */
	com.google.android.gms.maps.GoogleMap map;
	SupportMapFragment mapFragment;
	
	
	SharedPreferences prefs;
	/**
	 * A single editor is opened in onCreate and reused by every onStop, which commits the values
	 * it puts.
	 */
	SharedPreferences.Editor prefsEditor;

	Button setReminderButton;
	Button setMeterButton;
	Button toggleMapViewButton;
	Button resetLocationButton;
	Button zoomToLocationButton;
	
	//Parking Meter Timer
	ParkingMeterTimer countdownTimer;
	
	//Key dates and times
	int minsBefore = 0; 
	/**
	 * The chosen meter duration in hours and minutes, read from prefs in onMapReady;
	 * scheduleReminder accepts only a minsBefore below their total in minutes.
	 */
	int meterHour = 0;
	int meterMin = 0;
	
	//time picker info
	Calendar meterExpiry;
	static int defaultReminderMinutes = 5;
	/**
	 * Meter expiry as epoch milliseconds, read from the "meterTime" preference in onStart.
	 */
	long meterTime;
	
	//General data for application
	AppConfig parkingData;
	
	//Map listener
	private ParkingMapListener mapListener;
	
	//for checking the Google Play Services
	com.google.android.gms.common.api.GoogleApiClient apiClient;
	
	//for the meter timer
	String meterTimeLabel = "<big>0:00:00</big><br/><small>Meter Time Left</small>";
	
	/**
	 * Order matters here: setContentView must come before findFragmentById and findViewById, and
	 * prefs must exist before onStart and onMapReady read it. The reminder button starts disabled
	 * and dimmed because no meter is running yet; startCountdown, or a meter restored in onStart,
	 * enables it.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		//Tracking
        Analytics.trackScreen(context, "Parking Assistant");	    
        com.facebook.appevents.AppEventsLogger.newLogger(this).logEvent("Parking Assistant");   
        
		//load location data
        parkingData = LocationManager2.getSavedLocation(this);
        // Clears the window background; the layout's root is painted white at the end of this
        // method instead.
        this.getWindow().setBackgroundDrawable(null);
        
        //setup map listener
        mapListener = new ParkingMapListener(this);
        
		//Setup UI
		setContentView(R.layout.pro_parking_assistant);
		
		//get the map from the layout xml
		mapFragment = ((SupportMapFragment)  getSupportFragmentManager().findFragmentById(R.id.map));
		// The map is delivered asynchronously to onMapReady on this activity.
		mapFragment.getMapAsync(this);
		
        
		//apiClient is for checking Google Play Services Availability
		apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(context).addApi(com.google.android.gms.location.LocationServices.API)
		.addConnectionCallbacks((com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks) this)
		.addOnConnectionFailedListener((com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener) this)
		.build();
		
		//startup settings and preferences
		prefs = this.getSharedPreferences("parkingPrefs", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		
		//Parking meter button
		setMeterButton = (Button)findViewById(R.id.btnSetMeter);
		setMeterButton.setText(Html.fromHtml(meterTimeLabel));
		
		//Alarm button
		setReminderButton = (Button)findViewById(R.id.btnSetReminder);
		setReminderButton.setEnabled(false);
		
		// setAlpha exists only from API 11 (Honeycomb), so older devices show the disabled button
		// without dimming.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setReminderButton.setAlpha(0.6f);	
		}
		
		// minsBefore is still 0 here, so the label reads "0 minutes before".
		Spanned alarmLabel = buildMinutesBeforeLabel();
		setReminderButton.setText(alarmLabel);
		
		toggleMapViewButton = (Button)findViewById(R.id.btnToggleMapView);
		zoomToLocationButton = (Button)findViewById(R.id.btnZoomToLocation);
		resetLocationButton = (Button)findViewById(R.id.btnResetLocation);
		
		ActionBar ab = this.getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Parking Assistant");
        ab.setHomeButtonEnabled(true);
        
        FrameLayout background = (FrameLayout) findViewById(R.id.bgParkingAssistant);
        int color = android.graphics.Color.WHITE;
        background.setBackgroundColor(color);
	}    
	
	/**
	 * Restores a running meter only when the saved expiry is still in the future; an expired or
	 * missing meterTime leaves the buttons as onCreate set them. Example: a meterTime 600000 ms
	 * after now starts a ten-minute countdown.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		super.onStart();
		
		//for meter expiry and countdown
		if (prefs.contains("meterTime")) {
			meterTime = prefs.getLong("meterTime", 0);
			Calendar now = Calendar.getInstance();
			
			if (meterTime > now.getTimeInMillis()) {
				//set a reminder if available
				if (prefs.contains("minsBefore")) {
					minsBefore = prefs.getInt("minsBefore", 0);

					// A saved reminder of 0 minutes keeps the default label; a positive value is
					// shown and the button is enabled.
					if (minsBefore > 0){

						setReminderButton.setText(buildMinutesBeforeLabel());
						setReminderButton.setEnabled(true);

						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							setReminderButton.setAlpha(1.0f);	
						}
					}
				}
				
				//convert meterTime from real time until expiry and set it to meterTime			
				meterExpiry = Calendar.getInstance();
				// meterExpiry must be set before scheduleReminder runs, because that method clones
				// it.
				meterExpiry.setTimeInMillis(meterTime);
				
				//start timer with the time left until expiry
				startCountdown(meterTime - now.getTimeInMillis());
				
			}
		}
	}
	    
	/**
	 * The runtime permission check applies only from API 23; on older versions the permission
	 * counts as granted and the location layer is enabled directly. On the first resume map is
	 * usually still null, and onMapReady enables the layer itself. Connecting apiClient at the end
	 * of this method leads to onConnected.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
	    super.onResume();
	    
	    //Set up the map with GPS
	    mapListener.onResume();
	    
	    //enable GPS
	    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && android.os.Build.VERSION.SDK_INT >= 23) {
			// Request code 1 is used by every permission request on this screen.
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
		} else {		
		    if (map != null) {
		    	map.setMyLocationEnabled(true);
		    }	
		}
	    
	    //Connect the apiClient for Google Play Services
	    apiClient.connect();
	}
	
	/**
	 * Mirrors onResume, so the location layer and the Play Services client are active only while
	 * the screen is in the foreground.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onPause() {
	    super.onPause();
	    
	    // Same permission rule as in onResume; without the permission there is nothing to disable.
	    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && android.os.Build.VERSION.SDK_INT >= 23) {
			// Location layer was never enabled, so nothing to turn off.
		} else {
			if (map != null) {
				map.setMyLocationEnabled(false);
			}
		}
	    
	    //Disconnect the apiClient for Google Play Services
	    apiClient.disconnect();
	}
	
	/**
	 * Saves on every stop, even when nothing changed. Coordinates are stored as int microdegrees:
	 * latitude 12.3456789 becomes 12345678, dropping digits past the sixth decimal, and onMapReady
	 * divides by 1E6 to restore them.
	 */
	@Override
	public void onStop() {
		super.onStop();
		
		//save preferences
		prefsEditor.putInt("minsBefore",  minsBefore);
		
		// Without a car position, the carLat/carLng values already in prefs stay unchanged.
		if (carLocation != null) {
			prefsEditor.putInt("carLat", (int) (carLocation.latitude * 1e6));
			prefsEditor.putInt("carLng", (int) (carLocation.longitude * 1e6));
		}
		
		// commit writes synchronously and returns once the values are stored.
		prefsEditor.commit();
	}
	
	//Set a reminder
	public void setReminder(View view) {
		// The spinner offers the entries of the minutespinner_options array. ReminderOkListener
		// receives the spinner so it can read the chosen value when OK is pressed, while Cancel
		// only dismisses the dialog.
		Analytics.trackEvent(context, "parking_assistant", "button_press", "reminder");
		
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent because the dialog, not an existing view group, hosts it.
		View minuteSpinnerView = inflater.inflate(R.layout.pro_minutespinner, null);
		
		//Get the spinner info
		Spinner minuteSpinner = (Spinner) minuteSpinnerView.findViewById(R.id.minutespinner);
		ArrayAdapter<CharSequence> minAdapter = ArrayAdapter.createFromResource(context, R.array.minutespinner_options, android.R.layout.simple_dropdown_item_1line);
		minuteSpinner.setAdapter(minAdapter);
		
		//Dialog to get minutes
		AlertDialog.Builder ad = new AlertDialog.Builder(context)
		.setTitle("Number of minutes")
		.setView(minuteSpinnerView)
		.setPositiveButton("OK", new ReminderOkListener(this, minuteSpinner))
		.setNegativeButton("Cancel", null);
		
		ad.show();
		
	}
	
	//Set the meter expiry
	public void setMeter(View view){
		// showDialog is the managed-dialog API: the activity calls onCreateDialog with id 999 on
		// first use and reuses the created dialog afterwards.
		Analytics.trackEvent(context, "parking_assistant", "button_press", "meter_time");
		
		//get the time
		showDialog(999);
	}

//=================
// Setup the Timer
//=================
	private TimePickerDialog.OnTimeSetListener timeSetListener = new ParkingTimeSetListener(ParkingAssistantActivity.this);
	
	//time picker dialog
	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
		// Only id 999 produces a dialog; any other id returns null.
		switch (id) {
		case 999:
			dialog = new HourMinutePickerDialog(context, timeSetListener);
			dialog.setTitle(getString(R.string.time_picker));
			break;
			
		}
		return dialog;
	}

//======================
// Timer Implementation
//======================

	@SuppressLint("NewApi")
    public final void startCountdown(long timeMillis){
		//For the parking meter timer. if one exists, then cancel and restart with new value
		if (countdownTimer != null){
			// Cancelling the old timer first leaves only one countdown writing to the meter
			// button.
			countdownTimer.cancel();
			setMeterButton.setText(Html.fromHtml(meterTimeLabel));
			
			
		}
		
		//Setup and start the countdown timer
		//value passed in is milliseconds
		countdownTimer = new ParkingMeterTimer(context, timeMillis, setMeterButton, setReminderButton);
		countdownTimer.start();
		// A running meter is what makes a reminder possible, so the button is enabled and undimmed
		// here.
		setReminderButton.setEnabled(true);
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setReminderButton.setAlpha(1.0f);	
		}
	}
	
    /**
     * Returns both buttons to their no-meter state and clears minsBefore to 0.
     */
    @SuppressLint("NewApi")
    public final void resetReminderState(){
    	setMeterButton.setText(Html.fromHtml(meterTimeLabel));
		setReminderButton.setText(buildMinutesBeforeLabel());
		setReminderButton.setEnabled(false);
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setReminderButton.setAlpha(0.6f);	
		}
		
		minsBefore = 0;
    }	
    
    //schedule the alarm the chosen number of minutes before the meter expires
    static void scheduleReminder(ParkingAssistantActivity activity) {
    	// meterExpiry must already be set. The alarm time is a copy of it, minsBefore earlier.
    	Calendar alarmTime = (Calendar) activity.meterExpiry.clone();
    	// Example: an expiry at 14:30 with minsBefore 15 gives an alarm at 14:15.
    	alarmTime.add(Calendar.MINUTE, -activity.minsBefore);
    	
    	// The reminder must fall inside the chosen meter duration. Example: meterHour 1 and
    	// meterMin 30 give 90, so 15 is accepted and 90 or more is rejected. With both at 0 even a
    	// minsBefore of 0 fails, since 0 < 0 is false.
    	if (activity.minsBefore < activity.meterMin + activity.meterHour * 60) {
    		String message;
    		// A minsBefore of 0 means the alarm fires at expiry itself, hence the different
    		// message and no toast below.
    		if (activity.minsBefore > 0) {
    			activity.setReminderButton.setText(activity.buildMinutesBeforeLabel());
    			message = "Feed the meter.";
    		} else {
    			message = "The meter has expired.";
    		}
    		
    		Intent intent = new Intent(activity.context, AlarmReceiver.class);
    		intent.putExtra("alarm_message", message);
    		// The fixed request code and the same target class make every call resolve to the same
    		// PendingIntent, and AlarmManager.set with a matching PendingIntent replaces the
    		// earlier alarm, so a new call replaces any previous reminder. RTC_WAKEUP uses
    		// wall-clock time and wakes the device.
    		PendingIntent broadcast = PendingIntent.getBroadcast(activity.getApplicationContext(), 12345, intent, 134217730);
    		((AlarmManager) activity.context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), broadcast);
    		
    		// Minutes are zero-padded, so 5 becomes ":05". Calendar.HOUR_OF_DAY is the 24-hour field,
    		// so 14:05 shows as "14:05".
    		String minutes = alarmTime.get(Calendar.MINUTE) >= 10 ? ":" + alarmTime.get(Calendar.MINUTE) : ":0" + alarmTime.get(Calendar.MINUTE);
    		if (activity.minsBefore > 0) {
    			Toast.makeText(activity.context, "Reminder set for " + alarmTime.get(Calendar.HOUR_OF_DAY) + minutes, Toast.LENGTH_LONG).show();
    		}
    	} else {
    		// A rejected value is cleared so that onStop does not save it.
    		activity.minsBefore = 0;
    		Toast.makeText(activity.context, "Cannot set reminder in the past.", Toast.LENGTH_LONG).show();
    	}
    }

//=======================
// Map and GPS Functions
//=======================

	public void toggleMapView(View view) {

		// Does nothing until onMapReady has set map. The button text names the mode that the next
		// tap switches to.
		if (map == null) {
			return;
		}
		if (hybridMode == false) {
			map.setMapType(4);
			Analytics.trackEvent(context, "parking_assistant", "button_press", "hybrid_map" );
			toggleMapViewButton.setText("Standard");					
			hybridMode = true;
		} else {
			map.setMapType(1);
			Analytics.trackEvent(context, "parking_assistant", "button_press", "standard_map" );
			toggleMapViewButton.setText("Hybrid");
			hybridMode = false;
		}
	}

	/**
	 * Places the car marker at the last known device location. This needs the permission, a
	 * connected apiClient and a non-null last location; a missing permission is requested, and
	 * otherwise the call does nothing. onStop saves the new carLocation.
	 */
	@SuppressWarnings("deprecation")
	public void resetLocation() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && android.os.Build.VERSION.SDK_INT >= 23) {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
		} else if (apiClient.isConnected() && com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient) != null) {
			//Place a car marker wherever your own current location is
			double lat = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient).getLatitude();
			double lng = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient).getLongitude();
			carLocation = new LatLng(lat, lng);
			
			map.addMarker(new MarkerOptions().title("Your Car").position(carLocation));
		}		
	}

	/**
	 * Centres on the car instantly, then animates the zoom to level 17; centring first keeps the
	 * car in the middle while zooming. Nothing happens when no car position is known.
	 */
	public void zoomToCarLocation() {
		if (carLocation != null) {
			//zoom in 
	        com.google.android.gms.maps.CameraUpdate zoomNow = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(carLocation.latitude, carLocation.longitude));
	        com.google.android.gms.maps.CameraUpdate zoomTo = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(17.0f);
	        
	        map.moveCamera(zoomNow);
	        map.animateCamera(zoomTo);
		}
	}	

	//====================
	// Custom label Stuff
	//====================
	final Spanned buildMinutesBeforeLabel() {
		// Reads the current minsBefore, so callers rebuild the label after changing that value.
		return Html.fromHtml("<big>" + minsBefore + " minutes before</big><br/><small>Remind Me with an Alarm</small>");
	}
	
	//=====================================================
	// Called when the Google Play Services client connects
	//=====================================================
	@Override
	public final void onConnected(Bundle connectionHint) {
		// Called after apiClient.connect in onResume. With the permission, a ready map and a known
		// last location, the camera centres there and zooms to 17; otherwise the method either
		// requests the permission or does nothing.
		if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && android.os.Build.VERSION.SDK_INT >= 23) {
			String[] permissions = new String[1];
			permissions[0] = android.Manifest.permission.ACCESS_FINE_LOCATION;
			ActivityCompat.requestPermissions(activity, permissions, 1);
		} else if (map != null && com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient) != null) {
			//Zoom to current location
			com.google.android.gms.maps.CameraUpdate zoomNow = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient).getLatitude(), com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient).getLongitude()));
			com.google.android.gms.maps.CameraUpdate zoomTo = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(17.0f);
			map.moveCamera(zoomNow);
			map.animateCamera(zoomTo);
		}
	}	

	 @Override  
	    public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.parking_assistant_menu, menu);
	 		return super.onCreateOptionsMenu(menu);
	 	 }
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// The superclass is called first but its result is ignored, and every item counts as
			// handled. Home opens ActionBarTabs for a result instead of finishing this screen.
			super.onOptionsItemSelected(item);
			
			// Handle item selection
			switch (item.getItemId()) {
			case android.R.id.home:
		    	Intent tabIntent = new Intent(ParkingAssistantActivity.this, ActionBarTabs.class);
		    	startActivityForResult(tabIntent, 0);
				break;
	        case R.id.menu_zoom_to_location:
	        	Analytics.trackEvent(context, "parking_assistant", "button_press", "zoom_to_parked_location" );
	        	zoomToCarLocation();
	            break;
	        case R.id.menu_reset_parked_location:
	        	Analytics.trackEvent(context, "parking_assistant", "button_press", "reset_parked_location" );
	        	resetLocation();
	            break;

	        default:
	            break;
	        }
	        
	        return true;
		}

		//called when the connection to Google Play Services fails
		@Override
		public final void onConnectionFailed(ConnectionResult result) {
		}

		//called when the connection to Google Play Services is suspended
		@Override
		public final void onConnectionSuspended(int cause) {
		}

		//=========================================================
		// Called when the map is ready; keeps a reference to it
		//=========================================================
		@Override
		public final void onMapReady(com.google.android.gms.maps.GoogleMap map2) {
			
			//create a reference to googleMap
			this.map = map2;
			// mapListener supplies locations to the map's location layer; onResume also calls
			// mapListener.onResume.
			map.setLocationSource(mapListener);
			// Default zoom 15 until a location is known; onConnected and zoomToCarLocation later
			// zoom to 17.
			map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(15.0f));
			
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && android.os.Build.VERSION.SDK_INT >= 23) {
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
			} else {
				map.setMyLocationEnabled(true);
			}

			//if the car location was saved, place a marker there and display it
			if (prefs.contains("carLat")) {
				// Reverses the microdegree storage from onStop: 12345678 becomes 12.345678. A
				// missing carLng defaults to 0.
				carLocation = new LatLng(prefs.getInt("carLat", 0) / 1E6, prefs.getInt("carLng", 0) / 1E6);
				
				map.addMarker(new MarkerOptions().title("Your Car").position(carLocation));
			}
			
			// The reminder bound in scheduleReminder uses these values, so they must be loaded
			// before a reminder is set.
			if (prefs.contains("meterHour")) {
				meterHour = prefs.getInt("meterHour", 0);
				meterMin = prefs.getInt("meterMin", 0);
			}
			
			Drawable drawable = getResources().getDrawable(R.drawable.google_maps_marker);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			
		}
	
	

}
