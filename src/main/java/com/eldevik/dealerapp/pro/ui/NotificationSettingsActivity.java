/*
 * Shows three switches for sales, service and general notifications and lets the user save them.
 * onCreate shows a loading layout and tags each switch with "0", "1" or "2" so one listener type
 * can tell them apart. It gives each switch its own NotificationToggleListener and starts
 * NotificationSettingsLoadTask. The save menu item starts NotificationSettingsSaveTask.
 * populateSwitches is the static entry point that applies a key-to-string map to the switches,
 * treating a missing key as on.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

import java.util.HashMap;

public class NotificationSettingsActivity extends ActionBarActivity{
	
	/**
	 * Tag strings set on the switches in onCreate; each switch carries one of them, so its
	 * identity can be read from the view itself through getTag.
	 */
	final String salesTag = "0";
	final String serviceTag = "1";
	final String generalTag = "2";
	
	CompoundButton salesSwitch;
	CompoundButton serviceSwitch;
	CompoundButton generalSwitch;
	
    LinearLayout loadingLayout;
    Context activityContext;
    
    HashMap settingsMap;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_settings);
		
		activityContext = this;
		
		//Tracking
        Analytics.trackScreen(activityContext, "Notification Settings");	    
        com.facebook.appevents.AppEventsLogger.newLogger(this).logEvent("Notification Settings");  
        
        loadingLayout = ((LinearLayout)findViewById(R.id.notification_settings_loading_layout));
        // Made visible before the load task is started, so the screen shows a loading state while
        // that task runs.
        loadingLayout.setVisibility(View.VISIBLE);
        
        salesSwitch = ((CompoundButton) findViewById(R.id.notification_settings_sales_switch));
        salesSwitch.setTag(salesTag);
        
        serviceSwitch = ((CompoundButton) findViewById(R.id.notification_settings_service_switch));
        serviceSwitch.setTag(serviceTag);
        
        generalSwitch = ((CompoundButton) findViewById(R.id.notification_settings_general_switch));
        generalSwitch.setTag(generalTag);
        
        // Listeners are attached before any loaded values are applied, so a setChecked in
        // populateSwitches that changes a switch's state also reaches that switch's
        // NotificationToggleListener.
        salesSwitch.setOnCheckedChangeListener(createCheckedListener());
        serviceSwitch.setOnCheckedChangeListener(createCheckedListener());
        generalSwitch.setOnCheckedChangeListener(createCheckedListener());
        
        new NotificationSettingsLoadTask(this).execute();        
        
        ActionBarHelper.setupActionBar(this, false, "Notification Settings");

		//bottom navigation bar
		BottomNavigationView bottomNavigation = (BottomNavigationView) findViewById(R.id.NavigationBar);
		BottomNavigationHelper.styleBottomNavigation(NotificationSettingsActivity.this, bottomNavigation);
        

	}
	
	/**
	 * Returns a new listener on each call, so the three switches in onCreate get three separate
	 * instances, each bound to this activity.
	 */
	private CompoundButton.OnCheckedChangeListener createCheckedListener(){
       	CompoundButton.OnCheckedChangeListener listener = new NotificationToggleListener(this);
       	
       	return listener;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.identity, menu);
    	// Returning true makes the inflated save menu visible.
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {      

    	boolean result = false;
    	switch (item.getItemId()) {
    	
        case R.id.menu_identity_save:
        	Analytics.trackEvent(activityContext, "notification_settings", "button_press", "save");
        	//save preferences
            new NotificationSettingsSaveTask(this).execute();
        	
        	result = true;
        	break;
        default:
            result = super.onOptionsItemSelected(item);
        }
    	
    	return result;
    	
    }
    
    //set the switches from the loaded settings, a missing setting counts as on
    static void populateSwitches(NotificationSettingsActivity activity, HashMap map) {
    	// Boolean.parseBoolean gives true only for "true" in any letter case; any other string,
    	// including "1" or "yes", turns the switch off. Example: a map holding only "sales" ->
    	// "false" gives sales off and service and general on.
    	if (map.containsKey("sales")) {
    		activity.salesSwitch.setChecked(Boolean.parseBoolean((String) map.get("sales")));
    	} else {
    		activity.salesSwitch.setChecked(true);
    	}
    	
    	if (map.containsKey("service")) {
    		activity.serviceSwitch.setChecked(Boolean.parseBoolean((String) map.get("service")));
    	} else {
    		activity.serviceSwitch.setChecked(true);
    	}
    	
    	if (map.containsKey("general")) {
    		activity.generalSwitch.setChecked(Boolean.parseBoolean((String) map.get("general")));
    	} else {
    		activity.generalSwitch.setChecked(true);
    	}
    }
}
