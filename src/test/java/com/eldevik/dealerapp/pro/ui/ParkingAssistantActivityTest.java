/*
 * Drives ParkingAssistantActivity: a map with a "Your Car" marker, a meter whose countdown is
 * shown on the set-meter button, and one AlarmManager alarm whose "alarm_message" extra becomes a
 * notification. Tests supply the phone's position as the shadow LocationManager's last known GPS
 * fix, work the time picker and minute spinner dialogs, and advance the main looper to move the
 * countdown. Car position and meter survive rebuilding the activity. Only one alarm is scheduled
 * at a time: a reminder replaces the meter-expiry alarm. Opening it from a tile first asks for
 * fine location permission.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Spinner;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import dealerserver.DealerServer;

/** The parking assistant (car marker, meter, reminder alarm). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class ParkingAssistantActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toolkitOpensIt_carMarkerKeptMeterCountsDownReminderAlarmNotifies() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            Activity home = new LauncherRun(System.out).toHome();
            // A fix exists before the screen opens, yet no marker appears until reset, so the car
            // is placed only on request.
            phoneAt(47.6062, -122.3321);
            Intent intent = ToolScreens.openTool(home, "Parking Assistant");
            ActivityController<ParkingAssistantActivity> screen = Robolectric.buildActivity(ParkingAssistantActivity.class, intent).setup();
            ParkingAssistantActivity parking = screen.get();
            ToolScreens.idle();
            assertTrue(parking.map.getMarkers().isEmpty());

            // Reset places the car at the current last known fix.
            shadowOf(parking).clickMenuItem(R.id.menu_reset_parked_location);
            assertCar(parking.map, 47.6062, -122.3321);
            phoneAt(47.6205, -122.3493);
            // After the phone moves, zoom-to-location still targets the car's position at zoom 17,
            // not the new fix.
            shadowOf(parking).clickMenuItem(R.id.menu_zoom_to_location);
            assertEquals(47.6062, parking.map.getCameraPosition().target.latitude, 1e-9);
            assertEquals(17f, parking.map.getCameraPosition().zoom, 0f);
            // The toggle switches between hybrid and normal map types.
            parking.findViewById(R.id.btnToggleMapView).performClick();
            assertEquals(GoogleMap.MAP_TYPE_HYBRID, parking.map.getMapType());
            parking.findViewById(R.id.btnToggleMapView).performClick();
            assertEquals(GoogleMap.MAP_TYPE_NORMAL, parking.map.getMapType());

            long expiry = setMeter(parking, 1, 20);
            // Five seconds of looper time move the countdown from 1:20:00 to a value starting
            // "1:19:5", in hours:minutes:seconds form.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(parking.setMeterButton.getText().toString().startsWith("1:19:5"));
            assertAlarm(expiry, "The meter has expired.");
            setReminder(parking, "10");
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Reminder set for "));
            // The reminder alarm fires 10 × 60,000 = 600,000 ms before expiry and is the only
            // alarm left scheduled.
            assertAlarm(expiry - 10 * 60_000L, "Feed the meter.");

            // Destroying and rebuilding the screen shows that the car and the running meter are
            // restored.
            screen.pause().stop().destroy();
            parking = Robolectric.buildActivity(ParkingAssistantActivity.class, intent).setup().get();
            ToolScreens.idle();
            assertCar(parking.map, 47.6062, -122.3321);
            assertTrue(parking.setMeterButton.getText().toString().startsWith("1:19:"));

            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
            // Firing the alarm's PendingIntent by hand posts the notification carrying the
            // reminder text.
            alarm.operation.send();
            ToolScreens.idle();
            Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
            assertEquals("Feed the meter.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void tileAsksForTheLocationPermissionFirst() throws Exception {
        ToolScreens.installBundledData(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No permission is granted here, so the tile starts a permission request instead of the
        // screen.
        ActionDispatcher.handleAction(host, TileType.PARKING_ASSISTANT, "", "toolkit");
        Intent request = shadowOf(host).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // The request uses code 4, and no second activity is started alongside it.
        assertEquals(4, shadowOf(host).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void reminderBeforeTheMeterStartIsRefusedAndTheEndResetsTheButtons() throws Exception {
        ToolScreens.installBundledData(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        phoneAt(47.6062, -122.3321);
        ParkingAssistantActivity parking = Robolectric.buildActivity(ParkingAssistantActivity.class).setup().get();
        ToolScreens.idle();
        // The reminder button stays disabled until a meter is running.
        assertFalse(parking.setReminderButton.isEnabled());

        long expiry = setMeter(parking, 0, 1);
        assertTrue(parking.setReminderButton.isEnabled());
        // A reminder 5 minutes before a 1-minute meter would lie in the past, so it is refused and
        // the expiry alarm stays unchanged.
        setReminder(parking, "5");
        assertEquals("Cannot set reminder in the past.", ShadowToast.getTextOfLatestToast());
        assertAlarm(expiry, "The meter has expired.");

        // Two minutes later the meter has run out: the countdown reads zero and the reminder
        // button is disabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(parking.setMeterButton.getText().toString().startsWith("0:00:00"));
        assertFalse(parking.setReminderButton.isEnabled());
    }

    @Test
    public void withoutALocationFixTheScreenOpensAndResetPlacesNoCar() throws Exception {
        ToolScreens.installBundledData(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ParkingAssistantActivity parking = Robolectric.buildActivity(ParkingAssistantActivity.class).setup().get();
        ToolScreens.idle();
        // With no fix, reset does nothing and the screen keeps running without a marker.
        shadowOf(parking).clickMenuItem(R.id.menu_reset_parked_location);
        assertTrue(parking.map.getMarkers().isEmpty());

        phoneAt(47.6062, -122.3321);
        shadowOf(parking).clickMenuItem(R.id.menu_reset_parked_location);
        assertCar(parking.map, 47.6062, -122.3321);
    }

    private void phoneAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static void assertCar(GoogleMap map, double latitude, double longitude) {
        assertEquals(1, map.getMarkers().size());
        Marker car = map.getMarkers().get(0);
        assertEquals("Your Car", car.getTitle());
        assertEquals(latitude, car.getPosition().latitude, 1e-6);
        assertEquals(longitude, car.getPosition().longitude, 1e-6);
    }

    /** Picks hours and minutes on the meter dialog; returns the expiry the user expects. */
    private static long setMeter(ParkingAssistantActivity parking, int hours, int minutes) {
        parking.findViewById(R.id.btnSetMeter).performClick();
        ToolScreens.idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hours, minutes);
        // Expiry is computed just before the OK tap, and assertAlarm allows 2000 ms to cover the
        // gap; 1 h 20 min gives 80 × 60,000 = 4,800,000 ms from now.
        long expiry = System.currentTimeMillis() + (hours * 60L + minutes) * 60_000L;
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ToolScreens.idle();
        return expiry;
    }

    private static void setReminder(ParkingAssistantActivity parking, String minutes) {
        parking.findViewById(R.id.btnSetReminder).performClick();
        ToolScreens.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner spinner = (Spinner) dialog.findViewById(R.id.minutespinner);
        // The spinner entry is matched by its displayed text; if none matches, the selection stays
        // where it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(minutes)) {
                spinner.setSelection(i);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ToolScreens.idle();
    }

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private void assertAlarm(long at, String message) {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        // Exactly one alarm must be pending, so a leftover expiry alarm next to a reminder would
        // fail here.
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger time may differ from the expected one by up to 2000 ms.
        assertEquals(at, alarm.triggerAtTime, 2000);
        assertEquals(message, shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarm_message"));
    }
}
