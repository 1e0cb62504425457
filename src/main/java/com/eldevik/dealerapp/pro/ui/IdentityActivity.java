/*
 * Collects and saves the user's contact profile, then sends the user on to whichever screen
 * launched the request. onCreate fills the fields from UserPrefs and the saved location, sets up
 * the location and contact-preference spinners, and chooses create or edit mode, which sets the
 * analytics keys. saveProfile validates the input and writes to UserPrefs and LocationManager2
 * only when the profile is new or changed. It then starts SaveProfileTask and routes on the
 * launching intent's extras. saveProfile and hasProfileChanged use the fields contactPrefIndex and
 * locationIndex rather than reading the spinners. The static helpers take the activity as a
 * parameter and use its fields directly.
 */
package com.eldevik.dealerapp.pro.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.models.Inventory;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ValueChecker;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.widget.LoginButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ParserError")

public class IdentityActivity extends ActionBarActivity {
    /* xml elements */
    EditText firstName;
    EditText lastName;
    EditText phone;
    EditText email;
    EditText rewardsNumber;
    EditText zipCode;
    TextView privacyPolicyLink;
    Spinner locationSpinner;
    Spinner contactPrefSpinner;

    /* selection elements */
    int contactPrefIndex;
    /**
     * Position passed to LocationManager2.saveLocationAt and compared with getSavedIndex; as an
     * int field it is 0 until assigned.
     */
    int locationIndex;
    /**
     * Loaded from R.array.contact_pref in onCreate, the same array that backs the
     * contact-preference spinner.
     */
    String[] contactPrefOptions;

    /* analytics elements */
    String profileEventKey;
    /**
     * Set together with profileEventKey in onCreate, either create_profile/creation or
     * edit_profile/edit; the action builds result labels such as profile_edit_failed.
     */
    String profileEventAction;

    /* rewards elements */
    LinearLayout rewardsSection;
    ImageView rewardsIcon;

    /* facebook elements */
    LoginButton facebookLogin;
    /**
     * Created in onCreate, registered with the Facebook login button, and given every result in
     * onActivityResult so the login callback can run.
     */
    CallbackManager callbackManager;

    /* other elements */
    boolean isCreatingProfile = false;
    /**
     * Initialized to this activity; used as the Context for preferences, analytics and dialogs.
     */
    Context context = this;

    /* tutorial elements */
    /* if tutorial is set to show, navigation bar is hidden */
    boolean hideNavigationBar = false;

    // updates every stored vehicle
    static void updateVehicles(IdentityActivity activity) {
        // The store is opened before reading and closed once the loop ends; each stored vehicle is
        // passed to ApiClient.sendVehicleAsync with this activity.
        VehicleStore dataSource = new VehicleStore(activity);
        dataSource.open();
        for (Vehicle vehicle : dataSource.getVehicles()) {
            ApiClient.sendVehicleAsync(vehicle, activity);
        }
        dataSource.close();
    }

    /**
     * Uses the current mode's key, so a failed edit is logged as profile_edit_failed under
     * edit_profile.
     */
    static void trackProfileFailure(IdentityActivity activity) {
        Analytics.trackEvent(activity.context, activity.profileEventKey, "action_result",
                "profile_" + activity.profileEventAction + "_failed");
    }

