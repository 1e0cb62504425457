/*
 * Drives the third scheduling step, where the user picks when the service should happen. onCreate
 * fills a three-option radio list and a static list of time-of-day labels. It also stores the
 * activity and the date and time views in static fields. The picker fragments and listener classes
 * share state with this activity through those static fields rather than through an instance.
 * onCreate must run before showDatePickerDialog or showTimePickerDialog, because both cast the
 * static activity to FragmentActivity.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

public class ScheduleServiceGuideStep3 extends ActionBarActivity {
    
    /**
     * Static, so these values outlive a single activity instance and are shared with every class
     * that reads them.
     */
    static String dateValue = "";
    static String timeValue = "";
    static String periodValue = "";
    
    /**
     * The adapter is created over this list before the items are added. The options still appear
     * because ArrayAdapter renders from the list it was given.
     */
    final ArrayList options = new ArrayList();
    
    static LinearLayout dateLayout;
    static TextView dateText;
    static LinearLayout timeLayout;
    static TextView timeText;
    static boolean dateChosen;
    static boolean timePickerShown;
    static int selectedYear;
    static int selectedMonth;
    static int selectedDay;
    static int selectedHour;
    static int selectedMinute;
    static String dateSummary;
    /**
     * Set in onCreate and used by the dialog methods to reach the support fragment manager.
     */
    static Context activity;
    /**
     * Cleared and refilled on each onCreate, so recreating the activity does not duplicate the
     * labels.
     */
    public static ArrayList timeOfDayOptions = new ArrayList();
    
    String nextAvailableOption;
    String specificDateOption;
    String specificDateTimeOption;

    // Formats a 24-hour time as 12-hour text with AM/PM
    static String formatTime(int hour, int minute) {
        String period;
        // Hours 13–23 lose 12 and become PM, 12 stays as it is but is PM, and 0 becomes 12 AM. For
        // example, (0,5) gives "12:05 AM", (12,30) gives "12:30 PM" and (13,0) gives "1:00 PM".
        if (hour > 12) {
            hour -= 12;
            period = "PM";
        } else if (hour == 12) {
            period = "PM";
        } else {
            if (hour == 0) {
                hour = 12;
            }
            period = "AM";
        }
        // Minutes under 10 get a leading zero; the hour is never padded.
        String minuteText = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
        return String.valueOf(hour) + ":" + minuteText + " " + period;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen(this, "Service Guide Date Time");
        AppEventsLogger.newLogger(this).logEvent("Service Guide Date Time");
        setContentView(R.layout.schedule_service_guide3);
        
        nextAvailableOption = getString(R.string.at_the_next_best_date_and_time);
        specificDateOption = getString(R.string.on_a_specific_date);
        specificDateTimeOption = getString(R.string.on_a_specific_date_and_time);
        
        ActionBarHelper.setupActionBar(this,false,"Schedule Service");
        ListView dateTypeList = (ListView)findViewById(R.id.ScheduleServiceGuide3ListView);
        ArrayAdapter dateTypeAdapter = new ArrayAdapter(this,R.layout.basic_radial_list_item,options);
        dateTypeList.setItemsCanFocus(false);
        dateTypeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dateTypeList.setAdapter(dateTypeAdapter);
        dateTypeList.setOnItemClickListener(new ServiceGuideStep3ListItemListener(this));
        
        dateLayout = (LinearLayout)findViewById(R.id.ScheduleServiceGuide3DateLayout);
        dateText = (TextView) findViewById(R.id.ScheduleServiceGuide3Date);
        timeLayout = (LinearLayout)findViewById(R.id.ScheduleServiceGuide3TimeLayout);
        timeText = (TextView) findViewById(R.id.ScheduleServiceGuide3Time);
        findViewById(R.id.actionbar_cancel).setOnClickListener(new ServiceGuideStep3CancelListener(this));
        
        findViewById(R.id.actionbar_next).setOnClickListener(new ServiceGuideStep3NextListener(this));
        activity = this;
        
        // The order fixes the list positions: 0 is next available, 1 is a specific date, and 2 is
        // a specific date and time.
        options.add(nextAvailableOption);
        options.add(specificDateOption);
        options.add(specificDateTimeOption);
        
        timeOfDayOptions.clear();
        timeOfDayOptions.add(getString(R.string.morning));
        timeOfDayOptions.add(getString(R.string.afternoon));
        timeOfDayOptions.add(getString(R.string.late_afternoon));
        
        
    }
    
    public static void showTimePickerDialog(View v) {
        DialogFragment newFragment = new ServiceGuideTimePickerFragment();
        // The dialog is shown only while the flag is false. The flag is then set, so later calls
        // show nothing until some other code clears it.
        if(!timePickerShown){
         newFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "timePicker");
        }
        timePickerShown = true;
    }
    
    public static void showDatePickerDialog(View v) {
        DialogFragment newFragment = new ServiceGuideDatePickerFragment();
        
        // Unlike the time picker, this dialog has no guard, so each call shows a new date picker.
        newFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "datePicker");
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(requestCode == 1){
                // Same cancel relay as the earlier steps: the flag is passed back to the caller
                // before this step finishes.
                if(data.getBooleanExtra("cancelButtonPressed", false)){
                    Intent intent = new Intent();
                    intent.putExtra("cancelButtonPressed", true);
                    setResult(RESULT_OK, intent);
                    this.finish();
                }
            }
        }
    }
}
