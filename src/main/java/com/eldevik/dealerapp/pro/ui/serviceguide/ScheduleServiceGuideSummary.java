/*
 * Shows the final review of a service request and sends it. onCreate reads date, time and service
 * items from intent extras, loads the Vehicle by name from VehicleStore and builds the option
 * rows. onResume fills the text views and rebuilds summaryItems in the same conditional order as
 * optionItems. Listeners and tasks call the static helpers: sendAppointment hands the request to
 * SendAppointmentTask, whose confirm button leads to openServiceHistory. comments and summaryItems
 * are static, so they outlive this screen and are shared by every instance.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.data.xml.ConfigStore;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.adapters.ScheduleServiceAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.ConnectivityChecker;
import com.eldevik.dealerapp.pro.logic.helpers.ServiceGuideCallbacks;
import com.eldevik.dealerapp.pro.logic.helpers.ValueChecker;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.eldevik.dealerapp.pro.ui.mygarage.ServiceHistoryActivity;

import java.util.ArrayList;

/**
 * The schedule service guide summary page.
 */
public class ScheduleServiceGuideSummary extends ActionBarActivity implements ServiceGuideCallbacks {
    
    /**
     * Static notes text. It goes into the request, the history extras and the summary rows, and
     * keeps its value across instances until reassigned.
     */
    public static String comments = "";
    /**
     * Rebuilt on each onResume; entry i describes option row i of optionItems.
     */
    public static ArrayList summaryItems = new ArrayList();
    TextView nameView;
    TextView vehicleView;
    TextView odometerView;
    TextView serviceItemsView;
    TextView dateTimeView;
    RelativeLayout sendingLayout;
    ScrollView scrollView;
    View nextButton;
    CompoundButton compoundButton;
    /**
     * Holds this activity, so the static helpers can reach a Context through the instance they are
     * given.
     */
    Context context = this;
    String screenName;
    String vehicleName;
    String vehicleParams;
    Vehicle vehicle;
    String date;
    String time;
    String dateTimeType;
    String timePeriod;
    String loanerType;
    ArrayList chosenServiceItems;
    boolean showServiceAdvisor;
    ArrayList optionItems;
    ScheduleServiceAdapter adapter;
    /**
     * Kept as text; sendAppointment turns it into a Boolean that is true only for "true" in any
     * letter case.
     */
    String sentFlag = "false";
    boolean schedulerEnabled;

    // Send the appointment request
    static void sendAppointment(ScheduleServiceGuideSummary summary) {
        // The selected option's title serves as the advisor id; an id of "0" becomes an empty
        // string.
        String selectedId = LocationManager2.getSelectedOption(summary.context).getTitle();
        String couponCode = summary.getIntent().getStringExtra("couponCode");
        String advisorId = selectedId.equalsIgnoreCase("0") ? "" : selectedId;
        // The sending overlay is brought in front of the form; SendAppointmentTask hides it again
        // only when sending fails.
        summary.sendingLayout.setVisibility(View.VISIBLE);
        summary.sendingLayout.bringToFront();
        Boolean flag = summary.sentFlag.equalsIgnoreCase("true") ? Boolean.valueOf(true) : Boolean.valueOf(false);
        // Passed by position to the task, so the order of these eleven values is part of the
        // contract with ServiceRequestTask.
        Object[] params = {summary.context, summary.vehicle, comments, summary.getServiceItemsText(),
                summary.dateTimeType, summary.date, summary.time, summary.timePeriod, flag, advisorId,
                couponCode};
        new SendAppointmentTask(summary, (byte) 0).execute(params);
    }

    static void startIntentTask(ScheduleServiceGuideSummary summary) {
        // Runs SummaryIntentTask with no parameters.
        new SummaryIntentTask(summary, (byte) 0).execute(new Void[0]);
    }

    // Track whether the appointment was created or edited
    static void trackAppointmentResult(ScheduleServiceGuideSummary summary) {
        // The event label is the outcome plus vehicleParams, e.g.
        // "appointment_created/year=A/make=B/model=C"; an editMode extra of true yields the edited
        // variant.
        String result = summary.getIntent().getBooleanExtra("editMode", false)
                ? "appointment_edited" + summary.vehicleParams
                : "appointment_created" + summary.vehicleParams;
        Analytics.trackEvent(summary.context, summary.screenName, "action_result", result);
    }

