/*
 * Drives MailActivity through Robolectric for each message type, opening it from the launcher
 * menu, an action tile, the Contact Us list, a vehicle detail page or a direct Intent, then
 * filling fields and tapping Send. Each test starts a DealerServer before touching any screen and
 * stops it in finally whatever the outcome. The send helper notes how many messages the server
 * holds, taps Send, waits for the form to finish and returns the message at the old count.
 * assertPosted then checks chosen key/value pairs of that message. storeProfile writes the
 * sender's UserPrefs, which the form copies into fields such as first_name and
 * preferred_contact_method.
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
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.db.ServiceHistoryDatabase;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.models.Inventory;
import com.eldevik.dealerapp.pro.logic.models.ServiceHistory;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryDetailFragment;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryFragmentStatePager;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryListViewActivity;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryRig;
import com.eldevik.dealerapp.pro.ui.mygarage.ServiceHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import dealerserver.DealerServer;

/** The message forms, opened from the menu, a tile, Contact Us or a vehicle's detail, sent to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class MailActivityTest {
    /**
     * Shared by every test for preferences, bundled data and resource strings, so expected texts
     * follow the same resources the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void expressPickupFromTheMenu_postsTheDateAndAdvisor_theServerKeepsIt() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            // toHome returns the home activity, which the HomeScreens helpers need as
            // ActionBarTabs to walk the bottom bar and menu rows.
            Activity home = new LauncherRun(System.out).toHome();
            // The profile only has to exist before the form is built, because the form reads
            // UserPrefs when it opens.
            storeProfile();
            HomeScreens.tapBottomBar((ActionBarTabs) home, "More");
            HomeScreens.tapMenuRow((ActionBarTabs) home, "OWNER'S RESOURCES");
            HomeScreens.tapMenuRow((ActionBarTabs) home, "Express Pickup");
            // The menu row does not show the form itself; it records a started Intent, which open
            // turns into a live MailActivity.
            MailActivity form = open(shadowOf(home).getNextStartedActivity());
            form.serviceAdvisorButton.performClick();
            Activity advisors = open(shadowOf(form).getNextStartedActivity());
            // The expected advisor_id is tied to whichever advisor sits at list position 2, so
            // reordering that list changes the posted value.
            shadowOf((ListView) advisors.findViewById(R.id.ServiceAdvisorListView)).performItemClick(2);
            form.dateTimeButton.performClick();
            // DatePicker months are zero-based, so month argument 2 is posted as "03" in the
            // month/day/year string.
            pick(form, "datePicker", 2027, 2, 5);
            // "Email" comes from setContactPreference(app, 1) in storeProfile, and location_id
            // carries a location name rather than a number.
            assertPosted(send(form, server), "message_type", "express_pickup", "requested_datetime", "03/05/2027",
                    "advisor_id", "32", "first_name", "Dana", "preferred_contact_method", "Email", "location_id", "Harbor Point Northside");
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutAProfileTheProfileComesFirst_thenTheReferralFormWithTheLocationsImage() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ToolScreens.installBundledData(app);
            // A bare host activity is enough for ActionDispatcher to start the tile's screen, and
            // its shadow records the Intent.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ActionDispatcher.handleAction(host, TileType.REFERRAL_FORM, "", "home_screen");
            MailActivity first = open(shadowOf(host).getNextStartedActivity());
            // With no profile stored, this first MailActivity only forwards: it finishes at once
            // and starts IdentityActivity.
            assertTrue(first.isFinishing());
            IdentityActivity identity = open(shadowOf(first).getNextStartedActivity());
            identity.firstName.setText("Dana");
            identity.lastName.setText("Reyes");
            identity.email.setText("dana.reyes@mail.example");
            shadowOf(identity).clickMenuItem(R.id.menu_identity_save);
            // Idling after the save lets the identity screen start the referral form, so the next
            // started Intent is there to read.
            ToolScreens.idle();

            MailActivity form = open(shadowOf(identity).getNextStartedActivity());
            // The locations image loads asynchronously, so the test polls for a drawable and then
            // asserts, which makes a timeout fail rather than pass silently.
            ToolScreens.waitFor(() -> form.messageImage.getDrawable() != null);
            assertTrue(form.messageImage.getDrawable() != null);
            form.firstNameEditText.setText("Jordan");
            form.lastNameEditText.setText("Vale");
            form.userEmailEditText.setText("jordan.vale@mail.example");
            form.userPhoneEditText.setText("555-0177");
            form.salesRepEditText.setText("Robin");
            // first_name is the sender from the saved profile, while the referral fields come from
            // the form, and referral_name joins first and last name with one space.
            assertPosted(send(form, server), "message_type", "referral_form", "first_name", "Dana", "referral_name", "Jordan Vale",
                    "referral_email", "jordan.vale@mail.example", "referral_phone_number", "555-0177", "sales_representative", "Robin");
        } finally {
            server.stop();
        }
    }

    @Test
    public void fromAVehiclesDetail_testDriveWithoutADateAlerts_thenDateAndTime_theQuoteCarriesTheChosenOffer() throws Exception {
        DealerServer server = InventoryRig.start(1);
        try {
            storeProfile();
            InventoryListViewActivity list = InventoryRig.openList(R.id.inventoryNewBtn);
            InventoryRig.tapRow((RecyclerView) list.findViewById(R.id.inventorylistView), 1);
            InventoryFragmentStatePager pager = InventoryRig.open(InventoryRig.next(list, InventoryFragmentStatePager.class));
            InventoryDetailFragment page = InventoryRig.shownPage(pager);
            // The detail page gives each action button an id equal to its index in
            // R.array.ButtonTypes, so the index of "test_drive" is the view id to click.
            int testDrive = Arrays.asList(page.getResources().getStringArray(R.array.ButtonTypes)).indexOf("test_drive");
            // The buttons appear only after the page has loaded, hence the wait before the lookup.
            InventoryRig.waitFor(() -> page.getView().findViewById(testDrive) != null);
            page.getView().findViewById(testDrive).performClick();
            MailActivity form = open(shadowOf(pager).getNextStartedActivity());
            // The form receives the vehicle as the "nChosenVehicle" parcel, and its header is
            // year, make and model joined by single spaces.
            Inventory vehicle = form.getIntent().getParcelableExtra("nChosenVehicle");
            assertEquals(vehicle.year + " " + vehicle.make + " " + vehicle.model,
                    ((TextView) form.findViewById(R.id.messageVehicleText)).getText().toString());
            // Send with no date shows an alert, not a post; tapping the negative button only
            // dismisses it and leaves the form open.
            shadowOf(form).clickMenuItem(R.id.menu_send);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.please_enter_a_date), shadowOf(alert).getMessage().toString());
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            pick(form, "datePicker", 2027, 4, 9);
            // The time picker takes 14:30, which the form appends to the date in 12-hour form as
            // "2:30 PM"; the third argument is unused for times.
            pick(form, "timePicker", 14, 30, 0);
            assertPosted(send(form, server), "message_type", "test_drive", "requested_datetime", "05/09/2027 2:30 PM",
                    "vehicle_vin", vehicle.vin, "vehicle_model", vehicle.model);

            // The offers row becomes visible only once offers have loaded; tapping it opens a list
            // dialog, and picking item 1 starts a quote form from the pager.
            View offers = page.getView().findViewById(R.id.inventoryDetailOfferLogixLayout);
            InventoryRig.waitFor(() -> offers.getVisibility() == View.VISIBLE);
            offers.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
            MailActivity quote = open(shadowOf(pager).getNextStartedActivity());
            quote.commentsEditText.setText("Is this offer still open?");
            Map<String, String> message = send(quote, server);
            assertPosted(message, "message_type", "quote", "vehicle_stock", vehicle.stockNumber);
            // The quote comment is the user's text, a blank line, then the chosen offer's details
            // beginning with "Program: ".
            assertTrue(message.get("comment").startsWith("Is this offer still open?\n\nProgram: "));
            assertTrue(message.get("comment").contains("Purchase Price: $"));
        } finally {
            InventoryRig.stop(server);
        }
    }

    @Test
    public void legacyServiceRequest_sendStoresAPendingHistoryRow_historyOnlyOpensTheHistory() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ToolScreens.installBundledData(app);
            storeProfile();
            Vehicle car = new Vehicle();
            car.setLabel("Family wagon");
            car.setEngine("1NV4A2B3C4D567890");
            // The same 7L value is later passed to getServiceHistories to read back the row this
            // send stores.
            car.setOdometer(7L);
            VehicleStore store = new VehicleStore(app);
            store.open();
            // Saving a vehicle first gives the schedule_service form a VIN to post as vehicle_vin.
            store.insertVehicle(car);

            // the form the add-vehicle flow of a message form returns to (VehicleMileageActivity, "mail_activity")
            MailActivity form = open(new Intent(app, MailActivity.class).putExtra("typeOfMessage", "schedule_service"));
            shadowOf(form).clickMenuItem(R.id.menu_send);
            // For this message type a missing date is reported by a toast, unlike the alert the
            // test-drive form shows.
            assertEquals(app.getString(R.string.please_choose_a_date_time_for_the_service), ShadowToast.getTextOfLatestToast());
            form.dateTimeButton.performClick();
            pick(form, "datePicker", 2027, 0, 12);
            form.commentsEditText.setText("Squeak when braking");
            shadowOf(form).clickMenuItem(R.id.menu_send);
            // Choosing the negative button of the send alert opens ServiceHistoryActivity with the
            // requested date and posts nothing, which the later get(0) confirms.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ToolScreens.idle();
            Intent history = shadowOf(form).getNextStartedActivity();
            assertEquals(ServiceHistoryActivity.class.getName(), history.getComponent().getClassName());
            assertEquals("01/12/2027", history.getStringExtra("requested_datetime"));

            shadowOf(form).clickMenuItem(R.id.menu_send);
            // Only the positive button actually posts and finishes the form.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ToolScreens.waitFor(form::isFinishing);
            assertPosted(server.getReceivedMessages().get(0), "message_type", "schedule_service", "vehicle_vin", "1NV4A2B3C4D567890",
                    "requested_datetime", "01/12/2027", "comment", "Squeak when braking");
            ServiceHistoryDatabase histories = new ServiceHistoryDatabase(app);
            histories.open();
            ServiceHistory row = (ServiceHistory) histories.getServiceHistories(7L).get(0);
            // The stored history row is pending: completed is the string "false", not a boolean.
            assertEquals("false", row.getCompleted());
            assertEquals("01/12/2027", row.getRequestedDatetime());
        } finally {
            server.stop();
        }
    }

    @Test
    public void severalLocations_noneChosenAsksForOne_theLocationChosenOnTheFormIsPosted() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs tabs = InfoScreens.openTab(TileType.CONTACT_US);
            storeProfile();
            ContactUsFragmentTest.tap((ListView) tabs.findViewById(R.id.contactUsListView), "Send Feedback");
            Intent feedback = shadowOf(tabs).getNextStartedActivity();
            // The location choice is cleared after the feedback Intent is captured but before the
            // form is built, so the form sees no chosen location and Send asks for one.
            app.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().remove("location_selected").commit();
            MailActivity form = open(feedback);
            shadowOf(form).clickMenuItem(R.id.menu_send);
            assertEquals("Please select a Location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            // Setting a selected location before reopening the same Intent makes the form show its
            // location row with a chooser button.
            UserPrefs.setLocationSelected(app, 1);
            MailActivity again = open(feedback);
            assertEquals(View.VISIBLE, again.locationLayout.getVisibility());
            again.locationSelectorButton.performClick();
            Activity chooser = open(shadowOf(again).getNextStartedActivity());
            // List position 1 in the chooser decides which location name is posted as location_id.
            shadowOf((ListView) chooser.findViewById(R.id.genericListView)).performItemClick(1);
            again.commentsEditText.setText("Great service");
            assertPosted(send(again, server), "message_type", "feedback", "location_id", "Harbor Point Southside", "comment", "Great service");
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedSendShowsTheToastAndKeepsTheForm() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs tabs = InfoScreens.openTab(TileType.CONTACT_US);
            storeProfile();
            ListView list = (ListView) tabs.findViewById(R.id.contactUsListView);
            ContactUsFragmentTest.tap(list, "Parts");
            ContactUsFragmentTest.tap(list, "Order a Part");
            MailActivity form = open(shadowOf(tabs).getNextStartedActivity());
            form.partEditText.setText("BRK-4471");
            // With the server offline the send fails: a toast appears, the form stays open and the
            // server keeps no message.
            server.setOnline(false);
            shadowOf(form).clickMenuItem(R.id.menu_send);
            ToolScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Sorry! Sending of message failed. Try again later.", ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
            assertTrue(server.getReceivedMessages().isEmpty());
            server.setOnline(true);
            // Sending again from the same form succeeds once the server is back, so the filled
            // fields survive the failed attempt.
            assertPosted(send(form, server), "message_type", "order_part", "partNumber", "BRK-4471", "department_id", "13");
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEmailWithPlusAndACommentWithAmpersandAndEqualsArriveIntact() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ToolScreens.installBundledData(app);
            storeProfile();
            // "+", "&", "=" and "%" are the characters form encoding treats specially; the
            // assertion passes only if both values arrive unchanged.
            UserPrefs.setEmail(app, "ana+cars@example.com");
            MailActivity form = open(new Intent(app, MailActivity.class).putExtra("typeOfMessage", "feedback"));
            form.commentsEditText.setText("Oil&filter=ok, 100%");
            assertPosted(send(form, server), "email_address", "ana+cars@example.com", "comment", "Oil&filter=ok, 100%");
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEstimateFromAUserWithNoSavedVehicleIsSent() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ToolScreens.installBundledData(app);
            storeProfile();
            // No vehicle is stored in this test, and the estimate must still post its damage
            // description and date.
            MailActivity form = open(new Intent(app, MailActivity.class).putExtra("typeOfMessage", "schedule_estimate"));
            form.damageEditText.setText("Dent in the rear door");
            form.dateTimeButton.performClick();
            pick(form, "datePicker", 2027, 2, 5);
            assertPosted(send(form, server), "message_type", "schedule_estimate", "damage_description", "Dent in the rear door",
                    "requested_datetime", "03/05/2027");
        } finally {
            server.stop();
        }
    }

    /**
     * Contact preference 1 is what the express pickup test expects to be posted as "Email".
     */
    private void storeProfile() {
        UserPrefs.setFirstName(app, "Dana");
        UserPrefs.setLastName(app, "Reyes");
        UserPrefs.setEmail(app, "dana.reyes@mail.example");
        UserPrefs.setPhone(app, "555-0142");
        UserPrefs.setContactPreference(app, 1);
    }

    /** Taps Send and waits until the form closes: the message the server kept. */
    private static Map<String, String> send(MailActivity form, DealerServer server) throws InterruptedException {
        // Taking the count before the click means the returned message is the one this send
        // produced, even when earlier sends reached the server.
        int before = server.getReceivedMessages().size();
        shadowOf(form).clickMenuItem(R.id.menu_send);
        ToolScreens.waitFor(form::isFinishing);
        // waitFor only polls; this assertion is what fails the test when the form never finishes.
        assertTrue(form.isFinishing());
        return server.getReceivedMessages().get(before);
    }

    /**
     * Arguments alternate key, expected value; each key also serves as the failure message, and an
     * odd count throws on the missing value.
     */
    private static void assertPosted(Map<String, String> message, String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            assertEquals(keysAndValues[i], keysAndValues[i + 1], message.get(keysAndValues[i]));
        }
    }

    /**
     * The activity class is read from the Intent's component, so an implicit Intent with no
     * component fails here; setup runs create, start and resume.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Sets the date (year, month, day) or time (hour, minute) on the picker the form shows, then taps OK. */
    private static void pick(MailActivity form, String tag, int a, int b, int c) {
        // Idling first lets the dialog fragment be committed, so findFragmentByTag can find it
        // under "datePicker" or "timePicker".
        ToolScreens.idle();
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag);
        // The date picker takes all three values, while the time picker uses a and b as hour and
        // minute and ignores c.
        if (picker.getDialog() instanceof DatePickerDialog) {
            ((DatePickerDialog) picker.getDialog()).updateDate(a, b, c);
        } else {
            ((TimePickerDialog) picker.getDialog()).updateTime(a, b);
        }
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK lets the picker's callback update the form before the test goes on.
        ToolScreens.idle();
    }
}
