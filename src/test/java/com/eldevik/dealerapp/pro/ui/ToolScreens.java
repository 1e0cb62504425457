package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

import java.util.function.BooleanSupplier;

/** What the tool-screen tests share: the way from the home screen to a tile, and waiting. */
public final class ToolScreens {
    private ToolScreens() {
    }

    /** Taps the home-screen tile showing that title and returns the screen it starts (or null). */
    public static Intent tapHomeTile(Activity home, String title) {
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens started before (the first run's welcome) are behind the user by now
        }
        find((ViewGroup) home.findViewById(R.id.homeScreenFragmentGridLayout), title).performClick();
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens the Toolkit tile of the home screen, taps the tool with that title: the screen it starts. */
    public static Intent openTool(Activity home, String title) throws InterruptedException {
        tapHomeTile(home, "Toolkit");
        waitFor(() -> home.findViewById(R.id.toolKitGridView) != null
                && ((ViewGroup) home.findViewById(R.id.toolKitGridView)).getChildCount() > 0);
        find((ViewGroup) home.findViewById(R.id.toolKitGridView), title).performClick();
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private static View find(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (LauncherRun.texts(group.getChildAt(i)).contains(title)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not among " + LauncherRun.texts(group));
    }

    /** The dealer data of the app's offline first run (the server's, bundled), location 1 chosen. */
    public static void installBundledData(Context context) throws Exception {
        BitmapLoader.saveXml(context, context.getAssets().open("apps.xml"), "apps.xml");
        BitmapLoader.saveXml(context, context.getAssets().open("app.json"), "MainData.json");
        LocationManager2.clearCache();
        UserPrefs.setLocationSelected(context, 1);
        assertNotNull(LocationManager2.getSavedLocation(context));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while background tasks work, until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }
}
