/*
 * Checks whether the device and app meet what beacon scanning needs, logging a message for each
 * failed check. a runs the checks in a fixed order and stops at the first hard failure. It checks
 * the Bluetooth permissions first, then a resolvable BeaconService entry, and on Android M and
 * later the location service and location permissions through the private helpers c and d. b
 * reports whether the app's package owns the top running task. All methods are static and keep no
 * state.
 */
package com.estimote.sdk;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.estimote.sdk.service.BeaconService;

import java.util.List;

public final class ag {
    private static boolean c(final Context _context) {
        // Below M the location setting is not consulted, so this check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int locationMode;
            try {
                // The setting is read by its raw key name; a device without it counts as location
                // off.
                locationMode = android.provider.Settings.Secure.getInt(_context.getContentResolver(), "location_mode");
            } catch (android.provider.Settings.SettingNotFoundException e) {
                // Location Settings aren't available
                return false;
            }

            // Any mode other than off counts as enabled.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            return true;
        }
    }

    private static boolean d(final Context _context) {
        final int fineLocationResult = _context
                .checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        final int coarseLocationResult = _context
                .checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

        // Either grant is enough, so a coarse grant alone returns true.
        return fineLocationResult == PackageManager.PERMISSION_GRANTED
                || coarseLocationResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks if app has got all required system requirements.
     *
     * @return true if app can scan for beacons now, or false otherwise.
     */
    public static boolean a(final Context _context) {
        final int bluetoothPermission = _context
                .checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH);
        final int bluetoothAdminPermission = _context
                .checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_ADMIN);
        // True while every check so far has passed; it is the value returned at the end.
        boolean hasIssues = false;

        // Both permissions must be granted; missing either one leads to the early false in the
        // else branch below.
        if ((bluetoothPermission != PackageManager.PERMISSION_GRANTED) ||
                (bluetoothAdminPermission != PackageManager.PERMISSION_GRANTED)) {
            com.estimote.sdk.util.log.Logger
                    .error("AndroidManifest.xml does not contain "
                            + "android.permission.BLUETOOTH or "
                            + "android.permission.BLUETOOTH_ADMIN permissions. "
                            + "You need to have declared both permissions.");
        } else {
            hasIssues = true;
        }

        if (hasIssues) {
            final Intent intent = new Intent(_context, BeaconService.class);
            // Resolving an explicit intent for BeaconService confirms the service is declared for
            // this package; no match returns false.
            if (_context.getPackageManager()
                    .queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    .size() == 0) {
                com.estimote.sdk.util.log.Logger
                        .error(
                                "AndroidManifest.xml does not contain BeaconService declaration.");
                return false;
            } else {
                hasIssues = true;
            }
        } else {
            return false;
        }

        if (hasIssues) {
            // The remaining checks apply only on M and later; earlier versions return true once
            // the two checks above pass.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (!c(_context)) {
                    com.estimote.sdk.util.log.Logger
                            .error("On Android M and above detecting beacons requires Location to be turned on. You should ask user to enable it. " +
                                    "See SystemRequirementsHelper#isLocationServiceForBluetoothLeEnabled.");
                    return false;
                } else if (_context.getApplicationInfo()
                                .targetSdkVersion >= Build.VERSION_CODES.M) {
                    // if app targets M then location permission is needed
                    if (!d(_context)) {
                        com.estimote.sdk.util.log.Logger
                                .error("Your app is targeting Android M (SDK 23). "
                                        + "You need to acquire one the location permissions: "
                                        + "ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION");
                        // Unlike the other failures this does not return at once; clearing the
                        // flag makes the final return yield false.
                        hasIssues = false;
                    }
                } else if (b(_context) || d(_context)) {
                    com.estimote.sdk.util.log.Logger
                            .error("Although your app is not targeting Android M (SDK 23) in order to scan in background "
                                    + "you need to acquire one of the location permissions: "
                                    + "ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION");
                } else {
                    return false;
                }
            }
        }

        return hasIssues;
    }

    /**
     * Asks the activity manager for the single most recent task and compares its top activity's
     * package with this app's package.
     */
    public static boolean b(final Context _context) {
        final ActivityManager activityManager = (ActivityManager) _context
                .getSystemService(Context.ACTIVITY_SERVICE);
        try {
            final List<ActivityManager.RunningTaskInfo> tasks = activityManager
                    .getRunningTasks(1);
            // An empty task list falls through to false.
            if (!tasks.isEmpty()) {
                final ComponentName topActivity = tasks.get(0).topActivity;
                if (topActivity.getPackageName().equals(_context.getPackageName())) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            com.estimote.sdk.util.log.Logger
                    .error("Checking if app is in foreground stopped working. Please notify Beaconworks at contact@beaconworks.example.");
            // If the call is refused with SecurityException, the app is treated as being in the
            // foreground after the error is logged.
            return true;
        }

        return false;
    }
}
