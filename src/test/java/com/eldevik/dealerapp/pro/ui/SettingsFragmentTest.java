/*
 * Exercises the settings tab: the profile label, a debug entry shown only for one stored phone
 * number, the buttons that start other screens, and the update check against a DealerServer.
 * openTabs installs the bundled dealer data and answers the BeaconService bind. It then builds
 * ActionBarTabs at the requested tab, and openSettings waits for the settings views to appear.
 * checkForUpdate clicks the button and returns the first dialog that differs from the one shown
 * before.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.estimote.sdk.service.BeaconService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import dealerserver.DealerServer;

/** The settings tab (profile label, update check, debug gate). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The settings tab as the menu's Settings entry opens it from outside the tabs (ActionDispatcher). */
    static ActionBarTabs openSettings(Application app) throws Exception {
        // The welcome screen flag is switched off before the tabs are built.
        UserPrefs.setShowWelcomeScreen(app, false);
        ActionBarTabs tabs = openTabs(app, "settings");
        // The identity button appearing is taken as the sign that the settings fragment has been
        // inflated.
        ToolScreens.waitFor(() -> tabs.findViewById(R.id.settings_identity_button) != null);
        return tabs;
    }

    /** The tabs opened at that tab, with the bundled dealer data (the home tab is left out). */
    static ActionBarTabs openTabs(Application app, String tab) throws Exception {
        ToolScreens.installBundledData(app);
        // bindService for the BeaconService component is answered with the binder of a
        // Robolectric-built service, so the bind from the tabs gets a connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class),
                Robolectric.setupService(BeaconService.class).onBind(null));
        return Robolectric.buildActivity(ActionBarTabs.class,
                new Intent(app, ActionBarTabs.class).putExtra("initialFragment", tab)).setup().get();
    }

    @Test
    public void showsTheProfileAndTheDebugEntryOnlyForTheDebugPhone() throws Exception {
        // The debug entry depends on the stored phone number. With the number set here it must be
        // visible, and with the number set further down it must be gone.
        UserPrefs.setFirstName(app, "Dana");
        UserPrefs.setLastName(app, "Reyes");
        UserPrefs.setPhone(app, "999999999");
        ActionBarTabs tabs = openSettings(app);
        // The label joins the stored first and last names after the Edit Profile prefix.
        assertEquals("Edit Profile: Dana Reyes", ((TextView) tabs.findViewById(R.id.settings_identity_text)).getText().toString());
        View debug = tabs.findViewById(R.id.settings_debug_btn);
        assertEquals(View.VISIBLE, debug.getVisibility());
        debug.performClick();
        assertEquals(DebugActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        tabs.findViewById(R.id.settings_push_message_btn).performClick();
        assertEquals(NotificationSettingsActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        UserPrefs.setPhone(app, "555-0142");
        ActionBarTabs other = openSettings(app);
        assertEquals(View.GONE, other.findViewById(R.id.settings_debug_btn).getVisibility());
    }

    @Test
    public void checkForUpdateComparesTheServersDatesAndOffersARestart() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            ActionBarTabs tabs = openSettings(app);
            View loading = tabs.findViewById(R.id.proSettingsLoadingLayout);

            // Nothing has stored the server's dates yet, so the first check already reports that
            // an update is required.
            AlertDialog dialog = checkForUpdate(tabs);
            assertEquals("Update Required", shadowOf(dialog).getTitle().toString());
            assertEquals("Not Now", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            // Not Now only dismisses the dialog, and the loading layout must be hidden again
            // afterwards.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ToolScreens.idle();
            assertEquals(View.GONE, loading.getVisibility());

            // the dates the app stores when it downloads the data are the server's: nothing new
            BitmapLoader.checkDevCenterDate(app, true);
            UserPrefs.setLastCheckForUpdate2(app, new JSONObject(fetch(ApiUrls.getAppUrl(app))).getString("LastModified"));
            assertEquals("No Update Found", shadowOf(checkForUpdate(tabs)).getTitle().toString());
            assertEquals(View.GONE, loading.getVisibility());

            // A stored date older than the server's makes the check report an update again, this
            // time with a Restart button.
            UserPrefs.setLastCheckForUpdate2(app, "2020-01-01T00:00:00Z");
            dialog = checkForUpdate(tabs);
            assertEquals("Update Required", shadowOf(dialog).getTitle().toString());
            assertEquals("Restart", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ToolScreens.idle();
            // Restart starts SplashScreen and finishes the tabs, so the app reloads from the
            // splash screen.
            Intent restart = shadowOf(tabs).getNextStartedActivity();
            assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
            assertTrue(tabs.isFinishing());
        } finally {
            server.stop();
        }
    }

    private static AlertDialog checkForUpdate(ActionBarTabs tabs) throws InterruptedException {
        // The current dialog is remembered so the wait below only ends once the click has shown a
        // new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tabs.findViewById(R.id.settings_check_update_btn).performClick();
        // Dialogs are compared by reference, so a new dialog with the same title as the previous
        // one still counts.
        ToolScreens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String fetch(String url) throws Exception {
        // try-with-resources closes the stream, and the whole body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
