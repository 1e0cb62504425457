/*
 * Opens Roadside Assistance from the contact-us list. The roadside screen has to list the make's
 * contact first and the location's second. A tap on a row is then followed through the telephony
 * check, the CALL_PHONE request and the confirm dialog to an ACTION_CALL intent.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.TileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dealerserver.DealerServer;

/** Roadside contacts of the makes and of the location; a tap calls after the checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class RoadsideAssistanceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void contactsOfTheMakesThenOfTheLocation_aTapAsksThePermissionThenConfirmsTheCall() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs tabs = InfoScreens.openTab(TileType.CONTACT_US);
            ContactUsFragmentTest.tap((ListView) tabs.findViewById(R.id.contactUsListView), "Roadside Assistance");
            Intent intent = shadowOf(tabs).getNextStartedActivity();
            // Robolectric only records started activities, so the roadside screen is built from
            // the captured intent.
            RoadsideAssistanceActivity roadside = Robolectric.buildActivity(RoadsideAssistanceActivity.class, intent).setup().get();
            ListView list = (ListView) roadside.findViewById(R.id.roadsideAssistanceListView);
            // Lets queued work finish, so the adapter is filled before its rows are counted.
            ToolScreens.idle();
            assertEquals(2, list.getAdapter().getCount());
            // Passing null as the convertView makes the adapter inflate a fresh row for each
            // position, whose texts are then compared in order.
            assertEquals(List.of("Veloran Roadside Assistance", "555-0300"), LauncherRun.texts(list.getAdapter().getView(0, null, list)));
            assertEquals(List.of("Harbor Point Roadside", "555-0190"), LauncherRun.texts(list.getAdapter().getView(1, null, list)));

            // With telephony switched off, a tap has to end with the no-phone toast and no dialog.
            // The telephony check therefore comes before both the permission request and the
            // confirmation.
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
            // Position 1 is the location's contact, the second row checked above.
            list.performItemClick(null, 1, 1);
            assertEquals(app.getString(R.string.noPhoneMessage), ShadowToast.getTextOfLatestToast());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
            list.performItemClick(null, 1, 1);
            // The request code recorded here is the same 1 that is handed back to
            // onRequestPermissionsResult below.
            assertEquals(1, shadowOf(roadside).getLastRequestedPermission().requestCode);
            shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
            // The permission result is delivered by calling the callback directly, with the grant
            // also set on the application.
            roadside.onRequestPermissionsResult(1, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            // The message puts a space and a line break before the number of the tapped row.
            assertEquals("Would you like to call \n555-0190", shadowOf(confirm).getMessage().toString());
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the posted work run before the started activity is read.
            ToolScreens.idle();
            Intent call = shadowOf(roadside).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:555-0190", call.getDataString());
        } finally {
            server.stop();
        }
    }
}
