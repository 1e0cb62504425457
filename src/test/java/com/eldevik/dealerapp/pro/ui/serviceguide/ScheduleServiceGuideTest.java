/*
 * Drives the schedule-service guide end to end under Robolectric against a DealerServer that each
 * test starts in setup and stops afterwards, with GuideRig supplying the server, the home screen,
 * stored vehicles, the profile and the opening of started screens. Each step's Next is clicked,
 * the intent it started is taken with GuideRig.next and opened as the following screen, so the
 * tests walk step 1, step 2, step 3 and the summary in that order. Helpers pick from the newest
 * alert dialog, tick service rows and tap list rows after forcing a layout, since these views have
 * no real window to lay them out. Assertions read toasts, dialog texts, on-screen texts and the
 * fields of the last message the server received.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.ToolScreens;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.ui.IdentityActivity;
import com.eldevik.dealerapp.pro.ui.mygarage.ServiceHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import dealerserver.DealerServer;

/** The schedule-service guide from the home tile through steps 1-3 and the summary to the request sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class ScheduleServiceGuideTest {
    /**
     * Application context, used to resolve the expected string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Created before each test and stopped after it; assertions read the messages it received.
     */
    private DealerServer server;
    /**
     * Home screen whose tile starts the guide in every test.
     */
    private Activity home;

    @Before
    public void startApp() throws Exception {
        // The server comes first, then the home screen; stopServer stops this same instance after
        // each test.
        server = GuideRig.server();
        home = GuideRig.home();
    }

    @After
    public void stopServer() {
        // Runs after every test, failed or not, so no server outlives its test.
        server.stop();
    }

    /**
     * Finds the item of the newest alert dialog whose text equals the label, clicks it and lets
     * queued work run; a label the dialog does not list fails the test with an AssertionError
     * naming it.
     */
    private static void pickInDialog(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(label)) {
                shadowOf(dialog).clickOnItem(i);
                // Idling lets the click's handling finish before the caller checks the screen.
                ToolScreens.idle();
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    /** Step 1 with a profile, the vehicle chosen, Next: step 2 with the service department's types. */
    private ActivityController<ScheduleServiceGuideStep2> toStep2(ScheduleServiceGuideStep1 step1, String vehicle) throws Exception {
        step1.findViewById(R.id.ScheduleServiceGuideVehicleBtn).performClick();
        pickInDialog(vehicle);
        step1.findViewById(R.id.actionbar_next).performClick();
        ActivityController<ScheduleServiceGuideStep2> step2 = GuideRig.open(GuideRig.next(step1));
        RecyclerView list = step2.get().findViewById(R.id.ScheduleServiceGuide2ListView);
        // The service types come from the server, so the list has no children until the response
        // arrives; waiting on the child count avoids reading an empty list.
        ToolScreens.waitFor(() -> list.getChildCount() > 0);
        // With no window the RecyclerView is never laid out; measuring and laying it out 4000
        // pixels tall makes every row a child, so tick and getChildAt can find them. A shorter
        // height would attach only the rows that fit.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return step2;
    }

    /**
     * Checks the box of the first row whose texts include the service; setChecked(true) leaves the
     * box checked even if it already was, where a click would toggle it. Fails with all row texts
     * when no row matches.
     */
    private static void tick(RecyclerView list, String service) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LauncherRun.texts(list.getChildAt(i)).contains(service)) {
                ((CheckBox) list.getChildAt(i).findViewById(R.id.ServiceTypesScheduleListItemCheckbox)).setChecked(true);
                return;
            }
        }
        throw new AssertionError(service + " not among " + LauncherRun.texts(list));
    }

    /**
     * Lays the list out 2000 pixels tall so the row at that position exists as a child, then
     * clicks it with the position as both position and id and runs queued work. A position beyond
     * the laid-out rows gives getChildAt a null view.
     */
    private static void tapRow(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.performItemClick(list.getChildAt(position), position, position);
        ToolScreens.idle();
    }

    @Test
    public void tileGuidesThroughStepsAndSendsTheRequest_listedAsPending() throws Exception {
        // Two vehicles are stored: the first is of a make the location does not service, the
        // second is accepted.
        GuideRig.storeVehicle("2019", "Acme", "Roadster", "88000");
        GuideRig.storeVehicle("2024", "Veloran", "Tallis", "15200");
        ActivityController<ScheduleServiceGuideStep1> step1Screen = GuideRig.open(GuideRig.tile(home, TileType.SCHEDULE_SERVICE, "Schedule Service"));
        ScheduleServiceGuideStep1 step1 = step1Screen.get();

        // no profile yet: the profile screen opens, and Next asks for it
        assertEquals(IdentityActivity.class.getName(), GuideRig.next(step1).getComponent().getClassName());
        step1.findViewById(R.id.actionbar_next).performClick();
        assertEquals(app.getString(R.string.please_enter_your_profile_information_), ShadowToast.getTextOfLatestToast());
        GuideRig.profile("Dana", "Reyes");
        // Pausing and resuming step 1 is what gets it to show the profile stored while it was
        // open.
        step1Screen.pause().resume();
        assertEquals("Dana Reyes", ((TextView) step1.findViewById(R.id.ScheduleServiceGuideProfileName)).getText().toString());

        // a make the location doesn't service
        step1.findViewById(R.id.ScheduleServiceGuideVehicleBtn).performClick();
        pickInDialog("2019 Acme Roadster");
        step1.findViewById(R.id.actionbar_next).performClick();
        // Next on an unserviced make stops at an alert instead of starting step 2; its message
        // ends with the serviced makes, one per line after a blank line.
        assertEquals("Service Not Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("manufacturers: \n\nVeloran\nNorvik"));

        // The same step-1 screen is reused: choosing the second vehicle replaces the first choice.
        ActivityController<ScheduleServiceGuideStep2> step2 = toStep2(step1, "2024 Veloran Tallis");
        RecyclerView services = step2.get().findViewById(R.id.ScheduleServiceGuide2ListView);
        // Three types come from the server; only two are ticked, and their order reappears in the
        // summary and in the sent service_type.
        assertTrue(LauncherRun.texts(services).containsAll(List.of("Oil and filter change", "Tire rotation", "Brake inspection")));
        tick(services, "Tire rotation");
        tick(services, "Brake inspection");
        step2.get().findViewById(R.id.actionbar_next).performClick();
        ActivityController<ScheduleServiceGuideStep3> step3 = GuideRig.open(GuideRig.next(step2.get()));

        // a specific date without its time of day is not enough
        ListView when = step3.get().findViewById(R.id.ScheduleServiceGuide3ListView);
        // Next with no timing row chosen is refused with a toast.
        step3.get().findViewById(R.id.actionbar_next).performClick();
        assertEquals(app.getString(R.string.please_choose_a_date_and_time_), ShadowToast.getTextOfLatestToast());
        // Row 1 is the specific-date choice; tapping it shows the date picker fragment under the
        // tag datePicker.
        tapRow(when, 1);
        ServiceGuideDatePickerFragment datePicker = (ServiceGuideDatePickerFragment) step3.get().getSupportFragmentManager().findFragmentByTag("datePicker");
        // Months are zero-based as in DatePickerDialog, so 2027, 0, 15 is 15 January 2027, later
        // shown as 01/15/2027; the picker's view is not read, so null is passed.
        datePicker.onDateSet(null, 2027, 0, 15);
        ToolScreens.idle();
        // A date alone still gets the same toast; the time of day is picked next from a dialog.
        step3.get().findViewById(R.id.actionbar_next).performClick();
        assertEquals(app.getString(R.string.please_choose_a_date_and_time_), ShadowToast.getTextOfLatestToast());
        pickInDialog("Afternoon");
        // Date and time sit in two text views; joining them with a space lets one assertion check
        // both.
        assertEquals("01/15/2027 Afternoon", ((TextView) step3.get().findViewById(R.id.ScheduleServiceGuide3Date)).getText()
                + " " + ((TextView) step3.get().findViewById(R.id.ScheduleServiceGuide3Time)).getText());
        step3.get().findViewById(R.id.actionbar_next).performClick();
        ActivityController<ScheduleServiceGuideSummary> summaryScreen = GuideRig.open(GuideRig.next(step3.get()));
        ScheduleServiceGuideSummary summary = summaryScreen.get();
        // The summary shows the profile name, the vehicle, its odometer as stored (15200, without
        // grouping), the ticked services joined by a comma and space, and the date.
        assertTrue(LauncherRun.texts(summary.getWindow().getDecorView()).containsAll(List.of("Dana Reyes",
                "2024 Veloran Tallis", "15200", "Tire rotation, Brake inspection", "01/15/2027")));

        // the loaner toggle, an advisor, notes (too short once)
        ListView options = summary.findViewById(R.id.ScheduleServiceGuide4ListView);
        // Row 0 toggles the loaner, later sent as Yes; row 1 opens the advisor list.
        tapRow(options, 0);
        tapRow(options, 1);
        ActivityController<ScheduleServiceGuideServiceAdvisor> advisors = GuideRig.open(GuideRig.next(summary));
        // Choosing an advisor finishes that screen; this choice is what reaches the request as
        // advisor_id 32.
        tapRow((ListView) advisors.get().findViewById(R.id.ServiceAdvisorListView), 2);
        assertTrue(advisors.get().isFinishing());
        tapRow(options, 2);
        ActivityController<com.eldevik.dealerapp.pro.ui.Notes> notes = GuideRig.open(GuideRig.next(summary));
        ((EditText) notes.get().findViewById(R.id.notesEditText)).setText("ok");
        // Saving the two-letter text is refused with a toast; the longer note then saves and
        // finishes the notes screen.
        shadowOf(notes.get()).clickMenuItem(R.id.menu_save);
        assertEquals("Please enter a message.", ShadowToast.getTextOfLatestToast());
        ((EditText) notes.get().findViewById(R.id.notesEditText)).setText("Front brakes squeak");
        shadowOf(notes.get()).clickMenuItem(R.id.menu_save);
        assertTrue(notes.get().isFinishing());
        // Pausing and resuming the summary refreshes its option rows with the advisor and note;
        // the list is laid out again so its children carry the new texts.
        summaryScreen.pause().resume();
        options.measure(0, 0);
        options.layout(0, 0, 1080, 2000);
        // On failure the message lists every text found in the option rows.
        assertTrue(LauncherRun.texts(options).toString(), LauncherRun.texts(options).containsAll(List.of("Sam Okonkwo-Reyes", "Front brakes squeak")));

        // Sending happens in the background; the test waits until the newest dialog has a positive
        // button reading OK, which marks a finished send.
        summary.findViewById(R.id.actionbar_next).performClick();
        ToolScreens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE) != null
                && "OK".contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText()));
        // The last received message is the one this send produced.
        Map<String, String> sent = server.getReceivedMessages().get(server.getReceivedMessages().size() - 1);
        // Worked values: 15 January 2027 is a Friday, so requested_datetime gains the Fri prefix
        // and the Afternoon slot; odometer 15200 is sent with a grouping comma as 15,200; loaner
        // is Yes from the toggle in row 0.
        assertEquals("schedule_service|Dana|Reyes|Veloran|Tallis|2024|Tire rotation, Brake inspection|Fri 01/15/2027 Afternoon|15,200|Yes|32|Front brakes squeak",
                String.join("|", sent.get("message_type"), sent.get("first_name"), sent.get("last_name"), sent.get("vehicle_make"),
                        sent.get("vehicle_model"), sent.get("vehicle_year"), sent.get("service_type"), sent.get("requested_datetime"),
                        sent.get("odometer"), sent.get("loaner"), sent.get("advisor_id"), sent.get("comment")));

        // OK on the success dialog starts the service history screen, which lists the request by
        // its services.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent history = GuideRig.next(summary);
        assertEquals(ServiceHistoryActivity.class.getName(), history.getComponent().getClassName());
        Activity historyScreen = GuideRig.open(history).get();
        assertTrue(LauncherRun.texts(historyScreen.findViewById(R.id.ServiceHistoryLayout)).contains("Tire rotation, Brake inspection"));
    }

    @Test
    public void nextWantsAVehicle_offlineSendShowsItsFailure_cancelClosesTheChain() throws Exception {
        // A profile but no vehicles: step 1 shows its no-vehicle button (visibility 0 is
        // View.VISIBLE) and Next is refused with a toast.
        GuideRig.profile("Dana", "Reyes");
        ScheduleServiceGuideStep1 empty = GuideRig.<ScheduleServiceGuideStep1>open(GuideRig.tile(home, TileType.SCHEDULE_SERVICE, "Schedule Service")).get();
        assertEquals(0, empty.findViewById(R.id.ScheduleServiceGuideNoVehicleBtn).getVisibility());
        empty.findViewById(R.id.actionbar_next).performClick();
        assertEquals(app.getString(R.string.please_choose_a_vehicle_), ShadowToast.getTextOfLatestToast());

        // With a vehicle now stored, a new step 1 is opened from the tile so it loads that
        // vehicle.
        GuideRig.storeVehicle("2022", "Norvik", "Halden", "41000");
        ScheduleServiceGuideStep1 step1 = GuideRig.<ScheduleServiceGuideStep1>open(GuideRig.tile(home, TileType.SCHEDULE_SERVICE, "Schedule Service")).get();
        ActivityController<ScheduleServiceGuideStep2> step2 = toStep2(step1, "2022 Norvik Halden");
        tick((RecyclerView) step2.get().findViewById(R.id.ScheduleServiceGuide2ListView), "Oil and filter change");
        step2.get().findViewById(R.id.actionbar_next).performClick();
        Intent toStep3 = GuideRig.next(step2.get());
        ActivityController<ScheduleServiceGuideStep3> step3 = GuideRig.open(toStep3);
        // Row 0 is the next-best-date choice, so no date picker is needed and the summary shows
        // that phrase instead of a date.
        tapRow((ListView) step3.get().findViewById(R.id.ScheduleServiceGuide3ListView), 0);
        step3.get().findViewById(R.id.actionbar_next).performClick();
        Intent toSummary = GuideRig.next(step3.get());
        ScheduleServiceGuideSummary summary = GuideRig.<ScheduleServiceGuideSummary>open(toSummary).get();
        assertTrue(LauncherRun.texts(summary.getWindow().getDecorView()).contains(app.getString(R.string.at_the_next_best_date_and_time)));

        // offline: Send offers Retry, which fails again with its toast; nothing is sent
        int before = server.getReceivedMessages().size();
        // Clearing the active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        summary.findViewById(R.id.actionbar_next).performClick();
        // Send shows a dialog whose positive button retries; the retry fails as well and ends in
        // the could-not-send toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ToolScreens.waitFor(() -> app.getString(R.string.could_not_send_check_connection_and_try_again_later).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.could_not_send_check_connection_and_try_again_later), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.getReceivedMessages().size());

        // Cancel on the summary closes step 3, step 2 and step 1
        summary.findViewById(R.id.actionbar_cancel).performClick();
        assertTrue(summary.isFinishing());
        shadowOf(step3.get()).receiveResult(toSummary, Activity.RESULT_OK, shadowOf(summary).getResultIntent());
        assertTrue(step3.get().isFinishing());
        shadowOf(step2.get()).receiveResult(toStep3, Activity.RESULT_OK, shadowOf(step3.get()).getResultIntent());
        assertTrue(step2.get().isFinishing());
        // toStep2 returns only step 2's controller, so the request step 1 made is given here as a
        // new intent naming step 2.
        shadowOf(step1).receiveResult(new Intent(step1, ScheduleServiceGuideStep2.class), Activity.RESULT_OK, shadowOf(step2.get()).getResultIntent());
        assertTrue(step1.isFinishing());
    }

    @Test
    public void withTheServerDownWhileOnlineSendShowsItsFailure() throws Exception {
        GuideRig.profile("Dana", "Reyes");
        GuideRig.storeVehicle("2022", "Norvik", "Halden", "41000");
        ScheduleServiceGuideStep1 step1 = GuideRig.<ScheduleServiceGuideStep1>open(GuideRig.tile(home, TileType.SCHEDULE_SERVICE, "Schedule Service")).get();
        ActivityController<ScheduleServiceGuideStep2> step2 = toStep2(step1, "2022 Norvik Halden");
        tick((RecyclerView) step2.get().findViewById(R.id.ScheduleServiceGuide2ListView), "Oil and filter change");
        step2.get().findViewById(R.id.actionbar_next).performClick();
        ActivityController<ScheduleServiceGuideStep3> step3 = GuideRig.open(GuideRig.next(step2.get()));
        tapRow((ListView) step3.get().findViewById(R.id.ScheduleServiceGuide3ListView), 0);
        step3.get().findViewById(R.id.actionbar_next).performClick();
        ScheduleServiceGuideSummary summary = GuideRig.<ScheduleServiceGuideSummary>open(GuideRig.next(step3.get())).get();

        // Stopping the server while the network stays up makes the send fail at the server rather
        // than at the connectivity check.
        server.stop();
        summary.findViewById(R.id.actionbar_next).performClick();
        ToolScreens.waitFor(() -> app.getString(R.string.could_not_send_check_connection_and_try_again_later).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.could_not_send_check_connection_and_try_again_later), ShadowToast.getTextOfLatestToast());
        // After the failure the sending image is hidden again.
        assertEquals(View.GONE, summary.findViewById(R.id.ScheduleServiceGuide4SendingImage).getVisibility());
    }

    @Test
    public void dropOffEditOpensStep3InEditMode() throws Exception {
        // GuideRig books a drop-off on the server; its first id is the one the edit must carry
        // through to the summary.
        Intent booked = GuideRig.bookDropOff();
        String dropOffId = server.getDropOffIds().get(0);
        Activity dropOff = GuideRig.open(booked).get();
        // The drop-off screen loads from the server; the test waits until its loading layout is
        // gone.
        ToolScreens.waitFor(() -> dropOff.findViewById(R.id.proVehicleDropOffLoadingLayout).getVisibility() == View.GONE);

        dropOff.findViewById(R.id.proVehicleDropOffInfoArea).performClick();
        Intent edit = GuideRig.next(dropOff);
        assertEquals(ScheduleServiceGuideStep3.class.getName(), edit.getComponent().getClassName());
        // Editing skips steps 1 and 2: step 3 opens with the drop-off's services in
        // chosenServiceItems.
        assertEquals(List.of("Tire rotation", "Battery check"), edit.getStringArrayListExtra("chosenServiceItems"));
        ScheduleServiceGuideStep3 step3 = GuideRig.<ScheduleServiceGuideStep3>open(edit).get();
        tapRow((ListView) step3.findViewById(R.id.ScheduleServiceGuide3ListView), 0);
        step3.findViewById(R.id.actionbar_next).performClick();
        Intent toSummary = GuideRig.next(step3);
        // The summary intent must carry the drop-off id and editMode true, checked together in one
        // string.
        assertEquals(dropOffId + " true", toSummary.getStringExtra("vehicleDropOffId") + " " + toSummary.getBooleanExtra("editMode", false));
        ScheduleServiceGuideSummary summary = GuideRig.<ScheduleServiceGuideSummary>open(toSummary).get();
        // in edit mode the advisor can't be changed
        assertEquals(List.of(app.getString(R.string.request_a_rental), "Notes"), summary.optionItems);
    }
}
