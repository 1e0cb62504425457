/*
 * Drives the first step of the service-scheduling flow, which shows the customer's profile, the
 * chosen vehicle and an odometer. onCreate opens the VehicleStore and, when no stored first name
 * exists, starts IdentityActivity. onResume re-inflates the layout every time, rebinds all views,
 * reads the profile from the "UserData" preferences, loads a vehicle and rebuilds the odometer.
 * The static helpers take the activity as a parameter so listener classes can reach its fields.
 * onDestroy closes the same store that loadVehicle opens.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;
import com.eldevik.dealerapp.pro.logic.helpers.ImageCache;
import com.eldevik.dealerapp.pro.logic.models.ServicePackage;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.IdentityActivity;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.Arrays;

public class ScheduleServiceGuideStep1 extends ActionBarActivity {
    
    Context context = this;
    /**
     * The field initialiser runs during construction, while context already points at this
     * activity.
     */
    ImageCache imageCache = new ImageCache(context);
    /**
     * Filled from VehicleStore on every loadVehicle call; showVehicleDialog reads it to build the
     * vehicle names.
     */
    ArrayList vehicles;
    Vehicle vehicle;
    VehicleStore vehicleStore;
    ApiClient apiClient;
    
    TextView profileNameText;
    TextView profileEmailText;
    TextView profilePhoneText;
    TextView vehicleYearMakeText;
    TextView vehicleModelText;
    TextView vehicleDetailsText;
    RelativeLayout profileButton;
    RelativeLayout vehicleButton;
    RelativeLayout noVehicleButton;
    RelativeLayout mileageButton;
    RelativeLayout odometerBackground;
    RelativeLayout searchVehicleDisplay;
    String firstName;
    LinearLayout odometerLayout;

    // Lists the stored vehicles plus an "add new vehicle" entry to choose from
    static void showVehicleDialog(ScheduleServiceGuideStep1 step) {
        Analytics.trackEvent(step.context, "schedule_service_guide", "button_press", "choose_vehicle");
        // The array has one extra slot, so the last index (vehicleCount) always holds the "add new
        // vehicle" label. For two stored vehicles the names are at 0 and 1 and the add entry is at
        // 2. The choice listener gets the same array so it can map a tapped index back to a label.
        int vehicleCount = step.vehicles.size();
        String[] vehicleNames = new String[vehicleCount + 1];
        for (int i = 0; i < vehicleCount; i++) {
            vehicleNames[i] = ((Vehicle) step.vehicles.get(i)).getLabel();
        }
        vehicleNames[vehicleCount] = step.getString(R.string.add_new_vehicle);
        AlertDialog.Builder builder = new AlertDialog.Builder(step);
        builder.setItems(vehicleNames, new VehicleChoiceDialogListener(step, vehicleNames));
        builder.create().show();
    }

    static void selectVehicle(ScheduleServiceGuideStep1 step, String vehicleFullName) {
        // Only re-reads the store and rebinds the vehicle text views; the odometer built in
        // setupOdometer is left as it was.
        step.loadVehicle(vehicleFullName);
    }

    // A missing package applies to every vehicle; otherwise year, make and model must match
    static boolean isPackageCompatible(Vehicle vehicle, ServicePackage servicePackage) {
        // Because && binds tighter than ||, a null package short-circuits to true before any
        // getter is called. Otherwise the vehicle's getBodyStyle() value is parsed as an int and
        // must lie between the package's getDescription() and getSummary() values, inclusive.
        // getIncludedServices() must contain getDrivetrain(), and getExcludedServices() must
        // contain getOwner(). A non-numeric value in any of the three parsed fields throws
        // NumberFormatException.
        return servicePackage == null
                || Integer.valueOf(vehicle.getBodyStyle()).intValue() >= Integer.valueOf(servicePackage.getDescription()).intValue()
                && Integer.valueOf(vehicle.getBodyStyle()).intValue() <= Integer.valueOf(servicePackage.getSummary()).intValue()
                && Arrays.asList(servicePackage.getIncludedServices()).contains(vehicle.getDrivetrain())
                && Arrays.asList(servicePackage.getExcludedServices()).contains(vehicle.getOwner());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        Analytics.trackScreen(this, "Service Guide Customer Info");
        AppEventsLogger.newLogger(this).logEvent("Service Guide Customer Info");
        apiClient = new ApiClient(context);
        // The success message only appears when the caller passed displaySuccessMessage=true. A
        // fresh ImageCache is created for it.
        if(getIntent().getBooleanExtra("displaySuccessMessage", false)){
         imageCache = new ImageCache(this);
         imageCache.showSuccessMessage();
        }
        vehicleStore = new VehicleStore(this);
        firstName = this.getSharedPreferences(
                  "UserData", Context.MODE_PRIVATE)
                  .getString("firstName", "noProfileAvailable");
        // "noProfileAvailable" is the default returned when no first name is stored, so a missing
        // profile sends the user to IdentityActivity. That activity is started with request code
        // 0, which onActivityResult does not handle.
        if(firstName.equals("noProfileAvailable")){
            Intent intent = new Intent(this, IdentityActivity.class);
            intent.putExtra("fromServiceGuide", true);
            startActivityForResult(intent,0);
           
      }
        
    }
    
    @Override
	protected void onResume() {
    	// Inflating the layout again on each resume replaces the views from the previous pass.
    	// This is why setupOdometer can add its digit views without duplicating the ones from an
    	// earlier resume.
    	setContentView(R.layout.schedule_service_guide1);
    	
    	ActionBarHelper.setupActionBar(this,false,"Schedule Service");
        profileButton = (RelativeLayout)findViewById(R.id.ScheduleServiceGuideProfileBtn);
        vehicleButton = (RelativeLayout)findViewById(R.id.ScheduleServiceGuideVehicleBtn);
        noVehicleButton = (RelativeLayout)findViewById(R.id.ScheduleServiceGuideNoVehicleBtn);
        searchVehicleDisplay = (RelativeLayout)findViewById(R.id.ScheduleServiceGuideSearchVehicleDisplay);
        mileageButton = (RelativeLayout)findViewById(R.id.ScheduleServiceGuideMileageBtn);
        profileNameText = (TextView)findViewById(R.id.ScheduleServiceGuideProfileName);
        profileEmailText = (TextView)findViewById(R.id.ScheduleServiceGuideProfileEmail);
        profilePhoneText = (TextView)findViewById(R.id.ScheduleServiceGuideProfilePhoneNumber);
        vehicleYearMakeText = (TextView)findViewById(R.id.ScheduleServiceGuideVehicleYearMake);
        vehicleModelText = (TextView)findViewById(R.id.ScheduleServiceGuideVehicleModel);
        vehicleDetailsText = (TextView)findViewById(R.id.ScheduleServiceGuideVehicleDetails);
        odometerLayout = (LinearLayout)findViewById(R.id.ScheduleServiceGuideOdometerLayout);
        odometerBackground = (RelativeLayout)findViewById(R.id.ScheduleServiceGuideOdometerLayoutBg);
        
        findViewById(R.id.actionbar_cancel).setOnClickListener(new CancelStep1Listener(this));
        findViewById(R.id.actionbar_next).setOnClickListener(new NextStep1ClickListener(this));
        
        profileButton.setOnClickListener(new ProfileClickListener(this));
        SharedPreferences prefs = this.getSharedPreferences(
                "UserData",MODE_PRIVATE);
        // Missing preference values fall back to "", so with no last name the name reads as the
        // first name followed by a space.
        profileNameText.setText(prefs.getString("firstName", "")+" "+prefs.getString("lastName", ""));
        profilePhoneText.setText(prefs.getString("phone", ""));
        profileEmailText.setText(prefs.getString("email", ""));
        
        String vehicleFullName = getIntent().getStringExtra("vehicleName");
        // A null "vehicleName" extra makes loadVehicle fall back to the first stored vehicle.
        loadVehicle(vehicleFullName);
        
        setupOdometer();
        
		// super.onResume() runs only after all views are rebuilt.
		super.onResume();
	}

    @Override
    protected void onDestroy() {
        // Closes the store that loadVehicle opens on every call.
        vehicleStore.close();
        super.onDestroy();
    }

	private void loadVehicle(String vehicleFullName) {
		try {
            
       		// The store is opened on every load, not only once in onCreate.
       		vehicleStore.open();
       		vehicles = (ArrayList) vehicleStore.getVehicles();
       		if(vehicleFullName != null){
       			vehicle = vehicleStore.findVehicle(vehicleFullName);
       		} else {
       			
       			// With no stored vehicles, get(0) throws IndexOutOfBoundsException. The catch
       			// block below relies on this to switch to the "no vehicle" layout.
       			vehicle = (Vehicle) vehicles.get(0);
       		}
		    
		    vehicleButton.setOnClickListener(new ShowVehicleDialogClickListener(this));
		    // The first line combines body style and drivetrain, and the second shows the owner
		    // value.
		    vehicleYearMakeText.setText(vehicle.getBodyStyle()+" "+vehicle.getDrivetrain());
		    vehicleModelText.setText(vehicle.getOwner());
		    vehicleDetailsText.setText(vehicle.getTrimLevel());
		    
		    if(ImageCache.needsMigration(vehicle) ){
		        // The migration task is started only when ImageCache.needsMigration reports that
		        // this vehicle needs it.
		        MigrateVehicleTask migrateVehicleTask = new MigrateVehicleTask(this, (byte) 0);
		        migrateVehicleTask.execute();
		    }
		    
		    
		} catch(IndexOutOfBoundsException e){
		    
		    
		    // Empty-store case: the vehicle button is hidden and the add-vehicle button shown. The
		    // mileage button is made INVISIBLE rather than GONE, so it still takes up its space in
		    // the layout.
		    vehicleButton.setVisibility(View.GONE);
		   
		    noVehicleButton.setVisibility(View.VISIBLE);
		    mileageButton.setVisibility(View.INVISIBLE);
		    noVehicleButton.setOnClickListener(new AddVehicleClickListener(this));

		}
	}
	
	 private void setupOdometer(){
	     
	     mileageButton.setOnClickListener(new UpdateOdometerClickListener(this));
	     
	     int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	     int sevenSegmentWidth = 0;
	     final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
	     // The +0.5f before the int cast rounds dp to the nearest pixel. At density 2.0, 15dp
	     // gives (int)30.5 = 30 px and 4dp gives (int)8.5 = 8 px.
	     final int edgePadding =  (int) (15 * displayMetrics.density + 0.5f);
	     final int digitPadding = (int) (4 * displayMetrics.density + 0.5f);
	     // The margins on both sides are removed from the full screen width. For a 1080 px screen
	     // at density 2.0 this leaves 1080 - 60 = 1020 px.
	     final int displayWidth = screenWidth - edgePadding*2;
	         
	     final int odometerHeight = (int) (55 * displayMetrics.density + 0.5f);
	     
	     RelativeLayout.LayoutParams blackBgLayout = new RelativeLayout.LayoutParams(
                 LayoutParams.MATCH_PARENT,
                 odometerHeight);
	     
	     blackBgLayout.setMargins(edgePadding, 0, edgePadding, 0);
	     blackBgLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
	     
	     odometerBackground.setLayoutParams(blackBgLayout);
	     
	     // The "resetOdometer" extra is the starting value. It is replaced by the vehicle's
	     // mileage when that mileage is non-empty.
	     String initialOdometerValue = getIntent().getStringExtra("resetOdometer");
	     
	     try {
	    	 if(vehicle.getMileage().length() > 0){
	    		 initialOdometerValue = vehicle.getMileage();
	    	 }
	     } catch(NullPointerException npe){
	    	 
	     }
	     
	     String [] odometerDigits = toOdometerDigits(initialOdometerValue);
         
         // Builds the first six digits as white text. Each digit is followed by a 1dp white, a 2dp
         // black and a 1dp white separator view.
         for (int i=0;i<6;i++){
             
         View separator = new View(this);
         separator.setBackgroundColor(Color.WHITE);
         LayoutParams layoutParams = new LayoutParams((int) (1 * displayMetrics.density + 0.5f), LayoutParams.MATCH_PARENT);
         
         separator.setLayoutParams(layoutParams);
         
         View characterSeparator = new View(this);
         characterSeparator.setBackgroundColor(Color.BLACK);
         LayoutParams characterLayoutParams = new LayoutParams((int) (2 * displayMetrics.density + 0.5f), LayoutParams.MATCH_PARENT);
         
         characterSeparator.setLayoutParams(characterLayoutParams);
         
         
         View rightSeparator = new View(this);
         rightSeparator.setBackgroundColor(Color.WHITE);
         LayoutParams layoutRightParams = new LayoutParams((int) (1 * displayMetrics.density + 0.5f), LayoutParams.MATCH_PARENT);
         
         rightSeparator.setLayoutParams(layoutRightParams);
         
         
         // Seven digit cells share the width left after six digit paddings. Continuing the
         // example: (1020 - 6*8) / 7 = 972 / 7 = 138 px, with integer division dropping the
         // remainder.
         sevenSegmentWidth = (displayWidth-(digitPadding*6))/7;
         LinearLayout digitWrapper = new LinearLayout(this);
         digitWrapper.setOrientation(LinearLayout.VERTICAL);
         digitWrapper.setGravity(Gravity.CENTER);
         LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(sevenSegmentWidth, LayoutParams.MATCH_PARENT);
         digitWrapper.setLayoutParams(wrapperParams);
         
         TextView digit = new TextView(this);
         digit.setText(odometerDigits[i]);
         digit.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
         digit.setTextColor(Color.WHITE);
         digit.setGravity(Gravity.CENTER);
         LayoutParams digitParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         digit.setLayoutParams(digitParams);
         digitWrapper.addView(digit);
         
         odometerLayout.addView(digitWrapper);
         odometerLayout.addView(separator);
         odometerLayout.addView(characterSeparator);
         odometerLayout.addView(rightSeparator);
         
         }
         
         // The seventh cell is the tenths digit, drawn in inverse colours (black text on white)
         // and with no separators after it.
         LinearLayout white0Wrapper = new LinearLayout(this);
         white0Wrapper.setOrientation(LinearLayout.VERTICAL);
         white0Wrapper.setBackgroundColor(Color.WHITE);
         white0Wrapper.setGravity(Gravity.CENTER);
         
         LinearLayout.LayoutParams whiteZeroWrapperParams = new LinearLayout.LayoutParams(sevenSegmentWidth, LayoutParams.MATCH_PARENT);
         white0Wrapper.setLayoutParams(whiteZeroWrapperParams);
         
         TextView lastDigit = new TextView(this);
         lastDigit.setText(odometerDigits[6]);
         lastDigit.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
         lastDigit.setTextColor(Color.BLACK);
         lastDigit.setGravity(Gravity.CENTER);
         LayoutParams lastDigitParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         lastDigit.setLayoutParams(lastDigitParams);
         white0Wrapper.addView(lastDigit);
         
         odometerLayout.addView(white0Wrapper);
	 }
	 
	 // Appends a tenths digit and left-pads with zeros to seven characters
	 private static String[] toOdometerDigits(String odometer){
		 // A null value becomes "000000", which turns into "0000000" once the tenths digit is
		 // appended.
		 if(odometer == null){
			 odometer = "000000";
		 }
		 String[] digits = new String[7];
		 // A "0" is always appended as the tenths digit before padding. "1234" becomes "12340" and
		 // then "0012340". Input of seven or more characters gets no padding, and only its first
		 // seven characters are shown: "1234567" becomes "12345670", shown as 1234567.
		 odometer += "0";
		  while(odometer.length()<7){
		   odometer = "0"+odometer;
		  }
		  
		  for(int i = 0; i< 7;i++){
		   digits[i]= String.valueOf(odometer.charAt(i));
		  }
		  
		  return digits;
		 
	 }
	 
	 @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if(resultCode == RESULT_OK){
				// Only request code 1 is handled. A result carrying cancelButtonPressed=true
				// closes this step as well.
				if(requestCode == 1){
					if(data.getBooleanExtra("cancelButtonPressed", false)){
						this.finish();
					}
				}
			}
		}
}
