/*
 * Drives IdentityActivity through Robolectric, partly against a local DealerServer on port 8089.
 * Each test fills the profile form and triggers the save menu item. It then checks what reached
 * the server, UserPrefs, and the next screen or result. Tests that need the server start it first
 * and stop it in a finally block, so the port is released even after a failed assertion. Tests
 * without a server still see local effects: validation dialogs, stored names and routing. The
 * profile stored in UserPrefs is shared state. storeProfile seeds it, and each newly built screen
 * reads it back to prefill its fields.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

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

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import dealerserver.DealerServer;

/** The profile screen (checks, save to the server, unsaved changes, rewards scan, routing, Facebook prefill). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class IdentityActivityTest {
    /**
     * The Robolectric application whose preferences and files every screen built in a test reads
     * and writes, so values set through it are what the activities see.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsOpensIt_saveStoresTheProfilePostsTheCustomerAndRegistersTheDevice() throws Exception {
        // Started before any screen so the save has somewhere to post; the finally block stops it
        // so the port is free for the next test.
        DealerServer server = DealerServer.start(8089);
        try {
            ActionBarTabs tabs = SettingsFragmentTest.openSettings(app);
            // With the tutorial flag off the screen keeps its navigation bar; the tutorial test
            // below turns the flag on and sees the bar gone.
            UserPrefs.setShowMainTutorial(app, false);
            // The push token under which the server records the device; the test later waits on
            // this key to know the save reached the server.
            UserPrefs.setRegId(app, "push-token-7");
            tabs.findViewById(R.id.settings_identity_button).performClick();
            // Settings starts the profile for a result; the same intent builds the screen here and
            // later routes its result back to settings.
            Intent intent = shadowOf(tabs).getNextStartedActivityForResult().intent;
            IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class, intent).setup().get();
            // Two spinner entries mean both locations of the current data are offered, none
            // hidden.
            assertEquals(2, identity.locationSpinner.getCount());
            assertEquals(View.VISIBLE, identity.rewardsSection.getVisibility());

            // Spinner position 1 picks the second entry of each, which the server later records as
            // location_id 2 and contact_pref Email.
            fill(identity, "Dana", "Reyes", "555-0142", "dana.reyes@mail.example");
            identity.locationSpinner.setSelection(1);
            identity.contactPrefSpinner.setSelection(1);
            ToolScreens.idle();
            assertTrue(shadowOf(identity).clickMenuItem(R.id.menu_identity_save));
            // Saving reaches the server asynchronously, so polling for the device entry waits for
            // that round trip before the customer record is read.
            ToolScreens.waitFor(() -> server.getDevices().containsKey("push-token-7"));

            // The server keys customers by the id the app stored in UserPrefs, so a null here
            // means the post or the stored id is missing.
            Map<String, String> customer = server.getCustomers().get(UserPrefs.getCustomerId(app));
            assertNotNull(customer);
            assertEquals("Dana", customer.get("first_name"));
            assertEquals("dana.reyes@mail.example", customer.get("email"));
            assertEquals("2", customer.get("location_id"));
            assertEquals("Email", customer.get("contact_pref"));
            // The device entry carries the same customer id, tying the push token to the saved
            // profile.
            assertEquals(UserPrefs.getCustomerId(app), server.getDevices().get("push-token-7").get("customer_id"));
            assertEquals("Reyes", UserPrefs.getLastName(app));
            assertTrue(identity.isFinishing());
            // Delivering the result back lets settings refresh its label from the saved first and
            // last name.
            shadowOf(tabs).receiveResult(intent, shadowOf(identity).getResultCode(), shadowOf(identity).getResultIntent());
            assertEquals("Edit Profile: Dana Reyes", ((TextView) tabs.findViewById(R.id.settings_identity_text)).getText().toString());

            // edited again: the same customer is updated
            IdentityActivity again = Robolectric.buildActivity(IdentityActivity.class, intent).setup().get();
            // The reopened form is prefilled from what the first save stored, spinner positions
            // included.
            assertEquals("Dana", again.firstName.getText().toString());
            assertEquals(1, again.locationSpinner.getSelectedItemPosition());
            assertEquals(1, again.contactPrefSpinner.getSelectedItemPosition());
            again.phone.setText("555-0199");
            shadowOf(again).clickMenuItem(R.id.menu_identity_save);
            // Polling on the same customer id for the new phone shows the second save updates the
            // record; the size check confirms no second customer was created.
            ToolScreens.waitFor(() -> "555-0199".equals(server.getCustomers().get(UserPrefs.getCustomerId(app)).get("phone")));
            assertEquals(1, server.getCustomers().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void inTheFirstRunTutorialItClosesOnceTheServerHasRegisteredTheDevice() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            // No settings screen here: installing the bundled dealer data is enough to open the
            // form.
            ToolScreens.installBundledData(app);
            UserPrefs.setShowMainTutorial(app, true);
            UserPrefs.setRegId(app, "push-token-8");
            IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
            // In the first-run tutorial the navigation bar is hidden.
            assertEquals(View.GONE, identity.findViewById(R.id.NavigationBar).getVisibility());
            // An empty phone is accepted because an email is given.
            fill(identity, "Dana", "Reyes", "", "dana.reyes@mail.example");
            shadowOf(identity).clickMenuItem(R.id.menu_identity_save);
            // Right after the click the screen is still open; in tutorial mode it closes only once
            // the server round trip is done, which the poll below waits for.
            assertFalse(identity.isFinishing());
            ToolScreens.waitFor(identity::isFinishing);
            assertTrue(identity.isFinishing());
            // The result tells the caller to load the staff directory next.
            assertTrue(shadowOf(identity).getResultIntent().getBooleanExtra("LOAD_STAFF_DIRECTORY", false));
            assertTrue(server.getDevices().containsKey("push-token-8"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void missingNamesContactOrAMalformedEmailAreAskedForAgain() throws Exception {
        ToolScreens.installBundledData(app);
        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        // One activity takes all four cases in turn; each case refills every field and dismisses
        // its alert, so the next case reads a fresh dialog.
        assertCheck(identity, "", "Reyes", "555-0142", "", R.string.blank_name);
        assertCheck(identity, "Dana", "", "555-0142", "", R.string.blank_name);
        // Phone and email both empty is the contact failure; either one alone passes, as the
        // tutorial test saves with no phone.
        assertCheck(identity, "Dana", "Reyes", "", "", R.string.blank_email_or_phone);
        // An address that stops right after the @ is rejected as malformed.
        assertCheck(identity, "Dana", "Reyes", "555-0142", "dana.reyes@", R.string.emailInvalid);
        // None of the failed checks stored a name.
        assertEquals("", UserPrefs.getFirstName(app));
        assertFalse(identity.isFinishing());
    }

    @Test
    public void backWithUnsavedChangesAsksThenDiscardsOrSaves() throws Exception {
        ToolScreens.installBundledData(app);
        // A stored baseline profile makes the first-name edit below an unsaved change.
        storeProfile();
        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        identity.firstName.setText("Robin");
        // Back with an edit pending asks first instead of closing.
        identity.onBackPressed();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Discard", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Discard closes without storing, so the stored first name is still the baseline.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ToolScreens.idle();
        assertTrue(identity.isFinishing());
        assertEquals("Dana", UserPrefs.getFirstName(app));

        // A fresh screen prefilled from the same baseline.
        IdentityActivity second = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        second.firstName.setText("Robin");
        second.onBackPressed();
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Save stores the edit locally and closes; no server runs in this test, yet UserPrefs is
        // updated.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ToolScreens.idle();
        assertTrue(second.isFinishing());
        assertEquals("Robin", UserPrefs.getFirstName(app));
    }

    @Test
    public void withTheFirstLocationHiddenThePreferredOneIsShownAndSaved() throws Exception {
        ToolScreens.installBundledData(app);
        // Rewrites the first <default>false in the bundled apps.xml to true and saves it over the
        // installed copy; the screen then offers one location instead of two.
        String xml = new String(app.getAssets().open("apps.xml").readAllBytes(), StandardCharsets.UTF_8);
        BitmapLoader.saveXml(app, new ByteArrayInputStream(xml.replaceFirst("<default>false", "<default>true")
                .getBytes(StandardCharsets.UTF_8)), "apps.xml");
        // Clears the cached locations so the rewritten file is read when the screen opens.
        LocationManager2.clearCache();
        storeProfile();
        // The preferred location is id 2, the entry left in the spinner.
        UserPrefs.setPreferredLocation(app, 2);
        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        assertEquals(1, identity.locationSpinner.getCount());
        // The single remaining entry sits at position 0 although it is the second location of the
        // data.
        assertEquals("Harbor Point Southside", identity.locationSpinner.getSelectedItem());
        identity.phone.setText("555-0199");
        shadowOf(identity).clickMenuItem(R.id.menu_identity_save);
        ToolScreens.idle();
        // Saving keeps preferred id 2 rather than deriving an id from spinner position 0.
        assertEquals(2, UserPrefs.getPreferredLocation(app));
    }

    @Test
    public void rewardsScanFillsTheRewardsNumber() throws Exception {
        ToolScreens.installBundledData(app);
        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        // Tapping the rewards icon starts CameraActivity; that intent is reused to build the
        // camera screen and to route its result back.
        identity.rewardsIcon.performClick();
        Intent scan = shadowOf(identity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), scan.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, scan).setup().get();
        // The frame is sized to the preview size the camera reports so it fills one whole preview.
        Camera.Size size = camera.mCamera.getParameters().getPreviewSize();
        // Code128Writer renders the number as a bar matrix of exactly that width and height.
        BitMatrix code = new Code128Writer().encode("7001001", BarcodeFormat.CODE_128, size.width, size.height);
        // One byte per pixel, row after row, at index y * width + x: a luminance plane like a
        // preview frame's.
        byte[] frame = new byte[size.width * size.height];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Set bits are bars and become black 0; the rest become white, (byte) 255, stored
                // as -1 in a signed byte.
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Feeds the frame as the camera's preview callback would; a decoded code finishes the
        // camera screen at once.
        camera.previewCallback.onPreviewFrame(frame, camera.mCamera);
        assertTrue(camera.isFinishing());
        // The camera's result is handed to the profile, which writes the decoded number into the
        // rewards field.
        shadowOf(identity).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals("7001001", identity.rewardsNumber.getText().toString());
    }

    @Test
    public void afterSavingItGoesWhereTheCallerAsked() throws Exception {
        ToolScreens.installBundledData(app);
        // A stored profile lets every save below pass its checks without typing.
        storeProfile();
        // A test-drive message request for a non-main department: after saving, the mail screen
        // opens with the same department extras.
        Intent mail = new Intent(app, IdentityActivity.class).putExtra("typeOfMessage", "test_drive")
                .putExtra("deptId", "11").putExtra("isMainDept", false);
        Intent next = saveUnchanged(mail).getNextStartedActivity();
        assertEquals(MailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("deptId"));
        assertFalse(next.getBooleanExtra("isMainDept", true));

        // fromServiceGuide continues into step 1 of the service guide.
        next = saveUnchanged(new Intent(app, IdentityActivity.class).putExtra("fromServiceGuide", true)).getNextStartedActivity();
        assertEquals(ScheduleServiceGuideStep1.class.getName(), next.getComponent().getClassName());

        // fromDropOffButton opens the tab host on tab 3.
        next = saveUnchanged(new Intent(app, IdentityActivity.class).putExtra("fromDropOffButton", true)).getNextStartedActivity();
        assertEquals(ActionBarTabs.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("tab", 0));

        // A custom form id comes back in an OK result and no screen is started.
        ShadowActivity form = saveUnchanged(new Intent(app, IdentityActivity.class).putExtra("CUSTOM_FORM_ID", "7"));
        assertEquals(Activity.RESULT_OK, form.getResultCode());
        assertEquals("7", form.getResultIntent().getStringExtra("CUSTOM_FORM_ID"));
        assertNull(form.getNextStartedActivity());

        // Opened from settings, the screen only returns OK.
        ShadowActivity settings = saveUnchanged(new Intent(app, IdentityActivity.class).putExtra("typeOfMessage", "settings"));
        assertEquals(Activity.RESULT_OK, settings.getResultCode());
        assertNull(settings.getNextStartedActivity());
    }

    @Test
    public void facebookLoginFillsNameAndEmailOrShowsTheError() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            ToolScreens.installBundledData(app);
            IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
            // The login button asks only for the email permission.
            assertEquals(Collections.singletonList("email"), identity.facebookLogin.getPermissions());
            // setNextResult queues the outcome the button receives; the profile for user 10001 is
            // then read while the server runs, and waiting for the email field covers that round
            // trip.
            LoginManager.getInstance().setNextResult(new LoginResult(new AccessToken("token-a", "10001"),
                    Collections.singleton("email"), Collections.<String>emptySet()));
            identity.facebookLogin.performClick();
            ToolScreens.waitFor(() -> identity.email.getText().length() > 0);
            assertEquals("Avery", identity.firstName.getText().toString());
            assertEquals("Quill", identity.lastName.getText().toString());
            assertEquals("avery.quill@mail.example", identity.email.getText().toString());

            // A second login with another user id whose profile cannot be read; the test waits for
            // the toast instead of field changes.
            LoginManager.getInstance().setNextResult(new LoginResult(new AccessToken("token-b", "99999"),
                    Collections.singleton("email"), Collections.<String>emptySet()));
            identity.facebookLogin.performClick();
            ToolScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.faceBookProfileError), ShadowToast.getTextOfLatestToast());
            // The failed login leaves the fields from the first login untouched.
            assertEquals("Avery", identity.firstName.getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Seeds a saved profile with a customer id, so screens open prefilled and pass their checks
     * unchanged.
     */
    private void storeProfile() {
        UserPrefs.setFirstName(app, "Dana");
        UserPrefs.setLastName(app, "Reyes");
        UserPrefs.setPhone(app, "555-0142");
        UserPrefs.setCustomerId(app, "101");
    }

    /** Opens the profile with the caller's intent and saves it as it stands: the screen's shadow. */
    private static ShadowActivity saveUnchanged(Intent intent) {
        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class, intent).setup().get();
        assertTrue(shadowOf(identity).clickMenuItem(R.id.menu_identity_save));
        ToolScreens.idle();
        // Either outcome counts: some callers get a finished screen with a result, others a newly
        // started screen.
        assertTrue(identity.isFinishing() || shadowOf(identity).peekNextStartedActivity() != null);
        return shadowOf(identity);
    }

    /**
     * Sets all four fields, empty strings included, so nothing from a previous case survives.
     */
    private static void fill(IdentityActivity identity, String first, String last, String phone, String email) {
        identity.firstName.setText(first);
        identity.lastName.setText(last);
        identity.phone.setText(phone);
        identity.email.setText(email);
    }

    /**
     * Every failed check shows the same blank_field1 title and differs only in its message, so
     * both title and message are compared.
     */
    private void assertCheck(IdentityActivity identity, String first, String last, String phone, String email, int message) {
        fill(identity, first, last, phone, email);
        shadowOf(identity).clickMenuItem(R.id.menu_identity_save);
        ToolScreens.idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.blank_field1), shadowOf(alert).getTitle().toString());
        assertEquals(app.getString(message), shadowOf(alert).getMessage().toString());
        alert.dismiss();
    }
}
