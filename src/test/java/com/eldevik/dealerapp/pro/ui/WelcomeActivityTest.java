/*
 * Drives the app's first-run path in Robolectric. The home tabs start the welcome screen for a
 * result, and that screen refuses to go on until its terms box is ticked. It then either starts
 * the identity screen for sign-up or finishes at once for a guest. Each screen is built on its
 * own, so every result is handed back by hand through receiveResult, and lastStarted drains the
 * start queues so each check sees only the newest start. The first test runs against a started
 * DealerServer and follows on to the staff picker and the add-vehicle chooser; the other two start
 * no server.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dealerserver.DealerServer;

/** The first run's welcome screen, sign-up, then the staff and add-vehicle onboarding. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class WelcomeActivityTest {
    /**
     * The application context through which the UserPrefs flags and the stored customer id are
     * read after each step.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signUpAfterTheTerms_thenTheChosenTeamIsPosted_thenAVehicleIsOffered() throws Exception {
        // Stopped in the finally block so that a failed assertion still shuts it down.
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs home = (ActionBarTabs) new LauncherRun(System.out).toHome();
            // This request intent is kept because the receiveResult call that returns welcome's
            // result to home must be given the same intent.
            ShadowActivity.IntentForResult first = lastStarted(home);
            assertEquals(WelcomeActivity.class.getName(), first.intent.getComponent().getClassName());
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, first.intent).setup().get();
            WebView text = (WebView) welcome.findViewById(R.id.welcomeText);
            // Only the start of the loaded HTML is compared, so the rest of the welcome copy can
            // change without failing here.
            assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.startsWith("Book service, browse our vehicles"));

            // With the box still unticked, the click only raises a toast, and the null from
            // lastStarted shows that nothing was started.
            welcome.signUpButton.performClick();
            assertEquals("You must accept terms and conditions to proceed.", ShadowToast.getTextOfLatestToast());
            assertNull(lastStarted(welcome));
            welcome.termsCheckBox.performClick();
            welcome.signUpButton.performClick();
            ShadowActivity.IntentForResult signUp = lastStarted(welcome);
            assertEquals(IdentityActivity.class.getName(), signUp.intent.getComponent().getClassName());
            // The show-welcome flag is already cleared once sign-up is started, before the
            // identity screen has saved anything.
            assertFalse(UserPrefs.getShowWelcomeScreen(app));

            IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class, signUp.intent).setup().get();
            identity.firstName.setText("Noor");
            identity.lastName.setText("Okafor");
            identity.email.setText("noor.okafor@mail.example");
            shadowOf(identity).clickMenuItem(R.id.menu_identity_save);
            // The save menu item does not finish the screen at once, so the test waits on
            // isFinishing before it reads the result code and intent.
            ToolScreens.waitFor(identity::isFinishing);
            // Passing the identity result to welcome makes welcome finish, and the customer id it
            // stored must key the server's record for the entered email.
            shadowOf(welcome).receiveResult(signUp.intent, shadowOf(identity).getResultCode(), shadowOf(identity).getResultIntent());
            assertTrue(welcome.isFinishing());
            String customer = UserPrefs.getCustomerId(app);
            assertEquals("noor.okafor@mail.example", server.getCustomers().get(customer).get("email"));

            // Welcome's own result, handed back to home, brings up the staff prompt; the wait
            // needs the dialog both created and showing.
            shadowOf(home).receiveResult(first.intent, shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());
            ToolScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // This prompt is a support-library AlertDialog, while the vehicle chooser below is a
            // framework AlertDialog read through ShadowAlertDialog, so the two casts differ.
            android.support.v7.app.AlertDialog staff = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(LauncherRun.texts(staff.getWindow().getDecorView()).contains("Add a Staff Member"));
            staff.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ToolScreens.idle();
            // The positive button leads home, not the dialog, to start the staff picker for a
            // result.
            ShadowActivity.IntentForResult team = lastStarted(home);
            assertEquals(StaffDirectoryTutorialActivity.class.getName(), team.intent.getComponent().getClassName());

            StaffDirectoryTutorialActivity picker = Robolectric.buildActivity(StaffDirectoryTutorialActivity.class, team.intent).setup().get();
            ListView list = picker.listView.getWrappedList();
            // Each call ticks the box in the row whose texts contain that name; the picker's save
            // then posts the ticked staff for this customer.
            check(list, "Robin Halvard");
            check(list, "Morgan Ellery");
            shadowOf(picker).clickMenuItem(R.id.menu_identity_save);
            ToolScreens.waitFor(picker::isFinishing);
            // The compared list is ordered, so the server must hold exactly these two ids and in
            // this order.
            assertEquals(List.of("203", "201"), server.getFavouriteStaff(customer));

            // The picker's result, returned to home, leads to the add-vehicle prompt.
            shadowOf(home).receiveResult(team.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            ToolScreens.idle();
            android.support.v7.app.AlertDialog vehicle = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(LauncherRun.texts(vehicle.getWindow().getDecorView()).contains("Add a Vehicle"));
            vehicle.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ToolScreens.idle();
            // The prompt's positive button opens a chooser titled for a new vehicle, with its four
            // options expected in this exact order.
            android.app.AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Add a new vehicle", shadowOf(chooser).getTitle().toString());
            assertEquals(List.of("Manually Enter VIN", "Scan Vin", "Enter Year, Make, Model", "Full Manual Entry"),
                    List.of(shadowOf(chooser).getItems()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void guestNeedsTheTermsToo_thenGoesHomeWithoutOnboarding_andTheWelcomeIsNotShownAgain() throws Exception {
        // No server is started in this test; the tabs open on the home screen, and the welcome
        // screen is again the first screen started.
        ActionBarTabs home = SettingsFragmentTest.openTabs(app, "homescreen");
        ShadowActivity.IntentForResult first = lastStarted(home);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, first.intent).setup().get();
        welcome.guestLoginView.performClick();
        assertEquals("You must accept terms and conditions to proceed.", ShadowToast.getTextOfLatestToast());
        // Back is not let through before the terms are accepted, so the screen stays open.
        welcome.onBackPressed();
        assertFalse(welcome.isFinishing());

        welcome.termsCheckBox.performClick();
        welcome.guestLoginView.performClick();
        // As a guest, the screen finishes at once and clears both the welcome flag and the
        // main-tutorial flag.
        assertTrue(welcome.isFinishing());
        assertFalse(UserPrefs.getShowWelcomeScreen(app));
        assertFalse(UserPrefs.getShowMainTutorial(app));
        shadowOf(home).receiveResult(first.intent, shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());
        ToolScreens.idle();
        // No dialog follows the guest's result, unlike the sign-up path.
        assertNull(ShadowDialog.getLatestDialog());
        // A second, fresh home activity starts nothing, because the cleared flag keeps the welcome
        // screen from coming back.
        assertNull(lastStarted(Robolectric.buildActivity(ActionBarTabs.class).setup().get()));
    }

    @Test
    public void whenTheStaffListCannotBeHadHomeLoadsAgainWithoutTheDialogs() throws Exception {
        ActionBarTabs home = SettingsFragmentTest.openTabs(app, "homescreen");
        ShadowActivity.IntentForResult first = lastStarted(home);
        // Gives home an OK result carrying the flag that asks it to load the staff directory; no
        // DealerServer runs in this test, so that load cannot succeed.
        shadowOf(home).receiveResult(first.intent, Activity.RESULT_OK, new Intent().putExtra("LOAD_STAFF_DIRECTORY", true));
        View loading = home.findViewById(R.id.ActionBarTabsLoadingLayout);
        // The loading layout shows right after the result and must go again once the load ends,
        // leaving the home fragment in the content frame and no dialog.
        assertEquals(View.VISIBLE, loading.getVisibility());
        ToolScreens.waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeScreenFragment);
    }

    /** The screen last started (these screens start theirs for a result); what came before is behind the user. */
    private static ShadowActivity.IntentForResult lastStarted(Activity activity) {
        // This is null when nothing was started, which the assertNull checks above rely on.
        ShadowActivity.IntentForResult last = shadowOf(activity).getNextStartedActivityForResult();
        // The loop has no body because its condition pops one entry per call and ends only when
        // both queues return null. A later call on the same activity therefore sees only starts
        // made after this one. Because of the ||, the plain queue is polled only once the
        // for-result queue is empty.
        while (shadowOf(activity).getNextStartedActivityForResult() != null || shadowOf(activity).getNextStartedActivity() != null) {
            // newest first: the rest is behind the user
        }
        return last;
    }

    /**
     * Only the child views that the ListView has laid out are searched, so a name in a row off
     * screen is not found. The first matching row's checkbox is clicked, so calling this twice for
     * one name unticks it.
     */
    private static void check(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LauncherRun.texts(list.getChildAt(i)).contains(name)) {
                ((CheckBox) list.getChildAt(i).findViewById(R.id.StaffDirectoryTutorialCheckBox)).performClick();
                return;
            }
        }
        // The failure message lists every text under the list, to show what was on screen instead.
        throw new AssertionError(name + " not among " + LauncherRun.texts(list));
    }
}
