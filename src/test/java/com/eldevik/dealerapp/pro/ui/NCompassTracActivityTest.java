/*
 * Drives NCompassTracActivity, which switches between an edit view for card number and zip code
 * and a read-only view with the card holder's name, points balance and card number. A lookup runs
 * when Save passes validation, or when the screen opens with a saved card and zip. It finishes
 * asynchronously, so tests wait for the expected view to become visible. A match shows the
 * read-only view and fills an empty profile's first name. A server error appears as a toast and
 * brings back the edit view, and with no server running a saved card also returns to editing.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dealerserver.DealerServer;

/** Rewards points looked up on the server by card number and zip code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class NCompassTracActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toolkitOpensIt_cardAndZipGiveNameAndBalanceOrTheServersError() throws Exception {
        // Only tests that expect an answer from the server start one; the validation and
        // server-down tests start none.
        DealerServer server = DealerServer.start(8089);
        try {
            Activity home = new LauncherRun(System.out).toHome();
            Intent intent = ToolScreens.openTool(home, "Harbor Rewards");
            NCompassTracActivity rewards = Robolectric.buildActivity(NCompassTracActivity.class, intent).setup().get();
            // With no saved card the screen opens in edit mode.
            assertEquals(View.VISIBLE, rewards.editView.getVisibility());

            save(rewards, "7001001", "90001");
            ToolScreens.waitFor(() -> rewards.readonlyView.getVisibility() == View.VISIBLE);
            assertEquals("Avery Quill", rewards.userNameText.getText().toString());
            // Text is compared exactly as displayed, including the grouping comma.
            assertEquals("1,250", rewards.pointsBalanceText.getText().toString());
            assertEquals("7001001", rewards.accountNumLabel.getText().toString());
            // The lookup copies the card holder's first name into the profile, which had none
            // here.
            assertEquals("Avery", UserPrefs.getFirstName(app));

            // The edit menu item returns to the form so a second lookup can be made.
            shadowOf(rewards).clickMenuItem(R.id.ncompass_trac_menu_edit);
            save(rewards, "7001001", "90002");
            ToolScreens.waitFor(() -> rewards.editView.getVisibility() == View.VISIBLE);
            assertEquals("No rewards card matches that number and zip code.", ShadowToast.getTextOfLatestToast());
            // A failed lookup hides the read-only view and shows the server's message as a toast.
            assertEquals(View.GONE, rewards.readonlyView.getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void blankCardNumberOrShortZipIsAskedForAgain() throws Exception {
        ToolScreens.installBundledData(app);
        NCompassTracActivity rewards = Robolectric.buildActivity(NCompassTracActivity.class).setup().get();
        // Validation runs before any request: a blank card number raises one alert, and a
        // four-digit zip another.
        save(rewards, "", "90001");
        assertEquals(app.getString(R.string.blank_account_number), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        save(rewards, "7001001", "9000");
        assertEquals(app.getString(R.string.blank_zip_code), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither rejected entry is saved, so the stored rewards number stays empty.
        assertEquals("", UserPrefs.getRewardsNumber(app));
        assertEquals(View.VISIBLE, rewards.editView.getVisibility());
    }

    @Test
    public void savedCardIsLookedUpOnOpeningAndAStoredProfileKeepsItsName() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            ToolScreens.installBundledData(app);
            // A stored customer id and first name make up the existing profile whose name the
            // lookup must not overwrite.
            UserPrefs.setCustomerId(app, "101");
            UserPrefs.setFirstName(app, "Sam");
            UserPrefs.setRewardsNumber(app, "7001002");
            UserPrefs.setZipcode(app, "90002");
            NCompassTracActivity rewards = Robolectric.buildActivity(NCompassTracActivity.class).setup().get();
            ToolScreens.waitFor(() -> rewards.editView.getVisibility() == View.VISIBLE);
            // The same card is refused at the default location and accepted after
            // setLocationSelected(app, 2), so the answer depends on the chosen location.
            assertEquals("This card is not valid at this location.", ShadowToast.getTextOfLatestToast());

            UserPrefs.setLocationSelected(app, 2);
            NCompassTracActivity second = Robolectric.buildActivity(NCompassTracActivity.class).setup().get();
            ToolScreens.waitFor(() -> second.readonlyView.getVisibility() == View.VISIBLE);
            assertEquals("Rowan Petrakis", second.userNameText.getText().toString());
            assertEquals("310", second.pointsBalanceText.getText().toString());
            assertEquals("Sam", UserPrefs.getFirstName(app));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheServerDownASavedCardGoesBackToEditing() throws Exception {
        ToolScreens.installBundledData(app);
        UserPrefs.setRewardsNumber(app, "7001001");
        UserPrefs.setZipcode(app, "90001");
        // A saved card triggers a lookup on opening; with no server it fails and the screen falls
        // back to the edit view.
        NCompassTracActivity rewards = Robolectric.buildActivity(NCompassTracActivity.class).setup().get();
        ToolScreens.waitFor(() -> rewards.editView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rewards.readonlyView.getVisibility());
    }

    private static void save(NCompassTracActivity rewards, String cardNumber, String zip) {
        rewards.accountNumEdit.setText(cardNumber);
        rewards.zipCodeEdit.setText(zip);
        // clickMenuItem returns whether the item was handled, so a missing save item fails here.
        assertTrue(shadowOf(rewards).clickMenuItem(R.id.ncompass_trac_menu_save));
        ToolScreens.idle();
    }
}
