/*
 * Checks the call and text actions, first through home tiles of the launched app against a local
 * dealer server, then by calling ActionDispatcher.handleAction on a bare activity. A call needs
 * telephony, then the CALL_PHONE permission, then a confirmation dialog whose positive button
 * starts an ACTION_CALL. The text tile opens an sms: URI with ACTION_VIEW. Without telephony, the
 * call only shows a toast.
 */
package com.eldevik.dealerapp.pro.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.ToolScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dealerserver.DealerServer;

/** The call and text tiles (DIAL_PHONE_NUMBER, TEXT_MESSAGE). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class ActionDispatcherCallTextTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void callTileAsksForThePermissionThenConfirmsAndCalls_textTileOpensMessaging() throws Exception {
        // The server runs on a fixed port and is stopped in finally, so a failing assertion does
        // not leave the port bound.
        DealerServer server = DealerServer.start(8089);
        try {
            Activity home = new LauncherRun(System.out).toHome();
            // Telephony is turned on after the home screen loads but before the first tap; the
            // second test shows the dispatcher checks it at tap time.
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);

            // Without the permission, the first tap yields the permission request intent, with
            // request code 2, instead of a call.
            Intent request = ToolScreens.tapHomeTile(home, "Call Us");
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
            assertEquals(Manifest.permission.CALL_PHONE, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
            assertEquals(2, shadowOf(home).getLastRequestedPermission().requestCode);
            shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);

            // Once the permission is granted, the tap starts no activity itself. It shows a dialog
            // whose message puts the number on its own line.
            assertNull(ToolScreens.tapHomeTile(home, "Call Us"));
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Would you like to call \n555-0100", shadowOf(confirm).getMessage().toString());
            // The positive button leads to the ACTION_CALL intent with a tel: URI. idle lets the
            // click's queued work run first.
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ToolScreens.idle();
            Intent call = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:555-0100", call.getDataString());

            Intent text = ToolScreens.tapHomeTile(home, "Text Us");
            assertEquals(Intent.ACTION_VIEW, text.getAction());
            assertEquals("sms:555-0150", text.getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutTelephonyTheCallTileOnlyTellsSo_declinedCallPlacesNone() throws Exception {
        ToolScreens.installBundledData(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        // Called directly with a number and a source label. With telephony off, the expected
        // result is only the no-phone toast, with no dialog and no started activity.
        ActionDispatcher.handleAction(host, TileType.DIAL_PHONE_NUMBER, "555-0101", "toolkit");
        assertEquals(app.getString(R.string.noPhoneMessage), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(host).getNextStartedActivity());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ActionDispatcher.handleAction(host, TileType.DIAL_PHONE_NUMBER, "555-0101", "toolkit");
        // Declining with the negative button places no call, so no activity is expected after
        // idling.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ToolScreens.idle();
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
