/*
 * Fills the dealer's credit application and the simpler credit form as a user would, and checks
 * the fields that the local test server receives. Menu navigation leaves an intent on the host
 * activity, and that intent is built into a MailActivity so the form's fields can be driven
 * directly. A send that misses a required value raises a "Missing Required Field" alert, which
 * assertAlert checks. A full send is awaited until the server holds a message and the form is
 * finishing, and assertSent then compares the first received message key by key. The third test
 * runs without a server: it opens the form through ActionDispatcher and checks the show and enable
 * rules and a blocked send.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import dealerserver.DealerServer;

/** The credit application and the simple credit form, from the side menu to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class CreditApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void creditApplicationFromTheMenu_asksForTheBirthDate_thenPostsEveryField() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            // openFromMenu stores the profile first, and the posted first_name, last_name,
            // email_address and phone_number come from it.
            MailActivity form = openFromMenu(new LauncherRun(System.out).toHome(), "Credit Application");
            // Send before the birth date is set: its alert, whose OK opens the picker.
            shadowOf(form).clickMenuItem(R.id.menu_send);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Please fill in your date of birth.", shadowOf(alert).getMessage().toString());
            // The negative button of this alert is the one that brings up the date picker.
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ToolScreens.idle();
            DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
            // DatePicker months count from 0, so 2 is March, and the date is posted as "March 07,
            // 1985".
            picker.updateDate(1985, 2, 7);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ToolScreens.idle();

            // 100 is the request code for the home address; afterwards the button shows only the
            // city and state.
            enterAddress(form, form.addressButton, 100, "14 Quay Street", "Port Ellis", "ME", "04102");
            assertEquals("Port Ellis, ME", form.addressButton.getText().toString());
            // Spinner indexes map to the posted words: residence type 2 is "Rent", co-applicant 2
            // is "No" and trade-in 1 is "Yes".
            form.resTypeSpinner.setSelection(2);
            form.coApplicantSpinner.setSelection(2);
            form.tradeInSpinner.setSelection(1);
            // Years and months are joined into one field: "3" and "4" are posted as "3 years, 4
            // months".
            type(form.yearsAtResEditText, "3", form.monthsAtResEditText, "4", form.downPaymentEditText, "2500");
            // Opens the extra fields, which the third test shows are hidden until then.
            form.moreFieldsLayout.performClick();
            form.loanTermSpinner.setSelection(5);
            // Trade-in status 2 is posted as "Owe" and loan term 5 as "60 months"; idling lets the
            // status change enable the trade-in amount before it is typed.
            form.tradeInStatusSpinner.setSelection(2);
            ToolScreens.idle();
            type(form.tradeInAmountEditText, "6200", form.resMonthlyPaymentEditText, "950", form.desiredPaymentEditText, "380",
                    form.employerEditText, "Ellis Boatworks", form.occupationEditText, "Rigger", form.monthlySalaryEditText, "4100",
                    form.timeOnJobYearsEditText, "6", form.businessPhoneEditText, "555-0190",
                    form.otherIncomeSourceEditText, "Rental", form.otherIncomeAmtEditText, "300");
            // The business address uses request code 101.
            enterAddress(form, form.businessAddressButton, 101, "2 Dock Road", "Port Ellis", "ME", "04103");

            shadowOf(form).clickMenuItem(R.id.menu_send);
            // The form finishing after the post is part of the success condition.
            ToolScreens.waitFor(() -> !server.getReceivedMessages().isEmpty() && form.isFinishing());
            assertSent(server, "message_type=credit_form", "first_name=Maren", "last_name=Okafor",
                    "email_address=maren.okafor@mail.example", "phone_number=555-0187", "birth_date=March 07, 1985",
                    "home_address=14 Quay Street, Port Ellis, ME 04102", "residence_type=Rent", "years_at_residence=3 years, 4 months",
                    "down_payment=2500", "co_applicant=No", "trade_in=Yes", "loan_term=60 months", "trade_in_status=Owe",
                    "trade_in_amount=6200", "residence_payment=950", "desired_payment=380", "employer=Ellis Boatworks",
                    "occupation=Rigger", "monthly_salary=4100", "time_on_job=6 years", "business_phone=555-0190",
                    "business_address=2 Dock Road, Port Ellis, ME 04103", "other_income_source=Rental", "other_income_amount=300");
        } finally {
            server.stop();
        }
    }

    @Test
    public void simpleCreditFormFromTheMenu_checksNameAndAddress_thenPostsThem() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            UserPrefs.setShowWelcomeScreen(app, false);
            ActionBarTabs tabs = SettingsFragmentTest.openTabs(app, "menu");
            HomeScreens.tapMenuRow(tabs, "OWNER'S RESOURCES");
            HomeScreens.tapMenuRow(tabs, "Quick Credit Check");
            // No profile is needed: the form asks for the name itself.
            MailActivity form = Robolectric.buildActivity(MailActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
            // Everything except the last name and the state is filled, so the next two sends each
            // fail on one field, the last name first.
            type(form.firstNameEditText, "Jonas", form.userEmailEditText, "jonas.berg@mail.example",
                    form.streetAddressEditText, "7 Harbor Lane", form.cityEditText, "Bayview", form.zipCodeEditText, "90001");
            shadowOf(form).clickMenuItem(R.id.menu_send);
            // The last-name alert moves focus to that field.
            assertAlert(form, R.string.last_name_cannot_be_blank, form.lastNameEditText);
            form.lastNameEditText.setText("Berg");
            shadowOf(form).clickMenuItem(R.id.menu_send);
            // null because the state is a spinner, and no focus is checked for it.
            assertAlert(form, R.string.state_cannot_be_blank, null);
            // Index 5 is posted as "CA".
            form.stateSpinner.setSelection(5);

            shadowOf(form).clickMenuItem(R.id.menu_send);
            ToolScreens.waitFor(() -> !server.getReceivedMessages().isEmpty() && form.isFinishing());
            assertSent(server, "message_type=simple_credit_form", "first_name=Jonas", "last_name=Berg",
                    "email_address=jonas.berg@mail.example", "address=7 Harbor Lane", "city=Bayview", "state=CA", "zip_code=90001");
        } finally {
            server.stop();
        }
    }

    @Test
    public void payoffOnlyForAnOwedTradeIn_moreFieldsToggle_andABlankEmailStopsTheSend() throws Exception {
        // No server is started here: bundled data is installed locally and only the form's own
        // behaviour is checked.
        ToolScreens.installBundledData(app);
        UserPrefs.setFirstName(app, "Maren");
        UserPrefs.setLastName(app, "Okafor");
        // A plain Activity is enough to receive the form's intent from handleAction.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionDispatcher.handleAction(host, TileType.CREDIT_FORM, "Credit Application", "menu");
        MailActivity form = Robolectric.buildActivity(MailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, form.tradeInStatusLayout.getVisibility());
        form.moreFieldsLayout.performClick();
        assertEquals(View.VISIBLE, form.tradeInStatusLayout.getVisibility());
        assertEquals(form.getString(R.string.show_less_fields), form.moreFieldsText.getText().toString());
        // The amount stays disabled until the status is 2 ("Owe" in the first test), and status 1
        // disables it again.
        assertFalse(form.tradeInAmountEditText.isEnabled());
        form.tradeInStatusSpinner.setSelection(2);
        ToolScreens.idle();
        assertTrue(form.tradeInAmountEditText.isEnabled());
        // Alpha 1 is checked as an exact float, with zero tolerance.
        assertEquals(1f, form.tradeInAmountLayout.getAlpha(), 0f);
        form.tradeInStatusSpinner.setSelection(1);
        ToolScreens.idle();
        assertFalse(form.tradeInAmountEditText.isEnabled());
        form.moreFieldsLayout.performClick();
        assertEquals(View.GONE, form.tradeInStatusLayout.getVisibility());

        form.birthDateButton.performClick();
        // Accepting the picker's default date clears the birth-date check, so the next missing
        // field is the email.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ToolScreens.idle();
        // No email stored and none typed: the required-field alert, focus on the field, nothing sent.
        shadowOf(form).clickMenuItem(R.id.menu_send);
        assertAlert(form, R.string.email_cannot_be_blank, form.userEmailEditText);
        // The sending indicator never appears, so the send stopped before it began.
        assertEquals(View.GONE, form.sendingImageLayout.getVisibility());
    }

    /**
     * Arguments alternate between field and text; each field must be an EditText and each text a
     * String, and an odd count runs past the end of the array.
     */
    private static void type(Object... fieldsAndTexts) {
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            ((EditText) fieldsAndTexts[i]).setText((String) fieldsAndTexts[i + 1]);
        }
    }

    private static void assertSent(DealerServer server, String... expected) {
        // Only the first received message is compared.
        Map<String, String> sent = server.getReceivedMessages().get(0);
        for (String pair : expected) {
            // The key is the part before the first '=': "trade_in=Yes" is compared with
            // "trade_in=" plus the posted value of trade_in, so a missing key fails as
            // "trade_in=null".
            assertEquals(pair, pair.substring(0, pair.indexOf('=') + 1) + sent.get(pair.substring(0, pair.indexOf('='))));
        }
    }

    private static void assertAlert(MailActivity form, int message, View focused) {
        // Idles first so the alert raised by the send is showing.
        ToolScreens.idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Missing Required Field", shadowOf(alert).getTitle().toString());
        assertEquals(form.getString(message), shadowOf(alert).getMessage().toString());
        // A null field skips the focus check.
        assertTrue(focused == null || focused.hasFocus());
        // Dismissed before the test carries on with the form.
        alert.dismiss();
    }

    /** The side menu from the home screen's bottom bar, for a user with a profile: the form that entry opens. */
    private MailActivity openFromMenu(Activity home, String title) throws Exception {
        // The profile is set before navigating, so the form opens already filled with it.
        UserPrefs.setFirstName(app, "Maren");
        UserPrefs.setLastName(app, "Okafor");
        UserPrefs.setEmail(app, "maren.okafor@mail.example");
        UserPrefs.setPhone(app, "555-0187");
        // home must be an ActionBarTabs; the group row is tapped before its entry so that the
        // entry is shown.
        HomeScreens.tapBottomBar((ActionBarTabs) home, "More");
        HomeScreens.tapMenuRow((ActionBarTabs) home, "OWNER'S RESOURCES");
        HomeScreens.tapMenuRow((ActionBarTabs) home, title);
        // The entry's intent is taken from the home activity and built into the form.
        return Robolectric.buildActivity(MailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps an address button, fills the address screen it opens, OK: the address comes back to the form. */
    private static void enterAddress(MailActivity form, View button, int request, String street, String city, String state, String zip) {
        button.performClick();
        // The click must have started an activity for a result, and its request code tells the
        // home address from the business address.
        ShadowActivity.IntentForResult opened = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(request, opened.requestCode);
        // The address screen is built from that same intent.
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, opened.intent).setup().get();
        type(address.findViewById(R.id.proAddressActivityAddress), street, address.findViewById(R.id.proAddressActivityCity), city,
                address.findViewById(R.id.proAddressActivityState), state, address.findViewById(R.id.proAddressActivityZip), zip);
        address.findViewById(R.id.proAddressActivityOkBtn).performClick();
        // Passes the address screen's result code and data back to the form as the answer to its
        // request, which is how the address reaches the form.
        shadowOf(form).receiveResult(opened.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
    }
}
