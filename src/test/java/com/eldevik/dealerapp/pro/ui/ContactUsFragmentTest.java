/*
 * Walks the About Us and Contact Us tabs against the local test server opened through InfoScreens,
 * and checks the screens, intents and dialogs each tap produces. The department test is one long
 * sequence on the same list: after the Service tap the list stays in that department, so every
 * later tap (Call, Send Feedback, Directions, Schedule Service, Hours) acts on it. Started
 * activities are read with getNextStartedActivity, which returns them in the order they were
 * started, so each tap's intent is taken before the next tap. tap finds a row by its text, clicks
 * it and lays the list out again so its rows can be read afresh.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import dealerserver.DealerServer;

/** About Us, Contact Us and its departments, department hours. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class ContactUsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aboutUsShowsTheLocationsImageAndText_andSavesTheImage() throws Exception {
        // Each test starts its own server and stops it in finally, even when an assertion fails.
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs tabs = InfoScreens.openTab(TileType.ABOUT_US);
            File saved = app.getFileStreamPath(app.getString(R.string.about_us_background_image));
            ImageView image = (ImageView) tabs.findViewById(R.id.dashBoardAboutUsImage);
            // The saved file and the drawn bitmap both appear asynchronously, so both are awaited
            // before any check.
            ToolScreens.waitFor(() -> saved.exists() && image.getDrawable() instanceof BitmapDrawable);
            assertTrue(((TextView) tabs.findViewById(R.id.dashBoardAboutUsText)).getText().toString().startsWith("Harbor Point Motors has sold"));
            // xhdpi takes the large image (160 px wide; the small and medium ones are 80 and 120)
            Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
            assertEquals(160, shown.getWidth());
            Bitmap file = BitmapFactory.decodeFile(saved.getPath());
            assertNotNull(file);
            // The file on disk holds an image of the same width as the one displayed.
            assertEquals(shown.getWidth(), file.getWidth());
        } finally {
            server.stop();
        }
    }

    @Test
    public void departmentRowsCallAfterThePermission_messageCarriesTheDepartment_hoursAndDirectionsOpen() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs tabs = InfoScreens.openTab(TileType.CONTACT_US);
            ListView list = (ListView) tabs.findViewById(R.id.contactUsListView);
            List<String> main = LauncherRun.texts(list);
            // The location's name heads the main view of the list.
            assertEquals("Harbor Point Northside", main.get(0));
            assertTrue(main.containsAll(List.of("Roadside Assistance", "Send Feedback", "Sales", "Service", "Parts")));

            UserPrefs.setFirstName(app, "Alex");
            tap(list, "Send Feedback");
            Intent feedback = shadowOf(tabs).getNextStartedActivity();
            assertEquals(MailActivity.class.getName(), feedback.getComponent().getClassName());
            // Tapped on the main view, so the intent is marked as the main department's.
            assertEquals("feedback", feedback.getStringExtra("typeOfMessage"));
            assertTrue(feedback.getBooleanExtra("isMainDept", false));

            tap(list, "Service");
            // The department view replaces the main one, and its first row leads back to the
            // location.
            assertEquals("‹ Harbor Point Northside", LauncherRun.texts(list).get(0));

            // Telephony is on, so the Call row takes the permission path; it is turned off at the
            // end to reach the no-phone toast.
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
            tap(list, "Call");
            // Without CALL_PHONE the first tap only asks for it, with request code 1, and starts
            // nothing.
            assertEquals(1, shadowOf(tabs).getLastRequestedPermission().requestCode);
            shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
            // Once the permission is granted, the same tap shows the confirmation instead.
            tap(list, "Call");
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Would you like to call \n555-0101", shadowOf(confirm).getMessage().toString());
            // Only the positive button leads on to the dial intent.
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ToolScreens.idle();
            assertEquals("tel:555-0101", shadowOf(tabs).getNextStartedActivity().getDataString());

            tap(list, "Send Feedback");
            Intent message = shadowOf(tabs).getNextStartedActivity();
            assertEquals(MailActivity.class.getName(), message.getComponent().getClassName());
            // The default is true, so a missing extra also fails: inside a department the flag
            // must be set to false.
            assertFalse(message.getBooleanExtra("isMainDept", true));
            // The department's id, 12, travels with the message as a string.
            assertEquals("12", message.getStringExtra("deptId"));

            tap(list, "Directions");
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ToolScreens.idle();
            // The street address goes into a geo query at 0,0.
            assertEquals("geo:0,0?q=124 Lantern Way, Bayview, CA 90001", shadowOf(tabs).getNextStartedActivity().getData().toString());

            tap(list, "Schedule Service");
            assertEquals(ScheduleServiceGuideStep1.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

            tap(list, "Hours");
            Intent hours = shadowOf(tabs).getNextStartedActivity();
            assertEquals("Service", hours.getStringExtra("title"));
            assertEquals("12", hours.getStringExtra("deptId"));
            // The hours screen is built straight from the intent that the tap produced.
            HoursActivity screen = Robolectric.buildActivity(HoursActivity.class, hours).setup().get();
            ViewGroup rows = (ViewGroup) screen.findViewById(R.id.hoursView);
            // One row per weekday.
            assertEquals(7, rows.getChildCount());
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the -1; a
            // Wednesday gives 4, which is index 3.
            String today = new String[] {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"}[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
            for (int i = 0; i < 7; i++) {
                TextView day = (TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
                boolean bold = day.getText() instanceof Spanned
                        && ((Spanned) day.getText()).getSpans(0, day.length(), StyleSpan.class).length > 0
                        && ((Spanned) day.getText()).getSpans(0, day.length(), StyleSpan.class)[0].getStyle() == Typeface.BOLD;
                // Today's row must be bold and every other row must not be: a day counts as bold
                // only if its text is Spanned and its first StyleSpan is BOLD.
                assertEquals(day.getText().toString().equals(today), bold);
            }
            ImageView background = (ImageView) screen.findViewById(R.id.hoursBackground);
            File deptImage = app.getFileStreamPath("bgLoc1Dept12.png");
            // The department's background loads asynchronously; once it is drawn, its file must
            // also be on disk.
            ToolScreens.waitFor(() -> background.getDrawable() != null);
            assertTrue(deptImage.exists());
            assertNotNull(((ImageView) screen.findViewById(R.id.hoursImageView)).getDrawable());
            assertNotNull(background.getDrawable());

            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
            tap(list, "Call");
            // With no telephony, the Call row shows a toast instead of a dialog or a permission
            // request.
            assertEquals(app.getString(R.string.noPhoneMessage), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    /** Taps the first row of the list that shows the text. */
    static void tap(ListView list, String text) throws InterruptedException {
        // Each row is built fresh with getView rather than taken from the list's children, so rows
        // that are off screen are found too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (LauncherRun.texts(row).contains(text)) {
                // Position and id are both i.
                list.performItemClick(row, i, i);
                ToolScreens.waitFor(() -> true);
                list.measure(0, 0);
                // Re-measures the list and lays it out at 1080 by 1920 after the click, so that
                // reading its shown rows afterwards reflects the adapter's new content, such as
                // the department view.
                list.layout(0, 0, 1080, 1920);
                return;
            }
        }
        // The failure message lists the rows that were there.
        throw new AssertionError(text + " not among " + LauncherRun.texts(list));
    }
}
