/*
 * Drives NotificationSettingsActivity, which shows sales, service and general switches for this
 * device's push registration id. It loads them from the server while a loading layout is visible
 * and saves them with the save menu item. The server keys stored settings by the registration id,
 * which tests set in UserPrefs and read back with getNotificationSettings. open waits until
 * loading ends so the switches reflect the server's answer. With no server running, every switch
 * is on.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import dealerserver.DealerServer;

/** Notification settings of this device, loaded from and saved to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class NotificationSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsOpensIt_theSwitchesLoadAndTheSavedTogglesAreShownAgain() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            ActionBarTabs tabs = SettingsFragmentTest.openSettings(app);
            // The registration id only has to be stored before the activity opens, since that is
            // when the settings are loaded for it.
            UserPrefs.setRegId(app, "push-token-10");
            tabs.findViewById(R.id.settings_push_message_btn).performClick();
            Intent intent = shadowOf(tabs).getNextStartedActivity();

            NotificationSettingsActivity settings = open(intent);
            assertSwitches(settings, true, true, true);
            // performClick toggles each switch, so sales and general go from on to off.
            settings.salesSwitch.performClick();
            settings.generalSwitch.performClick();
            // The save item reuses the menu_identity_save id.
            assertTrue(shadowOf(settings).clickMenuItem(R.id.menu_identity_save));
            // The server side is checked first, then the loading layout, so both the stored values
            // and the end of the save are awaited.
            ToolScreens.waitFor(() -> "false".equals(server.getNotificationSettings("push-token-10").get("general")));
            ToolScreens.waitFor(() -> settings.loadingLayout.getVisibility() == View.GONE);
            Map<String, String> saved = server.getNotificationSettings("push-token-10");
            assertEquals("false", saved.get("sales"));
            assertEquals("true", saved.get("service"));
            assertEquals("false", saved.get("general"));

            // Reopening the same Intent reloads from the server, proving the toggles were stored
            // and not just left on screen.
            assertSwitches(open(intent), false, true, false);
        } finally {
            server.stop();
        }
    }

    @Test
    public void withNoAnswerFromTheServerEverySettingIsOn() throws Exception {
        ToolScreens.installBundledData(app);
        UserPrefs.setRegId(app, "push-token-11");
        // No server is started here, so the load fails and the defaults are shown.
        assertSwitches(open(new Intent(app, NotificationSettingsActivity.class)), true, true, true);
    }

    private static NotificationSettingsActivity open(Intent intent) throws InterruptedException {
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class, intent).setup().get();
        // waitFor only polls; the following assertion fails the test if loading never ends.
        ToolScreens.waitFor(() -> settings.loadingLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, settings.loadingLayout.getVisibility());
        return settings;
    }

    private static void assertSwitches(NotificationSettingsActivity settings, boolean sales, boolean service, boolean general) {
        assertEquals(sales, settings.salesSwitch.isChecked());
        assertEquals(service, settings.serviceSwitch.isChecked());
        assertEquals(general, settings.generalSwitch.isChecked());
        // The screen stays open after loading or saving.
        assertFalse(settings.isFinishing());
    }
}