    static void discardChanges(IdentityActivity activity) {
        // Goes through callSuperOnBackPressed so that this activity's own onBackPressed, which
        // would prompt again while the profile still differs, is skipped.
        activity.callSuperOnBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper.setupActionBar(this, false, "User Profile");
        setContentView(R.layout.pro_identity_builder_activity);

        // Prevent loading of background by passing in null
        getWindow().setBackgroundDrawable(null);

        contactPrefOptions = getResources().getStringArray(R.array.contact_pref);

        // initialize facebook sdk and callback manager
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = new CallbackManagerImpl();

        // initialize UI elements
        firstName = (EditText) findViewById(R.id.proMailFirstName);
        lastName = (EditText) findViewById(R.id.proMailLastName);
        phone = (EditText) findViewById(R.id.proMailPhone);
        email = (EditText) findViewById(R.id.proMailEmail);
        rewardsNumber = (EditText) findViewById(R.id.proMailRewardsNumber);
        rewardsSection = (LinearLayout) findViewById(R.id.proMailRewardsSection);
        rewardsIcon = (ImageView) findViewById(R.id.proMailRewardsIcon);
        zipCode = (EditText) findViewById(R.id.proMailZipCode);
        contactPrefSpinner = (Spinner) findViewById(R.id.proIdentityContactPrefSpinner);
        locationSpinner = (Spinner) findViewById(R.id.proIdentityLocationSpinner);
        privacyPolicyLink = (TextView) findViewById(R.id.proIdentityShowPrivacyPolicy);
        facebookLogin = (LoginButton) findViewById(R.id.proIdentityFacebookLogin);

        // load data from preferences
        firstName.setText(UserPrefs.getFirstName(context));
        lastName.setText(UserPrefs.getLastName(context));
        phone.setText(UserPrefs.getPhone(context));
        email.setText(UserPrefs.getEmail(context));
        rewardsNumber.setText(UserPrefs.getRewardsNumber(context));
        zipCode.setText(UserPrefs.getZipcode(context));

        // When the saved location has a non-empty rewards label, the label becomes the rewards
        // field hint, wrapped in <i> so Html.fromHtml shows it in italics.
        String rewardsProgramLabel = LocationManager2.getSavedLocation(context).getRewardsLabel();
        if (rewardsProgramLabel != null && rewardsProgramLabel.length() > 0)
            rewardsNumber.setHint(Html.fromHtml("<i>" + rewardsProgramLabel + "</i>"));

        // set up analytics
        if (UserPrefs.getLastName(this).equalsIgnoreCase("empty") || UserPrefs.getLastName(this).equalsIgnoreCase("") || UserPrefs.getCustomerId(this).equals("false") || UserPrefs.getCustomerId(this).equals("")) {
            isCreatingProfile = true;
            profileEventKey = "create_profile";
            profileEventAction = "creation";
            Analytics.trackScreen(context, "Create Profile");
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("Create Profile");
        } else {
            profileEventKey = "edit_profile";
            profileEventAction = "edit";
            Analytics.trackScreen(context, "Edit Profile");
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("Edit Profile");
        }

        // show the "Show Privacy Policy" text as html
        privacyPolicyLink.setText(Html.fromHtml(getString(R.string.show_privacy_policy)));

        // load location names, check if the saved index is in range
        List<String> locationNames = LocationManager2.getEnabledLocationNames(context);
        // The saved index is used only when editing, so an existing profile reopens on its stored
        // location.
        int savedIndex = LocationManager2.getSavedIndex(context);
        int selectedIndex = isCreatingProfile
                ?
                LocationManager2.getSelectedIndex(context)
                :
                savedIndex;
        // The spinner lists the visible locations, the indexes above are positions in the full
        // list: convert, and start at 0 when that location is not listed.
        selectedIndex = LocationManager2.getVisibleLocations(context).indexOf(LocationManager2.getLocations(context).get(selectedIndex));
        if (selectedIndex < 0)
            selectedIndex = 0;

        // set up the location spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.pro_settings_identity_spinner_item, locationNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSpinner.setAdapter(adapter);
        locationSpinner.setSelection(selectedIndex);
        locationSpinner.setOnItemSelectedListener(new IdentitySpinnerListener(this));

        // configure Contact Preference spinner
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.contact_pref, R.layout.pro_settings_identity_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contactPrefSpinner.setAdapter(adapter2);
        // The stored preference is a position in R.array.contact_pref, so reordering that array
        // changes what saved values mean.
        contactPrefSpinner.setSelection(UserPrefs.getContactPreference(context));
        contactPrefSpinner.setOnItemSelectedListener(new ContactPrefSelectionListener(this));

        // check if we need to hide rewards-related fields
        if (ValueChecker.containsIgnoreCase(context, "rewards_program")) {
            rewardsSection.setVisibility(View.GONE);
            zipCode.setVisibility(View.GONE);
        } else if (ValueChecker.containsIgnoreCase(context, "rewards_barcode_scanner")) {
            rewardsIcon.setVisibility(View.GONE);
        }

        // if the ncompasstrac feature is enabled, hide Zip Code field
        if (ValueChecker.containsIgnoreCase(context, "ncompasstrac"))
            zipCode.setVisibility(View.GONE);

        // listen for rewards number scan click
        rewardsIcon.setOnClickListener(new RewardsScanClickListener(this));

        // show privacy policy if user clicks on the link
        privacyPolicyLink.setOnClickListener(new PrivacyPolicyClickListener3(this));

        // configure Facebook login button
        facebookLogin.setReadPermissions(Collections.singletonList("email"));
        facebookLogin.registerCallback(callbackManager, new FacebookLoginCallback(this));

        // if tutorial is set to show, hide navigation bar
        if (UserPrefs.getShowMainTutorial(context)) {
            // The tutorial flag is cleared at once, so only the first opening after it is set
            // hides the bar. hideNavigationBar also stops saveProfile and the save menu item from
            // closing this screen.
            hideNavigationBar = true;
            UserPrefs.setShowMainTutorial(context, Boolean.valueOf(false));
        }

        // set up navigation bar
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.NavigationBar);
        if (hideNavigationBar) {
            navigation.setVisibility(View.GONE);

        } else {
            BottomNavigationHelper.styleBottomNavigation(this, navigation);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.identity, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_identity_save:
                Analytics.trackEvent(context, profileEventKey, "button_press", "save");
                // The item is reported as handled whether or not the save succeeded; when the
                // navigation bar is hidden, the screen stays open after a valid save.
                if (saveProfile() && !hideNavigationBar)
                    finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns true only when every check passes. Checks run in order: first name, last name, then
     * at least one of phone or email. The email format is checked only when email is non-empty.
     * The first failing rule shows a dialog and returns false. For example, phone "555" with an
     * empty email passes, while an empty phone with email "jo@" fails the format check.
     */
    final boolean saveProfile() {
        boolean isValid = false;

        // check values for validity
        if (firstName.getText().toString().length() == 0) {
            showValidationError(R.string.blank_name);

        } else if (lastName.getText().toString().length() == 0) {
            showValidationError(R.string.blank_name);

        } else if (phone.getText().toString().length() == 0 && email.getText().toString().length() == 0) {
            showValidationError(R.string.blank_email_or_phone);

        } else {
            if (email.getText().toString().length() > 0) {
                if (email.getText().toString() == null
                        ||
                        !Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                    showValidationError(R.string.emailInvalid);
                    return isValid;
                }
            }

            // all fields are valid; save profile if it is new or has changed
            if (isCreatingProfile || hasProfileChanged()) {
                // save profile
                UserPrefs.setFirstName(context, firstName.getText().toString());
                UserPrefs.setLastName(context, lastName.getText().toString());
                UserPrefs.setPhone(context, phone.getText().toString());
                UserPrefs.setEmail(context, email.getText().toString());
                UserPrefs.setRewardsNumber(context, rewardsNumber.getText().toString());
                UserPrefs.setZipcode(context, zipCode.getText().toString());
                UserPrefs.setContactPreference(context, contactPrefIndex);
                LocationManager2.saveLocationAt(context, locationIndex);

                // continue saving in a background task
                new SaveProfileTask(this, (byte) 0).execute();

                Analytics.trackEvent(context, profileEventKey, "action_result", "profile_" + profileEventAction + "_succeeded");

            }

            // The first matching branch wins. A "settings" caller gets RESULT_OK and the screen
            // closes. Any other typeOfMessage opens MailActivity. Then, in order, come the service
            // guide flag, the drop-off flag and a non-empty CUSTOM_FORM_ID. Otherwise the screen
            // closes unless the navigation bar is hidden.
            if (getIntent().getStringExtra("typeOfMessage") != null && getIntent().getStringExtra("typeOfMessage").equalsIgnoreCase("settings") && !hideNavigationBar) {
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            } else if (getIntent().getStringExtra("typeOfMessage") != null) {
                Intent mailIntent = new Intent(this, MailActivity.class);

                /* forward arguments for the various mail types to MailActivity */
                if (getIntent().getStringExtra("typeOfMessage").equals("test_drive")) {
                    // put arguments for test drive
                    mailIntent.putExtra("typeOfMessage", ("test_drive"));
                    mailIntent.putExtra("deptId", getIntent().getStringExtra("deptId"));
                    mailIntent.putExtra("isMainDept", getIntent().getBooleanExtra("isMainDept", true));
                    mailIntent.putExtra("actionBarTitle", "Test Drive");
                    mailIntent.putExtra("nChosenVehicle", (Parcelable) getIntent().getParcelableExtra("nChosenVehicle"));
                } else if (getIntent().getStringExtra("typeOfMessage").equals("credit_form")) {
                    // put arguments for finance app
                    mailIntent.putExtra("typeOfMessage", ("credit_form"));
                    mailIntent.putExtra("isMainDept", true);
                    mailIntent.putExtra("nChosenVehicle", (Parcelable) getIntent().getParcelableExtra("nChosenVehicle"));
                    mailIntent.putExtra("actionBarTitle", "Finance Request");
                } else {
                    // forward arguments from saved intent
                    mailIntent.putExtra("typeOfMessage", getIntent().getStringExtra("typeOfMessage"));
                    mailIntent.putExtra("deptId", getIntent().getStringExtra("deptId"));
                    mailIntent.putExtra("isMainDept", getIntent().getBooleanExtra("isMainDept", true));
                    mailIntent.putExtra("offerLogixDeal", (Parcelable) getIntent().getParcelableExtra("offerLogixDeal"));
                    mailIntent.putExtra("nChosenVehicle", getChosenVehicle());
                }

                // In create mode the mail intent also becomes this activity's result, so the
                // caller receives it; this branch does not finish the activity.
                if (isCreatingProfile) {
                    setResult(RESULT_OK, mailIntent);
                }

                // Uses request code 0. onActivityResult acts only on code 1, so results from
                // MailActivity and the service guide only reach the Facebook callback manager.
                startActivityForResult(mailIntent, 0);
            } else if (getIntent().getBooleanExtra("fromServiceGuide", false)) {
                // open ScheduleServiceGuideStep1
                startActivityForResult(new Intent(this, ScheduleServiceGuideStep1.class), 0);

            } else if (getIntent().getBooleanExtra("fromDropOffButton", false)) {
                Intent dropOffIntent = new Intent(this, com.eldevik.dealerapp.pro.ui.ActionBarTabs.class);
                // Opens tab 3 with loadDropOff set; this branch leaves the profile screen open.
                dropOffIntent.putExtra("tab", 3);
                dropOffIntent.putExtra("loadDropOff", true);
                startActivity(dropOffIntent);

            } else if (getIntent().getStringExtra("CUSTOM_FORM_ID") != null && getIntent().getStringExtra("CUSTOM_FORM_ID").length() > 0) {
                // The custom form id is returned to the caller unchanged in the result intent.
                Intent customFormIntent = new Intent();
                customFormIntent.putExtra("CUSTOM_FORM_ID", getIntent().getStringExtra("CUSTOM_FORM_ID"));
                setResult(RESULT_OK, customFormIntent);
                finish();

            } else if (!hideNavigationBar)
                finish();

            // Reached after routing even when a branch has already called finish, so the menu
            // handler sees success.
            isValid = true;
        }

        return isValid;
    }

    /**
     * A missing extra gives null rather than an empty Inventory; the fallback applies only when
     * the lookup itself throws NullPointerException.
     */
    private Inventory getChosenVehicle() {
        Inventory currentVehicle;

        try {
            currentVehicle = getIntent().getParcelableExtra("nChosenVehicle");
        } catch (NullPointerException ex) {
            currentVehicle = new Inventory();
        }

        return currentVehicle;
    }


    /**
     * Every validation dialog shares the blank_field1 title; only the message changes with
     * errorCode.
     */
    private void showValidationError(int errorCode) {
        String errorMessage = getString(errorCode);
        DialogHelper.showAlert(context, getString(R.string.blank_field1), errorMessage);
    }

    /**
     * Compares each text field exactly with its stored value, then the two selection indices with
     * the saved ones, and stops at the first difference; "Jo " against a stored "Jo" counts as a
     * change. saveProfile uses the result to skip writes, and onBackPressed uses it to decide
     * whether to prompt.
     */
    private boolean hasProfileChanged() {
        boolean hasChanged = false;
        int savedContactPref = UserPrefs.getContactPreference(context);
        int savedLocationIndex = LocationManager2.getSavedIndex(context);

        // check if elements are different from what we have saved

        UserPrefs.getContactPreference(context);

        if (!firstName.getText().toString().equals(UserPrefs.getFirstName(context)) || !lastName.getText().toString().equals(UserPrefs.getLastName(context)))
            hasChanged = true;
        else if (!this.phone.getText().toString().equals(UserPrefs.getPhone(context)) || !email.getText().toString().equals(UserPrefs.getEmail(context)))
            hasChanged = true;
        else if (!rewardsNumber.getText().toString().equals(UserPrefs.getRewardsNumber(context)))
            hasChanged = true;
        else if (!zipCode.getText().toString().equals(UserPrefs.getZipcode(context)))
            hasChanged = true;
        else if (savedContactPref != contactPrefIndex)
            hasChanged = true;
        else if (savedLocationIndex != locationIndex)
            hasChanged = true;

        return hasChanged;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // pass result to the Facebook callback manager
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // process result from the rewards number scan
        switch (requestCode) {
            case 1:
                // A cancelled scan or a result without a number leaves the current rewards text as
                // it is.
                if (data == null || data.getStringExtra("rewardsNumber") == null)
                    break;
                rewardsNumber.setText(data.getStringExtra("rewardsNumber"));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Save and Discard each get this activity; leaving without the prompt happens only when
        // every field and index matches what is stored.
        if (hasProfileChanged()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(getString(R.string.profileExitNoSave)).setTitle(getString(R.string.profileExitNoSaveTitle)).setPositiveButton("Save", new SaveChangesListener(this)).setNegativeButton("Discard", new DiscardChangesListener(this)).show();

        } else
            super.onBackPressed();
    }

    /**
     * super.onBackPressed can be called only from inside this class, so the static discardChanges
     * uses this method to leave without running the changed-profile check again.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