    // Show the service history with the requested appointment
    static void openServiceHistory(ScheduleServiceGuideSummary summary) {
        // A dateTimeType of "next_best", in any letter case, shows a fixed label. Otherwise the
        // date is joined to time, or to timePeriod when time is null or empty; for example, date
        // "D", time "" and timePeriod "P" give "D - P".
        String dateTimeString = (summary.dateTimeType != null && summary.dateTimeType.equalsIgnoreCase("next_best")) ? "Next Best Date/Time" : summary.date
                + " - "
                + ((summary.time != null && !summary.time.equalsIgnoreCase("")) ? summary.time : summary.timePeriod);

        Intent backToMyGarage = new Intent(summary, ServiceHistoryActivity.class);
        // If a ServiceHistoryActivity is already in the task, CLEAR_TOP closes every activity
        // above it, this summary included.
        backToMyGarage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        backToMyGarage.putExtra("fromMailActivity", true);
        backToMyGarage.putExtra("service_type", summary.getServiceItemsText());
        backToMyGarage.putExtra("requested_datetime", dateTimeString);
        // Filled from getOdometer, the same value that vehicleParams carries as
        // customer_vehicle_id.
        backToMyGarage.putExtra("customerVehicleId", summary.vehicle.getOdometer());
        backToMyGarage.putExtra("comments", comments);
        summary.startActivity(backToMyGarage);
    }

