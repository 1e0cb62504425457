/*
 * Runs one contact or request form to a dealer, chosen by the "typeOfMessage" intent extra, and
 * posts the entered data to the dealer's message endpoint. onCreate reads the extras, fills the
 * spinners, loads saved vehicles and shows or hides field groups for that form type; when no first
 * name is stored it hands off to IdentityActivity instead. The send menu item checks the fields
 * each form requires and calls submitForm, which checks the date and location and then starts
 * SendMessageTask with this activity. sendMessage collects the fields into an ordered map and
 * posts it with HttpRequest. Address, date/time and vehicle screens report back through
 * onActivityResult, keyed by request code.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.HttpRequest;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.data.xml.ConfigStore;
import com.eldevik.dealerapp.pro.data.xml.ConfigXmlReader;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.BottomNavigationViewBehavior;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.Inventory;
import com.eldevik.dealerapp.pro.logic.models.OfferLogixDeal;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideServiceAdvisor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class MailActivity extends AppCompatActivity {
    /**
     * The date/time button is compared against this exact text in onOptionsItemSelected and
     * submitForm; while the button still shows it, no date/time counts as chosen.
     */
    private final String dateTimePlaceholder = "Set the Date/Time";
    static int counterA;
    static int counterB;
    static int counterC;
    static int counterD;
    static int counterE;
    /**
     * Set from the intent in onCreate, and every form branch depends on it. Because it is static,
     * a second instance of this activity overwrites the value seen by the first.
     */
    static String typeOfMessage;
    /**
     * Static, so code outside an instance can reach the button; onActivityResult writes the chosen
     * date/time text into it, and sendMessage sends that text as "requested_datetime".
     */
    static Button dateTimeButton;
    static boolean flagA;
    static boolean flagB;
    static boolean flagC;
    RelativeLayout identityLayout, lastNameLayout, userPhoneLayout, userEmailLayout, vehicleLayout, dateTimeLayout, serviceLayout, locationLayout, yearLayout, makeLayout, modelLayout, partLayout, commentsLayout, damageLayout, sendingImageLayout, addressLayout, birthDateLayout, resTypeLayout, yearsAtResLayout, coApplicantLayout, tradeInLayout, desiredPaymentLayout, resMonthlyPaymentLayout, loanTermLayout, tradeInStatusLayout, tradeInAmountLayout, employerLayout, occupationLayout, monthlySalaryLayout, timeOnJobLayout, businessPhoneLayout, businessAddressLayout, otherIncomeSourceLayout, otherIncomeAmtLayout, applicantInfoLayout, loanInfoLayout, employerInfoLayout, serviceAdvisorLayout, salesRepLayout, streetAddressLayout, cityLayout, stateLayout, zipCodeLayout, downPaymentLayout, firstNameLayout;
    LinearLayout moreFieldsLayout;
    Button createVehicleButton, serviceSelector, locationSelectorButton, createIdentityButton, addressButton, birthDateButton, businessAddressButton, serviceAdvisorButton;

    TextView moreFieldsText, resMonthlyPaymentSymbol, downPaymentSymbol, desiredPaymentSymbol, tradeInAmountSymbol, monthlySalarySymbol, otherIncomeAmtSymbol, privacyPolicyText;
    Spinner resTypeSpinner, coApplicantSpinner, stateSpinner, tradeInSpinner, loanTermSpinner, tradeInStatusSpinner, vehicleSpinner;
    EditText downPaymentEditText, firstNameEditText, lastNameEditText, userEmailEditText, userPhoneEditText, yearEditText, yearsAtResEditText, monthsAtResEditText, serviceEditText, commentsEditText, damageEditText, partEditText, modelEditText, makeEditText, desiredPaymentEditText, resMonthlyPaymentEditText, tradeInAmountEditText, employerEditText, occupationEditText, monthlySalaryEditText, timeOnJobYearsEditText, timeOnJobMonthsEditText, businessPhoneEditText, otherIncomeSourceEditText, otherIncomeAmtEditText, salesRepEditText, streetAddressEditText, cityEditText, zipCodeEditText;
    ListView serviceTypeList;
    ImageView messageImage;
    /**
     * The home and business address parts start as "" because sendMessage calls equalsIgnoreCase
     * on each of them; after onActivityResult they hold whatever AddressActivity returned, and a
     * missing extra there makes them null.
     */
    String actionBarTitle, homeStreet = "", homeCity = "", homeState = "", homeZip = "", businessStreet = "", businessCity = "", businessState = "", businessZip = "", analyticsCategory;
    /**
     * Indexed by UserPrefs.getContactPreference. Only 0 to 2 are valid, and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] contactMethods = new String[]{"Phone", "Email", "Text"};

    /**
     * Filled as a side effect of getServiceTypes, which splits the main department's
     * comma-separated service list.
     */
    String[] serviceTypeArray;
    /**
     * Each of these arrays backs a spinner, and sendMessage turns a spinner's selected position
     * back into text by indexing the matching array. Entry 0 is always the blank or prompt entry,
     * so an array's order must match its adapter.
     */
    String[] residenceTypes;
    String[] yesNoOptions;
    String[] loanTerms;
    String[] tradeInStatuses;
    String[] states;
    /**
     * isMainDept comes from the intent and controls whether a department id is sent and whether
     * the service selector is wired. showingMoreFields records whether toggleMoreFields has
     * expanded the optional credit fields.
     */
    boolean isMainDept, showingMoreFields;
    /**
     * Null until loadVehicles reads the vehicle store. When it is filled, its order matches the
     * vehicle spinner's entries, so the spinner position indexes this list directly.
     */
    ArrayList vehicles = null;
    VehicleStore vehicleStore;
    Context context;
    /**
     * Built in onCreate around serviceTypeList; it stays null when onCreate takes the identity
     * hand-off branch instead.
     */
    Dialog serviceTypeDialog = null;

    /**
     * Created lazily by showBirthDatePicker, so the first picker opens at January 1 of the current
     * year and later opens reuse the same Calendar.
     */
    Calendar birthDateCalendar;

    public MailActivity() {

    }

    /**
     * Converts a 24-hour time to 12-hour text. For example, (0, 5) gives "12:05 AM", (12, 0) gives
     * "12:00 PM" and (13, 30) gives "1:30 PM". The hour is not padded, but the minute is padded to
     * two digits.
     */
    static String formatTime(int hour, int minute) {
        String amPm;
        if (hour > 12) {
            hour -= 12;
            amPm = "PM";
        } else if (hour == 12) {
            amPm = "PM";
        } else {
            if (hour == 0) {
                hour = 12;
            }
            amPm = "AM";
        }
        // Pads single-digit minutes, so 7 becomes "07"; values from 10 up are used as they are.
        String minuteText = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
        return String.valueOf(hour) + ":" + minuteText + " " + amPm;
    }

    /**
     * Logs the button press under the current form's analytics category, then passes the activity
     * and the "mail_activity" tag to DialogHelper.startPhoneFlow.
     */
    static void openAddVehicle(MailActivity activity) {
        Analytics.trackEvent(activity.context, activity.analyticsCategory, "button_press", "add_vehicle");
        DialogHelper.startPhoneFlow(activity, "mail_activity");
    }

    /**
     * Opens a date picker on the birth-date calendar, with a DateSetListener that holds this
     * activity.
     */
    static void showBirthDatePicker(MailActivity activity) {
        // First use only: seeds month 0 (January) and day 1 and keeps the current year, so the
        // picker does not open on today's date.
        if (activity.birthDateCalendar == null) {
            activity.birthDateCalendar = Calendar.getInstance();
            activity.birthDateCalendar.set(Calendar.MONTH, 0);
            activity.birthDateCalendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        new DatePickerDialog(activity.context, new DateSetListener(activity),
                activity.birthDateCalendar.get(Calendar.YEAR),
                activity.birthDateCalendar.get(Calendar.MONTH),
                activity.birthDateCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Sends the stored business address parts so AddressActivity opens pre-filled. Request code
     * 101 routes the result to the business-address case of onActivityResult, which stores the
     * four parts and shows "city, state" on the button.
     */
    static void openBusinessAddress(MailActivity activity) {
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("address", activity.businessStreet);
        intent.putExtra("city", activity.businessCity);
        intent.putExtra("state", activity.businessState);
        intent.putExtra("zip", activity.businessZip);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Started without a result code; onResume reads the selected option's subtitle back into the
     * advisor button when this activity comes to the front again.
     */
    static void openServiceAdvisors(MailActivity activity) {
        Analytics.trackEvent(activity.context, activity.analyticsCategory, "button_press", "service_advisor");
        activity.startActivity(new Intent(activity, ScheduleServiceGuideServiceAdvisor.class));
    }

    /**
     * Flips between showing and hiding the optional credit-form fields. The layouts shown here are
     * the same fourteen that hideMoreFields hides, so the two lists must be changed together.
     */
    static void toggleMoreFields(MailActivity activity) {
        if (!activity.showingMoreFields) {
            Analytics.trackEvent(activity.context, activity.analyticsCategory, "button_press", "show_more_fields");
            activity.resMonthlyPaymentLayout.setVisibility(View.VISIBLE);
            activity.loanTermLayout.setVisibility(View.VISIBLE);
            activity.desiredPaymentLayout.setVisibility(View.VISIBLE);
            activity.tradeInStatusLayout.setVisibility(View.VISIBLE);
            activity.tradeInAmountLayout.setVisibility(View.VISIBLE);
            activity.employerLayout.setVisibility(View.VISIBLE);
            activity.occupationLayout.setVisibility(View.VISIBLE);
            activity.monthlySalaryLayout.setVisibility(View.VISIBLE);
            activity.timeOnJobLayout.setVisibility(View.VISIBLE);
            activity.businessPhoneLayout.setVisibility(View.VISIBLE);
            activity.businessAddressLayout.setVisibility(View.VISIBLE);
            activity.otherIncomeSourceLayout.setVisibility(View.VISIBLE);
            activity.otherIncomeAmtLayout.setVisibility(View.VISIBLE);
            activity.employerInfoLayout.setVisibility(View.VISIBLE);
            // The label and the showingMoreFields flag are updated together so that the next tap
            // takes the other branch.
            activity.moreFieldsText.setText(R.string.show_less_fields);
            activity.showingMoreFields = true;
        } else {
            Analytics.trackEvent(activity.context, activity.analyticsCategory, "button_press", "show_less_fields");
            activity.hideMoreFields();
            activity.moreFieldsText.setText(R.string.show_more_fields);
            activity.showingMoreFields = false;
        }
    }

    /**
     * Checks whether the current location's referral image has already been saved in app-private
     * storage, under a file name derived from the location id. The result is logged with the tag
     * "TEST".
     */
    static boolean hasLocationImage(MailActivity activity) {
        String fileName = FileNames.getMainFormReferralFileName(LocationManager2.getCurrentLocation(activity.context).id);
        boolean exists;
        if (activity.context.getFileStreamPath(fileName).exists()) {
            Log.d("TEST", "File Exists");
            exists = true;
        } else {
            Log.d("TEST", "File doesn't exist");
            exists = false;
        }
        return exists;
    }

    /**
     * Downloads the current location's image at a size suited to the screen and saves it as a PNG
     * in app-private storage, under the same file name that hasLocationImage and showLocationImage
     * use.
     */
    static void downloadLocationImage(MailActivity activity) {
        AppConfig location = LocationManager2.getCurrentLocation(activity.context);
        String imageUrl;
        // Pick the image size that matches the screen density
        if (activity.getScreenDensity() == 120) {
            imageUrl = location.getImageUrlMdpi();
        } else if (activity.getScreenDensity() == 160) {
            imageUrl = location.getImageUrlMdpi();
        } else if (activity.getScreenDensity() == 240) {
            imageUrl = location.getImageUrlHdpi();
        } else {
            // 120 and 160 dpi both take the mdpi image and 240 takes hdpi. Any other density, such
            // as 320 or 480, takes xhdpi.
            imageUrl = location.getImageUrlXhdpi();
        }
        // URLs that point at "missing.png" are skipped and no file is written, so hasLocationImage
        // keeps returning false for that location.
        if (!imageUrl.contains("missing.png")) {
            Bitmap bitmap = BitmapLoader.downloadBitmap(imageUrl);
            String fileName = FileNames.getMainFormReferralFileName(LocationManager2.getCurrentLocation(activity.context).id);
            // Declared outside the try so the finally block can close it even when compress
            // throws. Any exception from opening or writing the file is only printed.
            FileOutputStream stream = null;
            try {
                stream = activity.context.openFileOutput(fileName, Context.MODE_PRIVATE);
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Loads the saved image file from the app's files directory into messageImage. The fade-in
     * animation is started on the view as the drawable is set.
     */
    static void showLocationImage(MailActivity activity) {
        String fileName = FileNames.getMainFormReferralFileName(LocationManager2.getCurrentLocation(activity.context).id);
        Drawable drawable = Drawable.createFromPath(activity.context.getFileStreamPath(fileName).toString());
        Animation animation = AnimationUtils.loadAnimation(activity.context, R.anim.fade_in_anim);
        activity.messageImage.startAnimation(animation);
        activity.messageImage.setImageDrawable(drawable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView and any findViewById call below.
        super.onCreate(savedInstanceState);

        // The static helpers and the listener classes reach the activity through this field, so it
        // must be set before any of them runs.
        context = this;
        showingMoreFields = false;

        // A missing "typeOfMessage" extra leaves this null, and the equalsIgnoreCase call just
        // below then throws NullPointerException.
        typeOfMessage = getIntent().getStringExtra("typeOfMessage");
        isMainDept = getIntent().getBooleanExtra("isMainDept", false);
        actionBarTitle = getIntent().getStringExtra("actionBarTitle");

        // The two credit forms report fixed screen names. Every other type derives its name from
        // BitmapLoader.formatTitle with " Form" appended, and the same name goes to both analytics
        // and the app-events logger.
        if (typeOfMessage.equalsIgnoreCase("credit_form")) {
            Analytics.trackScreen(context, "Credit Form");
            com.facebook.appevents.AppEventsLogger.newLogger(this).logEvent("Credit Form");
        } else if (typeOfMessage.equalsIgnoreCase("simple_credit_form")) {
            Analytics.trackScreen(context, "Simple Credit Form");
            com.facebook.appevents.AppEventsLogger.newLogger(this).logEvent("Simple Credit Form");
        } else {
            Analytics.trackScreen(context, BitmapLoader.formatTitle(typeOfMessage) + " Form");
            com.facebook.appevents.AppEventsLogger.newLogger(this).logEvent(BitmapLoader.formatTitle(typeOfMessage) + " Form");
        }

        setContentView(R.layout.pro_mail_activity);

        identityLayout = (RelativeLayout) findViewById(R.id.messageIdentityLayout);
        firstNameLayout = (RelativeLayout) findViewById(R.id.messageFirstNameLayout);
        lastNameLayout = (RelativeLayout) findViewById(R.id.messageLastNameLayout);
        userEmailLayout = (RelativeLayout) findViewById(R.id.messageUserEmailLayout);
        userPhoneLayout = (RelativeLayout) findViewById(R.id.messageUserPhoneLayout);
        vehicleLayout = (RelativeLayout) findViewById(R.id.messageVehicleLayout);
        dateTimeLayout = (RelativeLayout) findViewById(R.id.messageDateTimeLayout);
        serviceAdvisorLayout = (RelativeLayout) findViewById(R.id.messageServiceAdvisorLayout);
        serviceLayout = (RelativeLayout) findViewById(R.id.messageServiceLayout);
        locationLayout = (RelativeLayout) findViewById(R.id.messageLocationLayout);
        yearLayout = (RelativeLayout) findViewById(R.id.messageYearLayout);
        makeLayout = (RelativeLayout) findViewById(R.id.messageMakeLayout);
        modelLayout = (RelativeLayout) findViewById(R.id.messageModelLayout);
        partLayout = (RelativeLayout) findViewById(R.id.messagePartLayout);
        commentsLayout = (RelativeLayout) findViewById(R.id.messageCommentsLayout);
        damageLayout = (RelativeLayout) findViewById(R.id.messageDamageLayout);

        addressLayout = (RelativeLayout) findViewById(R.id.messageAddressLayout);
        birthDateLayout = (RelativeLayout) findViewById(R.id.messageBirthDateLayout);
        resTypeLayout = (RelativeLayout) findViewById(R.id.messageResTypeLayout);
        yearsAtResLayout = (RelativeLayout) findViewById(R.id.messageYearsAtResLayout);
        resMonthlyPaymentLayout = (RelativeLayout) findViewById(R.id.messageResMonthlyPaymentLayout);
        loanTermLayout = (RelativeLayout) findViewById(R.id.messageLoanTermLayout);
        desiredPaymentLayout = (RelativeLayout) findViewById(R.id.messageDesiredPaymentLayout);
        downPaymentLayout = (RelativeLayout) findViewById(R.id.messageDownPaymentLayout);
        coApplicantLayout = (RelativeLayout) findViewById(R.id.messageCoApplicantLayout);
        tradeInLayout = (RelativeLayout) findViewById(R.id.messageTradeInLayout);
        tradeInStatusLayout = (RelativeLayout) findViewById(R.id.messageTradeInStatusLayout);
        tradeInAmountLayout = (RelativeLayout) findViewById(R.id.messageTradeInAmountLayout);
        employerLayout = (RelativeLayout) findViewById(R.id.messageEmployerLayout);
        occupationLayout = (RelativeLayout) findViewById(R.id.messageOccupationLayout);
        monthlySalaryLayout = (RelativeLayout) findViewById(R.id.messageMonthlySalaryLayout);
        timeOnJobLayout = (RelativeLayout) findViewById(R.id.messageTimeOnJobLayout);
        businessPhoneLayout = (RelativeLayout) findViewById(R.id.messageBusinessPhoneLayout);
        businessAddressLayout = (RelativeLayout) findViewById(R.id.messageBusinessAddressLayout);
        otherIncomeSourceLayout = (RelativeLayout) findViewById(R.id.messageOtherIncomeSourceLayout);
        otherIncomeAmtLayout = (RelativeLayout) findViewById(R.id.messageOtherIncomeAmtLayout);
        applicantInfoLayout = (RelativeLayout) findViewById(R.id.messageApplicantInfoLayout);
        loanInfoLayout = (RelativeLayout) findViewById(R.id.messageLoanInfoLayout);
        employerInfoLayout = (RelativeLayout) findViewById(R.id.messageEmployerInfoLayout);
        moreFieldsLayout = (LinearLayout) findViewById(R.id.messageMoreFieldsLayout);
        salesRepLayout = (RelativeLayout) findViewById(R.id.messageSalesRepLayout);
        streetAddressLayout = (RelativeLayout) findViewById(R.id.messageStreetAddressLayout);
        cityLayout = (RelativeLayout) findViewById(R.id.messageCityLayout);
        stateLayout = (RelativeLayout) findViewById(R.id.messageStateLayout);
        zipCodeLayout = (RelativeLayout) findViewById(R.id.messageZipCodeLayout);
        sendingImageLayout = (RelativeLayout) findViewById(R.id.proMailSendingImage);

        messageImage = (ImageView) findViewById(R.id.messageImage);
        firstNameEditText = (EditText) findViewById(R.id.messageFirstNameEditText);
        lastNameEditText = (EditText) findViewById(R.id.messageLastNameEditText);
        userEmailEditText = (EditText) findViewById(R.id.messageUserEmailEditText);
        userPhoneEditText = (EditText) findViewById(R.id.messageUserPhoneEditText);
        yearEditText = (EditText) findViewById(R.id.messageYearEditText);
        makeEditText = (EditText) findViewById(R.id.messageMakeEditText);
        modelEditText = (EditText) findViewById(R.id.messageModelEditText);
        partEditText = (EditText) findViewById(R.id.messagePartEditText);
        damageEditText = (EditText) findViewById(R.id.messageDamageEditText);
        commentsEditText = (EditText) findViewById(R.id.messageCommentsEditText);
        serviceEditText = (EditText) findViewById(R.id.messageServiceEditText);
        yearsAtResEditText = (EditText) findViewById(R.id.messageYearsAtResEditText);
        monthsAtResEditText = (EditText) findViewById(R.id.messageMonthsAtResEditText);
        resMonthlyPaymentEditText = (EditText) findViewById(R.id.messageResMonthlyPaymentEditText);
        downPaymentEditText = (EditText) findViewById(R.id.messageDownPaymentEditText);
        desiredPaymentEditText = (EditText) findViewById(R.id.messageDesiredPaymentEditText);
        tradeInAmountEditText = (EditText) findViewById(R.id.messageTradeInAmountEditText);
        employerEditText = (EditText) findViewById(R.id.messageEmployerEditText);
        occupationEditText = (EditText) findViewById(R.id.messageOccupationEditText);
        monthlySalaryEditText = (EditText) findViewById(R.id.messageMonthlySalaryEditText);
        timeOnJobYearsEditText = (EditText) findViewById(R.id.messageTimeOnJobYearsEditText);
        timeOnJobMonthsEditText = (EditText) findViewById(R.id.messageTimeOnJobMonthsEditText);
        businessPhoneEditText = (EditText) findViewById(R.id.messageBusinessPhoneEditText);
        otherIncomeSourceEditText = (EditText) findViewById(R.id.messageOtherIncomeSourceEditText);
        otherIncomeAmtEditText = (EditText) findViewById(R.id.messageOtherIncomeAmtEditText);
        salesRepEditText = (EditText) findViewById(R.id.messageSalesRepEditText);
        streetAddressEditText = (EditText) findViewById(R.id.messageStreetAddressEditText);
        cityEditText = (EditText) findViewById(R.id.messageCityEditText);
        zipCodeEditText = (EditText) findViewById(R.id.messageZipCodeEditText);

        moreFieldsText = (TextView) findViewById(R.id.messageMoreFieldsText);
        resMonthlyPaymentSymbol = (TextView) findViewById(R.id.messageResMonthlyPaymentSymbol);
        downPaymentSymbol = (TextView) findViewById(R.id.messageDownPaymentSymbol);
        desiredPaymentSymbol = (TextView) findViewById(R.id.messageDesiredPaymentSymbol);
        tradeInAmountSymbol = (TextView) findViewById(R.id.messageTradeInAmountSymbol);
        monthlySalarySymbol = (TextView) findViewById(R.id.messageMonthlySalarySymbol);
        otherIncomeAmtSymbol = (TextView) findViewById(R.id.messageOtherIncomeAmtSymbol);

        vehicleSpinner = (Spinner) findViewById(R.id.messageVehicleSpinner);
        resTypeSpinner = (Spinner) findViewById(R.id.messageResTypeSpinner);
        loanTermSpinner = (Spinner) findViewById(R.id.messageLoanTermSpinner);
        coApplicantSpinner = (Spinner) findViewById(R.id.messageCoApplicantSpinner);
        tradeInSpinner = (Spinner) findViewById(R.id.messageTradeInSpinner);
        tradeInStatusSpinner = (Spinner) findViewById(R.id.messageTradeInStatusSpinner);
        stateSpinner = (Spinner) findViewById(R.id.messageStateSpinner);

        serviceSelector = (Button) findViewById(R.id.messageServiceSelector);
        locationSelectorButton = (Button) findViewById(R.id.messageLocationSelectorBtn);
        // Each listener below is handed this activity; what it does on click is defined in its own
        // class.
        locationSelectorButton.setOnClickListener(new SelectLocationClickListener(this));
        createVehicleButton = (Button) findViewById(R.id.messageCreateVehicleButton);
        dateTimeButton = (Button) findViewById(R.id.messageDateTimeButton);
        serviceAdvisorButton = (Button) findViewById(R.id.messageServiceAdvisorButton);
        createIdentityButton = (Button) findViewById(R.id.messageCreateIdentityButton);
        businessAddressButton = (Button) findViewById(R.id.messageBusinessAddressButton);
        createVehicleButton.setOnClickListener(new SubmitClickListener(this));
        addressButton = (Button) findViewById(R.id.messageAddressButton);
        birthDateButton = (Button) findViewById(R.id.messageBirthDateButton);
        birthDateButton.setOnClickListener(new ResetClickListener(this));
        businessAddressButton.setOnClickListener(new ClearClickListener(this));

        serviceAdvisorButton.setOnClickListener(new CancelClickListener(this));
        moreFieldsLayout.setOnClickListener(new RefreshClickListener(this));

        privacyPolicyText = (TextView) findViewById(R.id.messageShowPrivacyPolicy);
        // Html.fromHtml renders the markup in the string resource, so the privacy-policy text can
        // carry formatting.
        privacyPolicyText.setText(Html.fromHtml(getString(R.string.show_privacy_policy)));
        privacyPolicyText.setOnClickListener(new PrivacyPolicyClickListener(this));

        // The current location's currency symbol is placed beside all six money fields, so amounts
        // are entered in that location's currency.
        String currencySymbol = LocationManager2.getCurrentLocation(context).getCurrencySymbol();

        resMonthlyPaymentSymbol.setText(currencySymbol);
        downPaymentSymbol.setText(currencySymbol);
        desiredPaymentSymbol.setText(currencySymbol);
        tradeInAmountSymbol.setText(currencySymbol);
        monthlySalarySymbol.setText(currencySymbol);
        otherIncomeAmtSymbol.setText(currencySymbol);

        // "9999" is passed as the default, so getting it back means no first name is stored. The
        // form is built only when a name exists or for simple_credit_form, which collects the name
        // itself; otherwise control moves to the identity hand-off below.
        String firstName = UserPrefs.getFirstName(context, "9999");

        if (!firstName.equals("9999") || typeOfMessage.equals("simple_credit_form")) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(actionBarTitle);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // The trade-in amount starts dimmed to 60% opacity and disabled. The trade-in status
            // spinner gets PaymentTypeSelectedListener further down.
            tradeInAmountLayout.setAlpha(0.6f);
            tradeInAmountEditText.setEnabled(false);

            // The leading "" makes position 0 mean that nothing was chosen; sendMessage then sends
            // "" for that field.
            residenceTypes = new String[]{"", getString(R.string.own), getString(R.string.rent)};
            ArrayAdapter residenceTypeAdapter = new ArrayAdapter(this,
                    R.layout.shared_spinner_center_view, residenceTypes);
            residenceTypeAdapter.setDropDownViewResource(R.layout.shared_dropdown_item);
            resTypeSpinner.setAdapter(residenceTypeAdapter);

            yesNoOptions = new String[]{"", getString(R.string.yes), getString(R.string.no)};
            ArrayAdapter yesNoAdapter = new ArrayAdapter(this,
                    R.layout.shared_spinner_center_view, yesNoOptions);
            yesNoAdapter.setDropDownViewResource(R.layout.shared_dropdown_item);
            coApplicantSpinner.setAdapter(yesNoAdapter);
            // One adapter is shared by both yes/no spinners, and sendMessage reads both selections
            // through yesNoOptions.
            tradeInSpinner.setAdapter(yesNoAdapter);

            // Eight terms from 12 to 96 months in steps of 12, after the blank entry; sendMessage
            // sends the chosen label text, such as "36 months" in an English locale.
            loanTerms = new String[]{"",
                    "12 " + getString(R.string.months),
                    "24 " + getString(R.string.months),
                    "36 " + getString(R.string.months),
                    "48 " + getString(R.string.months),
                    "60 " + getString(R.string.months),
                    "72 " + getString(R.string.months),
                    "84 " + getString(R.string.months),
                    "96 " + getString(R.string.months)};

            ArrayAdapter loanTermAdapter = new ArrayAdapter(this,
                    R.layout.shared_spinner_center_view, loanTerms);
            loanTermAdapter.setDropDownViewResource(R.layout.shared_dropdown_item);
            loanTermSpinner.setAdapter(loanTermAdapter);

            tradeInStatuses = new String[]{"", getString(R.string.own), getString(R.string.owe)};
            ArrayAdapter tradeInStatusAdapter = new ArrayAdapter(this,
                    R.layout.shared_spinner_center_view, tradeInStatuses);
            tradeInStatusAdapter.setDropDownViewResource(R.layout.shared_dropdown_item);
            tradeInStatusSpinner.setAdapter(tradeInStatusAdapter);

            // The list comes from resources. The simple_credit_form send check treats position 0
            // as no state chosen.
            states = getResources().getStringArray(R.array.states);
            ArrayAdapter stateAdapter = new ArrayAdapter(this,
                    R.layout.shared_spinner_center_view, states);
            stateAdapter.setDropDownViewResource(R.layout.shared_dropdown_item);
            stateSpinner.setAdapter(stateAdapter);

            tradeInStatusSpinner.setOnItemSelectedListener(new PaymentTypeSelectedListener(this));

            // The list view is placed inside the dialog before the dialog is created. The dialog
            // is only built here and is not shown by this method.
            serviceTypeList = new ListView(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Choose Service Type");
            ArrayAdapter serviceTypeAdapter = new ArrayAdapter(context,
                    R.layout.shared_dropdown_item, getServiceTypes());
            serviceTypeList.setAdapter(serviceTypeAdapter);

            builder.setView(serviceTypeList);
            serviceTypeDialog = builder.create();

            // The service selector gets a click listener only outside the main department; the
            // list's item listener is attached in every case.
            if (!isMainDept) {
                serviceSelector.setOnClickListener(new MailButtonClickListener(this));
            }
            serviceTypeList.setOnItemClickListener(new LocationItemClickListener2(this));

            // Vehicles are loaded before the per-form branches, because the quote,
            // vehicle_question and test_drive branches may then hide the spinner and the create
            // button that loadVehicles has just configured.
            loadVehicles();

            createIdentityButton.setOnClickListener(new ProfileClickListener(this));

            String lastName = UserPrefs.getLastName(context, "9999");
            // Shows the stored name on the identity button; lastName falls back to "9999" when it
            // is not stored.
            if (firstName != "9999") {
                createIdentityButton.setText(firstName + " " + lastName);
            }

            String advisor = LocationManager2.getSelectedOption(context).getSubtitle();
            serviceAdvisorButton.setText(advisor);

            // Each branch sets analyticsCategory, which every later trackEvent call uses. A type
            // matching no branch leaves it null and keeps the full layout as inflated.
            if (typeOfMessage.equalsIgnoreCase("feedback")) {
                analyticsCategory = "feedback_form";
                showLocationIfEnabled();
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                // hideFormFields removes the personal and credit fields. Branches that need some
                // of them, such as referral_form and simple_credit_form, turn those back on after
                // the call.
                hideFormFields();

            } else if (typeOfMessage.equalsIgnoreCase("quote") || typeOfMessage.equalsIgnoreCase("vehicle_question")) {
                if (typeOfMessage.equalsIgnoreCase("vehicle_question")) {
                    analyticsCategory = "vehicle_question_form";
                } else if (typeOfMessage.equalsIgnoreCase("quote")) {
                    analyticsCategory = "quote_form";
                }
                locationLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                hideFormFields();

                if (typeOfMessage.equalsIgnoreCase("vehicle_question") || typeOfMessage.equalsIgnoreCase("quote")) {
                    // These forms expect the chosen inventory item in the "nChosenVehicle" extra;
                    // without it chosenVehicle is null and the make check below throws.
                    Inventory chosenVehicle = getIntent().getParcelableExtra("nChosenVehicle");

                    EditText editText = (EditText) findViewById(R.id.messageCommentsEditText);
                    if (typeOfMessage.equalsIgnoreCase("vehicle_question")) {
                        editText.setText(R.string.i_have_a_question_about_this_vehicle);
                        // Puts the cursor after the pre-filled question text so the user continues
                        // typing from the end.
                        editText.setSelection(editText.getText().length());
                    }

                    // When the inventory item has a make, the vehicle picker and create button are
                    // replaced by a fixed "year make model" label.
                    if (chosenVehicle.make != null) {
                        vehicleSpinner.setVisibility(View.GONE);
                        createVehicleButton.setVisibility(View.GONE);
                        TextView vehicleText = (TextView) findViewById(R.id.messageVehicleText);
                        vehicleText.setVisibility(View.VISIBLE);
                        vehicleText.setText(chosenVehicle.year + " " + chosenVehicle.make + " " + chosenVehicle.model);
                    }
                }

            } else if (typeOfMessage.equalsIgnoreCase("schedule_service")) {
                analyticsCategory = "schedule_service_guide";
                showLocationIfEnabled();
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                hideFormFields();

                // Outside the main department, the service row reappears only when the main
                // department lists more than one service. For example, "Oil,Tires" shows it, while
                // "Oil" alone leaves it hidden.
                if (!isMainDept) {
                    String serviceTypes = ConfigXmlReader.getMainDepartment(context).services;
                    if (serviceTypes.contains(",")) {
                        serviceLayout.setVisibility(View.VISIBLE);
                    }
                }

            } else if (typeOfMessage.equalsIgnoreCase("simple_quote")) {
                analyticsCategory = "simple_quote_form";
                showLocationIfEnabled();
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                hideFormFields();

            } else if (typeOfMessage.equalsIgnoreCase("order_part")) {
                analyticsCategory = "order_part_form";
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                hideFormFields();
                showLocationIfEnabled();

            } else if (typeOfMessage.equalsIgnoreCase("schedule_estimate")) {
                analyticsCategory = "schedule_estimate_form";
                showLocationIfEnabled();
                serviceLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                hideFormFields();

            } else if (typeOfMessage.equalsIgnoreCase("referral_form")) {
                analyticsCategory = "referral_form";
                showLocationIfEnabled();
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                hideFormFields();

                firstNameLayout.setVisibility(View.VISIBLE);
                lastNameLayout.setVisibility(View.VISIBLE);
                userEmailLayout.setVisibility(View.VISIBLE);
                userPhoneLayout.setVisibility(View.VISIBLE);
                salesRepLayout.setVisibility(View.VISIBLE);

                // The image row is shown and LoadDataTask is started only when the location has a
                // non-empty mdpi image URL.
                String image = LocationManager2.getCurrentLocation(context).getImageUrlMdpi();
                if (image != null && !image.equals("")) {
                    messageImage.setVisibility(View.VISIBLE);
                    new LoadDataTask(this).execute();
                }
            } else if (typeOfMessage.equalsIgnoreCase("simple_credit_form")) {
                analyticsCategory = "simple_credit_form";
                // The simple credit form gathers name, email and postal address on the form
                // itself, so the identity row and comments are hidden. The name and email are
                // pre-filled from stored preferences, with "" as the default.
                identityLayout.setVisibility(View.GONE);
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                commentsLayout.setVisibility(View.GONE);
                hideFormFields();

                firstNameLayout.setVisibility(View.VISIBLE);
                lastNameLayout.setVisibility(View.VISIBLE);
                userEmailLayout.setVisibility(View.VISIBLE);
                streetAddressLayout.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.VISIBLE);
                stateLayout.setVisibility(View.VISIBLE);
                zipCodeLayout.setVisibility(View.VISIBLE);

                firstNameEditText.setText(UserPrefs.getFirstName(context, ""));
                lastNameEditText.setText(UserPrefs.getLastName(context, ""));
                userEmailEditText.setText(UserPrefs.getEmail(context, ""));
            } else if (typeOfMessage.equalsIgnoreCase("credit_form")) {
                // Unlike the other branches, credit_form does not call hideFormFields, so its
                // applicant and loan sections stay visible and only the optional extras are
                // collapsed.
                analyticsCategory = "credit_form";
                showLocationIfEnabled();
                identityLayout.setVisibility(View.GONE);
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                commentsLayout.setVisibility(View.GONE);
                dateTimeLayout.setVisibility(View.GONE);

                firstNameEditText.setText(UserPrefs.getFirstName(context, ""));
                lastNameEditText.setText(UserPrefs.getLastName(context, ""));
                userEmailEditText.setText(UserPrefs.getEmail(context, ""));
                userPhoneEditText.setText(UserPrefs.getPhone(context, ""));

                // showingMoreFields was reset to false at the start of onCreate, so this always
                // collapses the optional fields on creation.
                if (!showingMoreFields) {
                    hideMoreFields();
                }
            } else if (typeOfMessage.equalsIgnoreCase("express_pickup")) {
                analyticsCategory = "express_pickup_form";
                // The advisor row is shown only when there is more than one option to choose from;
                // its label is the selected option's subtitle.
                if (LocationManager2.getAvailableOptions(context).size() <= 1) {
                    serviceAdvisorLayout.setVisibility(View.GONE);
                } else {
                    String advisor1 = LocationManager2.getSelectedOption(context).getSubtitle();
                    serviceAdvisorButton.setText(advisor1);
                }
                showLocationIfEnabled();
                vehicleLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                hideFormFields();
            } else if (typeOfMessage.equalsIgnoreCase("test_drive")) {
                analyticsCategory = "test_drive_form";
                // test_drive always expects the "nChosenVehicle" extra and shows the vehicle as a
                // fixed label, with no picker.
                Inventory chosenVehicle = getIntent().getParcelableExtra("nChosenVehicle");

                vehicleSpinner.setVisibility(View.GONE);
                createVehicleButton.setVisibility(View.GONE);
                identityLayout.setVisibility(View.VISIBLE);

                TextView vehicleText = (TextView) findViewById(R.id.messageVehicleText);
                vehicleText.setVisibility(View.VISIBLE);
                vehicleText.setText(chosenVehicle.year + " " + chosenVehicle.make + " " + chosenVehicle.model);
                serviceLayout.setVisibility(View.GONE);
                serviceAdvisorLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
                makeLayout.setVisibility(View.GONE);
                modelLayout.setVisibility(View.GONE);
                partLayout.setVisibility(View.GONE);
                damageLayout.setVisibility(View.GONE);
                hideFormFields();
            }
        } else {
            // No stored identity: IdentityActivity is opened with enough extras to reopen the
            // requested form. The four named types then finish this activity; any other type
            // leaves it running underneath. The bottom-navigation setup after this block runs in
            // both cases.
            Intent intent = new Intent(this, IdentityActivity.class);

            if (typeOfMessage.equals("test_drive")) {
                intent.putExtra("typeOfMessage", "test_drive");
                intent.putExtra("deptId", getIntent().getStringExtra("deptId"));
                intent.putExtra("isMainDept", getIntent().getBooleanExtra("isMainDept", false));
                intent.putExtra("actionBarTitle", "Test Drive");
                // The cast makes the call use the Parcelable overload of putExtra, because
                // getParcelableExtra returns a generic type.
                intent.putExtra("nChosenVehicle", (Parcelable) getIntent().getParcelableExtra("nChosenVehicle"));
                startActivityForResult(intent, 0);
                finish();
            } else if (typeOfMessage.equals("credit_form")) {
                intent.putExtra("typeOfMessage", "credit_form");
                intent.putExtra("isMainDept", true);
                intent.putExtra("nChosenVehicle", (Parcelable) getIntent().getParcelableExtra("nChosenVehicle"));
                intent.putExtra("actionBarTitle", "Finance Request");
                startActivityForResult(intent, 0);
                finish();
            } else if (typeOfMessage.equals("referral_form")) {
                intent.putExtra("typeOfMessage", "referral_form");
                intent.putExtra("isMainDept", true);
                intent.putExtra("actionBarTitle", "Referral Program");
                startActivityForResult(intent, 0);
                finish();
            } else if (typeOfMessage.equals("express_pickup")) {
                intent.putExtra("typeOfMessage", "express_pickup");
                intent.putExtra("isMainDept", true);
                intent.putExtra("actionBarTitle", "Express Pickup");
                startActivityForResult(intent, 0);
                finish();
            } else {
                intent.putExtra("typeOfMessage", typeOfMessage);
                startActivityForResult(intent, 0);
            }
        }

        // Styles the bottom navigation and attaches a scroll behavior through its
        // CoordinatorLayout parameters. The cast throws ClassCastException unless the view's
        // parent is a CoordinatorLayout.
        BottomNavigationView bNV = (BottomNavigationView) findViewById(R.id.NavigationBar);
        BottomNavigationHelper.styleBottomNavigation(this, bNV);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) bNV.getLayoutParams();
        lp.setBehavior(new BottomNavigationViewBehavior());

    }

    @Override
    protected void onResume() {
        // Runs on every return to this activity, for example from IdentityActivity or the advisor
        // screen, so the identity and advisor labels show the latest stored values.
        String firstName = UserPrefs.getFirstName(context, "9999");
        String lastName = UserPrefs.getLastName(context, "9999");
        String advisor = LocationManager2.getSelectedOption(context).getSubtitle();

        if (firstName != "9999") {
            createIdentityButton.setText(firstName + " " + lastName);
            serviceAdvisorButton.setText(advisor);
        }

        // With more than one advisor option, the button shows the current selection whether or not
        // a name is stored.
        if (LocationManager2.getAvailableOptions(context).size() > 1) {
            serviceAdvisorButton.setText(advisor);
        }

        String currentLocation = ConfigStore.getLocationMode(context);

        // Only the "default_location" mode writes a name onto the location button; any other mode
        // leaves the button's text unchanged.
        if (currentLocation.equals("default_location")) {
            locationSelectorButton.setText(LocationManager2.getDefaultLocation(context).name);
        }
        super.onResume();
    }

    /**
     * Reads the saved vehicles and configures the picker. A store error is printed and leaves
     * vehicles unchanged, which is null on the first call.
     */
    private void loadVehicles() {
        vehicleStore = new VehicleStore(this);
        try {
            vehicleStore.open();
            vehicles = (ArrayList) vehicleStore.getVehicles();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With at least one vehicle, the spinner lists their labels in store order and the create
        // button is hidden. With none, the spinner is hidden, and onOptionsItemSelected treats a
        // hidden spinner as having no vehicle.
        if (vehicles != null && vehicles.size() != 0) {
            final List<String> spinnerArray = new ArrayList<>();
            for (Vehicle v : (ArrayList<Vehicle>) vehicles) {
                spinnerArray.add(v.getLabel());
            }

            ArrayAdapter adapter = new ArrayAdapter(
                    MailActivity.this, R.layout.shared_spinner_center_view, spinnerArray);
            adapter.setDropDownViewResource(R.layout.shared_dropdown_item);
            vehicleSpinner.setAdapter(adapter);

            // The listener is attached only when there are entries to select.
            vehicleSpinner.setOnItemSelectedListener(new VehicleSelectedListener(this));
            createVehicleButton.setVisibility(View.GONE);

        } else {
            vehicleSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_email, menu);
        return true;
    }

    /**
     * Home goes back to the tab screen: tab 0 for feedback and tab 1 for quote, vehicle_question
     * and express_pickup. Every other type just finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                Intent intent = new Intent(this, ActionBarTabs.class);
                if (typeOfMessage.equals("feedback")) {
                    intent.putExtra("tab", 0);
                    startActivityForResult(intent, 0);
                } else if (typeOfMessage.equals("quote") || typeOfMessage.equals("vehicle_question")) {
                    intent.putExtra("tab", 1);
                    startActivityForResult(intent, 0);
                } else if (typeOfMessage.equals("quote") || typeOfMessage.equals("express_pickup")) {
                    intent.putExtra("tab", 1);
                    startActivityForResult(intent, 0);
                } else {
                    finish();
                }
                break;
            }

            case R.id.menu_send: {
                // For schedule_service, the order is an unset date/time first, then a missing
                // vehicle, then a choice between sending to the dealer and only saving to service
                // history. In this method, this form does not call submitForm directly.
                if (typeOfMessage.equalsIgnoreCase("schedule_service")) {
                    if (dateTimeButton.getText().toString().equals(dateTimePlaceholder)) {
                        String toastMessage = getString(R.string.please_choose_a_date_time_for_the_service);
                        CharSequence text = toastMessage;
                        int duration = Toast.LENGTH_LONG;

                        Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                        toast.show();
                    } else if (vehicleSpinner.getVisibility() == View.GONE) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(R.string.please_create_a_vehicle)
                                .setNegativeButton(R.string.ok,
                                        new MailDialogCancelListener(this)
                                );
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                        builder2.setMessage(R.string.send_this_to_the_dealer_and_save_select_no_to_only_save_this_as_a_service_history_)
                                .setCancelable(true)
                                .setNegativeButton("No, save only as history",
                                        new ServiceHistoryOpenListener(this)
                                )
                                .setPositiveButton(R.string.yes_send_to_dealer,
                                        new ServiceHistorySaveListener(this)
                                );
                        AlertDialog dialog2 = builder2.create();
                        dialog2.show();
                    }
                } else if (typeOfMessage.equalsIgnoreCase("credit_form")) {
                    // An unchanged birth-date button label means no birth date has been picked.
                    // The name, email and phone checks then run in order; the first failure shows
                    // an alert and focuses that field, and only a fully passing form reaches
                    // submitForm.
                    if (birthDateButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.setDateOfBirth))) {
                        AlertDialog.Builder builder3 = new AlertDialog.Builder(context);
                        builder3.setTitle("Need More Information");
                        builder3.setMessage("Please fill in your date of birth.")
                                .setCancelable(true)
                                .setNegativeButton(R.string.ok,
                                        new DateDialogCancelListener(this)
                                );
                        AlertDialog dialog3 = builder3.create();
                        dialog3.show();
                    } else if (firstNameEditText.getText().toString().equalsIgnoreCase("")) {
                        DialogHelper.showAlert(this, getString(R.string.missing_required_field),
                                getString(R.string.first_name_cannot_be_blank));
                        firstNameEditText.requestFocus();
                    } else if (lastNameEditText.getText().toString().equalsIgnoreCase("")) {
                        DialogHelper.showAlert(this, getString(R.string.missing_required_field),
                                getString(R.string.last_name_cannot_be_blank));
                        lastNameEditText.requestFocus();
                    } else if (userEmailEditText.getText().toString().equalsIgnoreCase("")) {
                        DialogHelper.showAlert(this, getString(R.string.missing_required_field),
                                getString(R.string.email_cannot_be_blank));
                        userEmailEditText.requestFocus();
                    } else if (userPhoneEditText.getText().toString().equalsIgnoreCase("")) {
                        DialogHelper.showAlert(this, getString(R.string.missing_required_field),
                                getString(R.string.phone_number_cannot_be_blank));
                        userPhoneEditText.requestFocus();
                    } else {
                        submitForm();
                    }
                } else if (typeOfMessage.equalsIgnoreCase("simple_credit_form")) {
                    // Same pattern for the simple form, which checks name, street, city, state and
                    // zip in that order. A state spinner at position 0 counts as blank.
                    if (firstNameEditText.getText().toString().equalsIgnoreCase("")) {
                        DialogHelper.showAlert(this, getString(R.string.missing_required_field),
                                getString(R.string.first_name_cannot_be_blank));
                        firstNameEditText.requestFocus();
                    } else if (lastNameEditText.getText().toString().equalsIgnoreCase("")) {
                        DialogHelper.showAlert(this, getString(R.string.missing_required_field),
                                getString(R.string.last_name_cannot_be_blank));
                        lastNameEditText.requestFocus();
                    } else if (streetAddressEditText.getText().toString().equalsIgnoreCase("")) {
                        DialogHelper.showAlert(this, getString(R.string.missing_required_field),
                                getString(R.string.address_cannot_be_blank));
                        streetAddressEditText.requestFocus();
                    } else if (cityEditText.getText().toString().equalsIgnoreCase("")) {
                        DialogHelper.showAlert(this, getString(R.string.missing_required_field),
                                getString(R.string.city_cannot_be_blank));
                        cityEditText.requestFocus();
                    } else if (stateSpinner.getSelectedItemPosition() == 0) {
                        DialogHelper.showAlert(this, getString(R.string.missing_required_field),
                                getString(R.string.state_cannot_be_blank));
                        stateSpinner.requestFocus();
                    } else if (zipCodeEditText.getText().toString().equalsIgnoreCase("")) {
                        DialogHelper.showAlert(this, getString(R.string.missing_required_field),
                                getString(R.string.zip_code_cannot_be_blank));
                        zipCodeEditText.requestFocus();
                    } else {
                        submitForm();
                    }
                } else {
                    // Every other form type skips field checks here and relies only on the checks
                    // inside submitForm.
                    submitForm();
                }
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits the main department's service list on commas. For example, "Oil Change,Tires" gives
     * two entries, and a null or empty value gives an empty list. String.split drops trailing
     * empty pieces but keeps inner ones, so "a,,b" gives an empty middle entry.
     */
    final ArrayList getServiceTypes() {
        String serviceTypes = ConfigXmlReader.getMainDepartment(context).services;
        ArrayList serviceTypesList = null;
        if (serviceTypes != null && !serviceTypes.equalsIgnoreCase("")) {
            serviceTypeArray = serviceTypes.split("[,]");
            serviceTypesList = new ArrayList(serviceTypeArray.length);
            for (String service : serviceTypeArray) {
                serviceTypesList.add(service);
            }
        } else {
            serviceTypesList = new ArrayList();
        }

        return serviceTypesList;
    }


    /**
     * The location row is shown only when the app is configured for more than one location.
     */
    private void showLocationIfEnabled() {
        if (ConfigStore.isMultiLocation(context)) {
            locationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the personal and credit field groups, including the more-fields toggle, and ends with
     * hideMoreFields so the optional credit fields are hidden as well.
     */
    private void hideFormFields() {
        firstNameLayout.setVisibility(View.GONE);
        lastNameLayout.setVisibility(View.GONE);
        userEmailLayout.setVisibility(View.GONE);
        userPhoneLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        birthDateLayout.setVisibility(View.GONE);
        resTypeLayout.setVisibility(View.GONE);
        yearsAtResLayout.setVisibility(View.GONE);
        downPaymentLayout.setVisibility(View.GONE);
        coApplicantLayout.setVisibility(View.GONE);
        tradeInLayout.setVisibility(View.GONE);
        applicantInfoLayout.setVisibility(View.GONE);
        loanInfoLayout.setVisibility(View.GONE);
        moreFieldsLayout.setVisibility(View.GONE);
        hideMoreFields();
    }

    /**
     * Also called from toggleMoreFields and from the credit_form branch, so this list must stay
     * the same as the one toggleMoreFields makes visible.
     */
    final void hideMoreFields() {
        resMonthlyPaymentLayout.setVisibility(View.GONE);
        loanTermLayout.setVisibility(View.GONE);
        desiredPaymentLayout.setVisibility(View.GONE);
        tradeInStatusLayout.setVisibility(View.GONE);
        tradeInAmountLayout.setVisibility(View.GONE);
        employerLayout.setVisibility(View.GONE);
        occupationLayout.setVisibility(View.GONE);
        monthlySalaryLayout.setVisibility(View.GONE);
        timeOnJobLayout.setVisibility(View.GONE);
        businessPhoneLayout.setVisibility(View.GONE);
        businessAddressLayout.setVisibility(View.GONE);
        otherIncomeSourceLayout.setVisibility(View.GONE);
        otherIncomeAmtLayout.setVisibility(View.GONE);
        employerInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Runs the last checks and then starts SendMessageTask. A visible date row with the
     * placeholder text still showing stops the send with a dialog.
     */
    final void submitForm() {
        boolean valid = true;

        if (dateTimeLayout.getVisibility() == View.VISIBLE && dateTimeButton.getText().toString().equalsIgnoreCase(dateTimePlaceholder)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.need_additional_data);
            builder.setMessage(R.string.please_enter_a_date)
                    .setCancelable(true)
                    .setNegativeButton(R.string.ok,
                            new ClearFieldDialogListener(this)
                    );
            AlertDialog dialog = builder.create();
            dialog.show();
            valid = false;
        }

        if (valid) {
            // With several locations, a stored selection of -1, the default meaning none, stops
            // the send with an alert. Single-location setups skip this check.
            if (ConfigStore.isMultiLocation(context)) {
                int userLocationId = UserPrefs.getLocationSelected(context, -1);
                if (userLocationId == -1) {
                    DialogHelper.showAlert(context, "Location Error", "Please select a Location");
                    valid = false;
                }
            }

            if (valid) {
                new SendMessageTask(this).execute();
            }
        }
    }

    /**
     * Requests appcenter + "/is_server_online" and reports true only when the whole body is
     * exactly "yes". The "\A" delimiter makes the Scanner read the entire stream as a single
     * token. Any IOException gives false. The call blocks on the network, so Android rejects it on
     * the main thread.
     */
    final boolean isServerOnline() {
        boolean isOnline = false;
        try {
            URL httpServer = new URL(context.getString(R.string.appcenter) + "/is_server_online");
            InputStream stream = (InputStream) httpServer.getContent();
            Scanner scanner = new Scanner(stream).useDelimiter("\\A");
            try {
                String result = scanner.hasNext() ? scanner.next() : "";
                if (result.equals("yes")) {
                    isOnline = true;
                } else {
                    isOnline = false;
                }
            } finally {
                // Closing the Scanner also closes the underlying stream.
                scanner.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isOnline;
    }

    /**
     * Builds the form's fields into an ordered map and posts them to the received-messages URL,
     * returning the response body or an error message.
     */
    public final String sendMessage() {
        String requestReply = "";

        LinkedHashMap params = new LinkedHashMap();
        params.put("bundle_identifier", getString(R.string.bundle_id));

        String locationId;

        // With several locations, the preferred location wins unless it is the 9999 value that
        // marks none, in which case the selected location is used. getNameById then turns the id
        // into the value sent as "location_id".
        if (ConfigStore.isMultiLocation(context)) {
            int userLocationId = UserPrefs.getPreferredLocation(context);

            if (userLocationId != 9999) {
                locationId = String.valueOf(userLocationId);
            } else {
                locationId = String.valueOf(UserPrefs.getLocationSelected(context));
            }
        } else {
            locationId = String.valueOf(UserPrefs.getLocationSelected(context));
        }

        locationId = LocationManager2.getNameById(context, locationId);
        params.put("location_id", locationId);

        params.put("message_type", typeOfMessage);

        String vehicleDetails = "";

        // The credit forms send the identity typed on the form. All other forms send the stored
        // identity, with "n/a" for a missing email or phone, and the stored contact preference
        // mapped through contactMethods.
        if (typeOfMessage.equalsIgnoreCase("credit_form")) {
            params.put("first_name", firstNameEditText.getText().toString());
            params.put("last_name", lastNameEditText.getText().toString());
            params.put("email_address", userEmailEditText.getText().toString());
            params.put("phone_number", userPhoneEditText.getText().toString());

        } else if (typeOfMessage.equalsIgnoreCase("simple_credit_form")) {
            params.put("first_name", firstNameEditText.getText().toString());
            params.put("last_name", lastNameEditText.getText().toString());
            params.put("email_address", userEmailEditText.getText().toString());
            params.put("address", streetAddressEditText.getText().toString());
            params.put("city", cityEditText.getText().toString());
            params.put("state", states[stateSpinner.getSelectedItemPosition()]);
            params.put("zip_code", zipCodeEditText.getText().toString());
        } else {
            params.put("first_name", UserPrefs.getFirstName(context));
            params.put("last_name", UserPrefs.getLastName(context));
            params.put("email_address", UserPrefs.getEmail(context, "n/a"));
            params.put("phone_number", UserPrefs.getPhone(context, "n/a"));
            params.put("preferred_contact_method", contactMethods[UserPrefs.getContactPreference(context)]);
        }

            String comment;

            // Quotes carrying an "offerLogixDeal" extra append a deal summary formatted as US
            // currency. For example, a purchase price of "25000" becomes "$25,000.00" and a term
            // of 60 reads "60 months".
            if (typeOfMessage.equalsIgnoreCase("quote")) {
                comment = commentsEditText.getText().toString();

                OfferLogixDeal deal = (OfferLogixDeal) getIntent().getParcelableExtra("offerLogixDeal");

                if (deal != null) {
                    NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);

                    comment += "\n\nProgram: " + deal.getProgram() + "\n";
                    comment += "Purchase Price: " + formatter.format(Double.parseDouble(deal.getPurchasePrice())) + "\n";
                    comment += "Monthly Payment: " + formatter.format(Double.parseDouble(deal.getPayment())) + "\n";
                    comment += "Term: " + deal.getTerm() + " months";
                }
            } else {
                comment = commentsEditText.getText().toString();
            }

            params.put("comment", comment);

            // The chosen inventory item is added for quote and vehicle_question, and for
            // credit_form, test_drive and simple_credit_form only when the extra is present.
            if (typeOfMessage.equalsIgnoreCase("quote") || typeOfMessage.equalsIgnoreCase("vehicle_question")
                    || ((typeOfMessage.equalsIgnoreCase("credit_form") || typeOfMessage.equalsIgnoreCase("test_drive") || typeOfMessage.equalsIgnoreCase("simple_credit_form"))
                    && getIntent().getParcelableExtra("nChosenVehicle") != null)) {
                Inventory chosenVehicle = getIntent().getParcelableExtra("nChosenVehicle");

                String locationIdentifier = chosenVehicle.locationCode;

                List<AppConfig> storeLocations = LocationManager2.getLocations(context);

                // Finds the store whose code matches the vehicle's location code. With no match,
                // index stays 0 and the first location is used.
                int index = 0;
                for (int i = 0; i < storeLocations.size(); i++) {
                    AppConfig store = storeLocations.get(i);
                    if (store.code.equalsIgnoreCase(locationIdentifier)) {
                        index = i;
                        break;
                    }
                }

                // vehicleDetails becomes the analytics label suffix. For example, stock "A12" and
                // year "2019" with no VIN give "/stock_no=A12/year=2019", so the event action
                // reads "send/stock_no=A12/year=2019".
                if (chosenVehicle.stockNumber != null && chosenVehicle.stockNumber.length() > 0) {
                    vehicleDetails += "/stock_no=" + chosenVehicle.stockNumber;
                }

                if (chosenVehicle.vin != null && chosenVehicle.vin.length() > 0) {
                    vehicleDetails += "/vin_no=" + chosenVehicle.vin;
                }

                if (chosenVehicle.year != null && chosenVehicle.year.length() > 0) {
                    vehicleDetails += "/year=" + chosenVehicle.year;
                }

                if (chosenVehicle.make != null && chosenVehicle.make.length() > 0) {
                    vehicleDetails += "/make=" + chosenVehicle.make;
                }

                if (chosenVehicle.model != null && chosenVehicle.model.length() > 0) {
                    vehicleDetails += "/model=" + chosenVehicle.model;
                }

                // put replaces the "location_id" value set earlier with the vehicle's store; a
                // LinkedHashMap keeps the key at its original position.
                params.put("location_id", LocationManager2.getNameById(context, storeLocations.get(index).id));

                params.put("vehicle_stock", chosenVehicle.stockNumber);
                params.put("vehicle_vin", chosenVehicle.vin);
                params.put("vehicle_year", chosenVehicle.year);
                params.put("vehicle_make", chosenVehicle.make);
                params.put("vehicle_model", chosenVehicle.model);
                params.put("vehicle_mileage", chosenVehicle.mileage);
                params.put("vehicle_price", chosenVehicle.salePrice);
            }

            // Department forms send a department id, falling back to the main department's id when
            // the "deptId" extra is missing or empty.
            if (!isMainDept) {
                String deptId = getIntent().getStringExtra("deptId");

                if (deptId == null || deptId.equalsIgnoreCase("")) {
                    deptId = ConfigXmlReader.getMainDepartment(getBaseContext()).id;
                }
                params.put("department_id", deptId);
            }

            if (typeOfMessage.equalsIgnoreCase("schedule_service")) {
                // addVehicleFields reads the spinner's selected position with no range check.
                params = addVehicleFields(params);

                params.put("service_type", serviceEditText.getText().toString());
                params.put("requested_datetime", dateTimeButton.getText().toString());
            } else if (typeOfMessage.equals("simple_quote")) {
                params.put("vehicle_year", yearEditText.getText().toString());
                params.put("vehicle_make", makeEditText.getText().toString());
                params.put("vehicle_model", modelEditText.getText().toString());
            } else if (typeOfMessage.equals("order_part")) {
                params.put("partNumber", partEditText.getText().toString());
            } else if (typeOfMessage.equals("schedule_estimate")) {
                // getSelectedItemPosition returns -1 when nothing is selected, and vehicles may be
                // null, so the vehicle fields are added only for a position inside the list.
                if (vehicles != null && vehicleSpinner.getSelectedItemPosition() >= 0
                        && vehicleSpinner.getSelectedItemPosition() < vehicles.size()) {
                    params = addVehicleFields(params);
                }

                params.put("damage_description", damageEditText.getText().toString());
                params.put("requested_datetime", dateTimeButton.getText().toString());
            } else if (typeOfMessage.equals("express_pickup")) {
                params.put("requested_datetime", dateTimeButton.getText().toString());

                String advisorId = LocationManager2.getSelectedOption(context).getTitle();

                // An advisor title of "0" is sent as an empty advisor id.
                if (advisorId.equalsIgnoreCase("0")) {
                    advisorId = "";
                }

                params.put("advisor_id", advisorId);
            } else if (typeOfMessage.equals("test_drive")) {
                params.put("requested_datetime", dateTimeButton.getText().toString());
                params.put("requested_datetime", dateTimeButton.getText().toString());
            } else if (typeOfMessage.equals("credit_form")) {
                // Joins only the parts that are present. For example, "1 Main", "Springfield",
                // "IL", "62701" give "1 Main, Springfield, IL 62701". City and zip alone give
                // "Springfield 62701", and a street alone gives "1 Main " with a trailing space.
                String address = "";

                if (!homeStreet.equalsIgnoreCase("")) {
                    address += homeStreet;
                    if (homeCity.equalsIgnoreCase("") && homeState.equalsIgnoreCase("")) {
                        address += " ";
                    } else {
                        address += ", ";
                    }
                }

                if (!homeCity.equalsIgnoreCase("")) {
                    address += homeCity;
                    if (!homeState.equalsIgnoreCase("")) {
                        address += ", ";
                    } else {
                        address += " ";
                    }
                }

                if (!homeState.equalsIgnoreCase("")) {
                    address += homeState;
                    if (!homeZip.equalsIgnoreCase("")) {
                        address += " ";
                    }
                }

                if (!homeZip.equalsIgnoreCase("")) {
                    address += homeZip;
                }

                params.put("home_address", address);
                // The button text is reformatted from the MM/dd/yyyy form to a long month name;
                // text that does not parse is sent unchanged.
                params.put("birth_date", formatBirthDate(birthDateButton.getText().toString()));
                // Spinner positions are mapped back through the arrays built in onCreate, so
                // position 0 sends "".
                params.put("residence_type", residenceTypes[resTypeSpinner.getSelectedItemPosition()]);

                // Combines the two inputs. For example, 3 and 6 give "3 years, 6 months", 6 months
                // alone gives "6 months", and two blanks give "".
                String yearsAtResidence = "";

                if (!yearsAtResEditText.getText().toString().equalsIgnoreCase("")) {
                    yearsAtResidence += yearsAtResEditText.getText().toString() + " years";
                    if (!monthsAtResEditText.getText().toString().equalsIgnoreCase("")) {
                        yearsAtResidence += ", ";
                    }
                }

                if (!monthsAtResEditText.getText().toString().equalsIgnoreCase("")) {
                    yearsAtResidence += monthsAtResEditText.getText().toString() + " months";
                }

                params.put("years_at_residence", yearsAtResidence);
                params.put("down_payment", downPaymentEditText.getText().toString());
                params.put("co_applicant", yesNoOptions[coApplicantSpinner.getSelectedItemPosition()]);
                params.put("trade_in", yesNoOptions[tradeInSpinner.getSelectedItemPosition()]);
                params.put("residence_payment", resMonthlyPaymentEditText.getText().toString());
                params.put("loan_term", loanTerms[loanTermSpinner.getSelectedItemPosition()]);
                params.put("desired_payment", desiredPaymentEditText.getText().toString());
                params.put("trade_in_status", tradeInStatuses[tradeInStatusSpinner.getSelectedItemPosition()]);
                params.put("trade_in_amount", tradeInAmountEditText.getText().toString());

                params.put("employer", employerEditText.getText().toString());
                params.put("occupation", occupationEditText.getText().toString());
                params.put("monthly_salary", monthlySalaryEditText.getText().toString());

                String timeOnJob = "";

                if (!timeOnJobYearsEditText.getText().toString().equalsIgnoreCase("")) {
                    timeOnJob += timeOnJobYearsEditText.getText().toString() + " years";
                    if (!timeOnJobMonthsEditText.getText().toString().equalsIgnoreCase("")) {
                        timeOnJob += ", ";
                    }
                }

                if (!timeOnJobMonthsEditText.getText().toString().equalsIgnoreCase("")) {
                    timeOnJob += timeOnJobMonthsEditText.getText().toString() + " months";
                }

                params.put("time_on_job", timeOnJob);
                params.put("business_phone", businessPhoneEditText.getText().toString());

                // Same joining rules as the home address, applied to the parts returned for
                // request code 101.
                String businessAddress = "";

                if (!businessStreet.equalsIgnoreCase("")) {
                    businessAddress += businessStreet;
                    if (businessCity.equalsIgnoreCase("") && businessState.equalsIgnoreCase("")) {
                        businessAddress += " ";
                    } else {
                        businessAddress += ", ";
                    }
                }

                if (!businessCity.equalsIgnoreCase("")) {
                    businessAddress += businessCity;
                    if (!businessState.equalsIgnoreCase("")) {
                        businessAddress += ", ";
                    } else {
                        businessAddress += " ";
                    }
                }

                if (!businessState.equalsIgnoreCase("")) {
                    businessAddress += businessState;
                    if (!businessZip.equalsIgnoreCase("")) {
                        businessAddress += " ";
                    }
                }

                if (!businessZip.equalsIgnoreCase("")) {
                    businessAddress += businessZip;
                }

                params.put("business_address", businessAddress);
                params.put("other_income_source", otherIncomeSourceEditText.getText().toString());
                params.put("other_income_amount", otherIncomeAmtEditText.getText().toString());


            } else if (typeOfMessage.equals("referral_form")) {
                // On the referral form, the name, email and phone fields describe the referred
                // person; the sender's identity has already been added from stored preferences.
                params.put("referral_email", userEmailEditText.getText().toString());
                params.put("referral_name", firstNameEditText.getText().toString() + " " + lastNameEditText.getText().toString());
                params.put("referral_phone_number", userPhoneEditText.getText().toString());
                params.put("sales_representative", salesRepEditText.getText().toString());
            }

            params.put("platform_type", "Android");

            // The event is logged before the request, so it is recorded even if the post fails.
            Analytics.trackEvent(context, analyticsCategory, "button_press", "send" + vehicleDetails);

            String url = ApiUrls.getReceivedMessagesUrl(context);

            // Any exception is turned into its message, which may be null, so callers receive
            // either the response body or error text instead of an exception.
            try {
                requestReply = new HttpRequest(url).setPostMethod().writeParams(params).readBody();
            } catch (Exception e) {
                requestReply = e.getMessage();
            }
        return requestReply;
    }

    /**
     * Reads the Vehicle at the spinner's selected position and maps getEngine to "vehicle_vin",
     * getBodyStyle to "vehicle_year", getDrivetrain to "vehicle_make" and getOwner to
     * "vehicle_model". An empty getEngine value is sent as "N/A", because matches("") is true only
     * for the empty string.
     */
    private LinkedHashMap addVehicleFields(LinkedHashMap params) {
        if (!((Vehicle) vehicles.get(vehicleSpinner.getSelectedItemPosition())).getEngine().matches(""))
            params.put("vehicle_vin", ((Vehicle) vehicles.get(vehicleSpinner.getSelectedItemPosition())).getEngine());
        else params.put("vehicle_vin", "N/A");
        params.put("vehicle_year", ((Vehicle) vehicles.get(vehicleSpinner.getSelectedItemPosition())).getBodyStyle());
        params.put("vehicle_make", ((Vehicle) vehicles.get(vehicleSpinner.getSelectedItemPosition())).getDrivetrain());
        params.put("vehicle_model", ((Vehicle) vehicles.get(vehicleSpinner.getSelectedItemPosition())).getOwner());
        return params;
    }

    /**
     * The public (View) signature is the form Android requires for an android:onClick handler in
     * layout XML.
     */
    public void setDateTime(View view) {
        showDatePickerDialog(view);
    }

    /**
     * Opens AddressActivity pre-filled with the stored home address; request code 100 routes the
     * result to the home-address case of onActivityResult.
     */
    public void setAddress(View view) {
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("address", homeStreet);
        intent.putExtra("city", homeCity);
        intent.putExtra("state", homeState);
        intent.putExtra("zip", homeZip);
        startActivityForResult(intent, 100);
    }

    /**
     * Any result other than RESULT_OK leaves the fields unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Builds "month/day/year h:mm AM/PM" from the returned extras without padding month or
            // day, and uses the month value exactly as returned. For example, month 3, day 9, hour
            // 14 and minute 5 give "3/9/" followed by the year, then " 2:05 PM". The hour and
            // minute conversion matches formatTime.
            case 42:
                if (resultCode == RESULT_OK) {
                    int year = data.getIntExtra("year", 0);
                    int month = data.getIntExtra("month", 0);
                    int day = data.getIntExtra("day", 0);
                    int hour = data.getIntExtra("hour", 0);
                    int minute = data.getIntExtra("minute", 0);

                    String actualTime = month + "/" + day + "/" + year + " ";
                    String AMPM = "AM";

                    if (hour > 12) {
                        hour = hour - 12;
                        AMPM = "PM";
                    } else if (hour == 12) {
                        AMPM = "PM";
                    } else {
                        AMPM = "AM";
                        if (hour == 0) {
                            hour = 12;
                        }
                    }

                    String realMinute;

                    if (minute < 10) {
                        realMinute = "0" + String.valueOf(minute);
                    } else {
                        realMinute = String.valueOf(minute);
                    }

                    actualTime += String.valueOf(hour) + ":" + realMinute + " " + AMPM;

                    dateTimeButton.setText(actualTime);
                }
                break;

            // Re-reads the vehicle store after a vehicle is added, and shows the picker and hides
            // the create button once vehicles are available.
            case 75:
                if (resultCode == RESULT_OK) {
                    loadVehicles();
                    if (vehicles.size() != 0) {
                        vehicleSpinner.setVisibility(View.VISIBLE);
                        createVehicleButton.setVisibility(View.GONE);
                    }
                }
                break;

            // Stores the four home address parts for sendMessage and shows "city, state" on the
            // address button.
            case 100:
                if (resultCode == RESULT_OK) {
                    homeStreet = data.getStringExtra("address");
                    homeCity = data.getStringExtra("city");
                    homeState = data.getStringExtra("state");
                    homeZip = data.getStringExtra("zip");

                    addressButton.setText(homeCity + ", " + homeState);
                }
                break;

            case 101:
                if (resultCode == RESULT_OK) {
                    businessStreet = data.getStringExtra("address");
                    businessCity = data.getStringExtra("city");
                    businessState = data.getStringExtra("state");
                    businessZip = data.getStringExtra("zip");

                    businessAddressButton.setText(businessCity + ", " + businessState);
                }
                break;

            // Only logs that a profile was created; it then falls through to the empty default.
            case 102:
                if (resultCode == RESULT_OK) {
                    Analytics.trackEvent(context, analyticsCategory, "action_result", "profile_created");
                }

            default:
        }
    }

    /**
     * Reformats "MM/dd/yyyy" text to a long US month name, for example "07/04/yyyy" to "July 04,
     * yyyy". Text that does not parse, such as the unchanged button label, is returned as given
     * after the ParseException is printed.
     */
    private static String formatBirthDate(String birthDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();

        try {
            Date date = inputFormat.parse(birthDate);
            cal.setTime(date);
            String newBirthDate = outputFormat.format(cal.getTime());
            return newBirthDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return birthDate;
    }

    public void showDatePickerDialog(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();
        // The cast holds because context is this activity, and AppCompatActivity extends
        // FragmentActivity. The fragment is added under the tag "datePicker".
        newFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "datePicker");
    }

    /**
     * Returns the screen's density in dots per inch, such as 160 or 240, which
     * downloadLocationImage uses to pick an image size.
     */
    final int getScreenDensity() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    @Override
    public void onBackPressed() {
        // Logs the cancel under the current form's category, which is null for a type that matched
        // no branch, before the normal back handling.
        Analytics.trackEvent(context, analyticsCategory, "button_press", "cancel");
        super.onBackPressed();
    }

}