    /**
     * Sets up the layout, action bar buttons and option list, and derives every field that
     * onResume relies on. It must finish before onResume uses loanerType, vehicle, adapter and the
     * views.
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the view
        setContentView(R.layout.schedule_service_guide_summary);
		Analytics.trackScreen(this, "Service Guide Summary");
		com.facebook.appevents.AppEventsLogger.newLogger(this).logEvent("Service Guide Summary");
        // Setup set ActionBar
        ActionBarHelper.setupActionBar(this, false,
                "Schedule Service");

        // ActionBar buttons
        findViewById(R.id.actionbar_cancel).setOnClickListener(
                new ActionBarCancelListener(this));
        nextButton = findViewById(R.id.actionbar_next);
        nextButton.setOnClickListener(new ActionBarNextListener(this));

        // Get the intent extras
        date = getIntent().getStringExtra("date");
        Log.d("TEST", "Date now is: " + date);
        time = getIntent().getStringExtra("time");
        dateTimeType = getIntent().getStringExtra("dateTimeType");
        timePeriod = getIntent().getStringExtra("timePeriod");

        chosenServiceItems = getIntent().getStringArrayListExtra(
                "chosenServiceItems");

        vehicleName = getIntent().getStringExtra("vehicleName");

        // Get the vehicle object
        VehicleStore vStore = new VehicleStore(this);
        vStore.open();
        // The vehicleName extra must name a stored vehicle, because vehicleParams and onResume
        // call methods on the result.
        vehicle = vStore.findVehicle(vehicleName);
        vStore.close();
		vehicleDropOffId = getIntent().getStringExtra("vehicleDropOffId");
		// A missing drop-off id falls back to "0", replacing the field's "" default.
		if ( vehicleDropOffId == null ) vehicleDropOffId = "0";

        // Build vehicleParams for Analytics
        StringBuilder ganParams = new StringBuilder("/year="
                + vehicle.getBodyStyle() + "/make=" + vehicle.getDrivetrain()
                + "/model=" + vehicle.getOwner());
        // Same path format that step 1 builds, e.g. "/year=A/make=B/model=C"; customer_vehicle_id
        // is added only for a positive getOdometer.
        if (vehicle.getOdometer() > 0) {
            ganParams.append("/customer_vehicle_id=" + vehicle.getOdometer());
        }
        vehicleParams = ganParams.toString();

        if (getIntent().getBooleanExtra("editMode", false)) {
            screenName = "my_garage_schedule_service_guide_edit";
        } else {
            screenName = "my_garage_schedule_service_guide";
        }

        loanerType = LocationManager2.getCurrentLocation(this).loanerType;

        // The advisor row appears only when more than one option is available and the screen is
        // not in edit mode.
        if ((LocationManager2.getAvailableOptions(context).size() > 1)
                && !getIntent().getBooleanExtra("editMode", false)) {
            showServiceAdvisor = true;
        } else showServiceAdvisor = false;

        optionItems = new ArrayList();
        // A loanerType of "rental" or "loaner" adds one leading row and any other value adds none.
        // The order of these add calls fixes the row positions that summaryItems must follow.
        if (loanerType.equals("rental")) {
            optionItems.add(getString(R.string.request_a_rental));
        } else if (loanerType.equals("loaner")) {
            optionItems.add(getString(R.string.need_a_loaner_));
        }

        if (showServiceAdvisor) {
            optionItems.add(getString(R.string.service_advisor));
        }
        // The Notes row is always last.
        optionItems.add("Notes");

        // Get the text views
        nameView = (TextView) findViewById(R.id.ScheduleServiceGuide4Name);
        locationView = (TextView) findViewById(R.id.ScheduleServiceGuide4Location);
        locationLayout = (LinearLayout) findViewById(R.id.ScheduleServiceGuide4LocationLayout);
        vehicleView = (TextView) findViewById(R.id.ScheduleServiceGuide4Vehicle);
        odometerView = (TextView) findViewById(R.id.ScheduleServiceGuide4Odometer);
        serviceItemsView = (TextView) findViewById(R.id.ScheduleServiceGuide4ServiceItems);
        dateTimeView = (TextView) findViewById(R.id.ScheduleServiceGuide4DateTime);

        sendingLayout = (RelativeLayout) findViewById(R.id.ScheduleServiceGuide4SendingImage);
        scrollView = (ScrollView) findViewById(R.id.ScheduleServiceGuide4ScrollView);

        // Set the adapter for the listView
        ListView mListView = (ListView) findViewById(R.id.ScheduleServiceGuide4ListView);
        adapter = new ScheduleServiceAdapter(this, optionItems);
        mListView
                .setAdapter(adapter);

        // On-click listener
        mListView.setOnItemClickListener(new OptionItemClickListener(this));

        TextView showPrivacyPolicyTextView = (TextView) findViewById(R.id.ScheduleServiceGuide4ShowPrivacyPolicy);
		showPrivacyPolicyTextView.setText(Html.fromHtml(getString(R.string.show_privacy_policy)));
        showPrivacyPolicyTextView.setOnClickListener(new PrivacyPolicyClickListener(this));

        // Looks up "vsm_scheduler" case-insensitively through ValueChecker.
        schedulerEnabled = ValueChecker.containsIgnoreCase(context,
                "vsm_scheduler");
        // Stores this activity in ConnectivityChecker's static field, which keeps the reference
        // until it is reassigned.
        ConnectivityChecker.activity = this;
    }

    @Override
    protected void onResume() {

        // Get the user first name and last name and set for display
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // The default here is "notAvailable", not step 1's sentinel, so a missing profile displays
        // as "notAvailable " with a trailing space.
        String firstName = sp.getString("firstName", "notAvailable");
        String lastName = sp.getString("lastName", "");
        nameView.setText(firstName + " " + lastName);

        // Set the vehicle name
        vehicleView.setText(vehicleName);

        // Set the odometer
        odometerView.setText(vehicle.getMileage());

        // Set the service items sting
        serviceItemsView.setText(getServiceItemsText());

        // Set the date time view
        dateTimeView.setText(date);

        // Cleared and refilled on each resume, so values changed on other screens, such as the
        // notes, appear when the user returns.
        summaryItems.clear();

        // Same condition as the rental or loaner row in onCreate, so the rows line up; this row
        // always reads "No" here.
        if (loanerType.equals("rental") || loanerType.equals("loaner")) {
            summaryItems.add("No");
        }

        // Paired with the advisor row, showing the subtitle of the currently selected option.
        if (showServiceAdvisor) {
            summaryItems.add(LocationManager2.getSelectedOption(context)
                    .getSubtitle());
        }
        // Notes of one character or less count as none; for example, "a" shows the no-notes
        // string, while "ok" is shown as written.
        if (comments.length() > 1) {
            summaryItems.add(comments);
        } else {
            summaryItems.add(getString(R.string.no_notes));
        }

		// Only multi-location configs show and wire the location row; otherwise it is left as the
		// layout sets it.
		if (ConfigStore.isMultiLocation(context)) {
			locationLayout.setVisibility(View.VISIBLE);
			locationView.setText(LocationManager2.getCurrentLocation(context).name);
			locationLayout.setOnClickListener(new LocationClickListener(this));
		}
		// Redraws the list after summaryItems has been rebuilt.
		adapter.notifyDataSetChanged();

        super.onResume();
    }

    // Return to my garage
	@Override
    public final void onCancel() {
        // Returns to the tabs screen on the my_garage tab; CLEAR_TOP closes this summary and the
        // steps above an existing ActionBarTabs instance.
        Intent backToMyGarage = new Intent(this, ActionBarTabs.class);
        backToMyGarage.putExtra("initialFragment", "my_garage");
        backToMyGarage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backToMyGarage);
    }

    @Override
    public final void onRetry() {
		// A retry runs SummaryCallbackTask with no parameters.
		new SummaryCallbackTask(this, (byte) 0).execute(new Void[0]);
	}

    // Get the current chosen service items as a string
    final String getServiceItemsText() {
        String serviceItems = "";
        // Joins the items with ", " and leaves no trailing separator; for example, ["X", "Y"]
        // gives "X, Y", and an empty list gives "".
        for (int i = 0; chosenServiceItems.size() > i; i++) {
            if (i + 1 == chosenServiceItems.size()) {
                serviceItems = serviceItems + chosenServiceItems.get(i);
            } else {
                serviceItems = serviceItems + chosenServiceItems.get(i) + ", ";
            }
        }
        return serviceItems;
    }

    /**
     * Set in onCreate from the vehicleDropOffId extra, or to "0" when that extra is absent.
     */
    String vehicleDropOffId = "";
    
    int currentStep = 1;
    TextView locationView;
    LinearLayout locationLayout;
}
