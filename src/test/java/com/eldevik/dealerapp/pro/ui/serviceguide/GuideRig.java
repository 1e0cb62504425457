package com.eldevik.dealerapp.pro.ui.serviceguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.eldevik.dealerapp.pro.ui.ToolScreens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import dealerserver.DealerServer;

/** What the guide and package tests share: the home screen, stored vehicles, the profile, screens opened. */
public final class GuideRig {
    private GuideRig() {
    }

    /** The dealer-server stand-in, once another test run on this machine has let go of its port. */
    public static DealerServer server() throws Exception {
        return LauncherRun.startServer();
    }

    /**
     * The app as a returning user has it after the start (dealer config and main data downloaded,
     * location 1 chosen), on its home activity.
     */
    public static Activity home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherRun.returningUser(1);
        UserPrefs.setShowWelcomeScreen(app, false);
        return open(new Intent(app, ActionBarTabs.class).putExtra("initialFragment", "my_garage")).get();
    }

    /** Taps the home-screen tile of that type: the screen it starts. */
    public static Intent tile(Activity home, TileType type, String title) {
        ActionDispatcher.createClickListener(home, type, title, "home_screen").onClick(null);
        ToolScreens.idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Stores a vehicle the way the garage's editor does (decoded: aCode and model id set). */
    public static void storeVehicle(String year, String make, String model, String mileage) {
        Vehicle v = new Vehicle();
        v.setLabel(year + " " + make + " " + model);
        v.setBodyStyle(year);
        v.setDrivetrain(make);
        v.setOwner(model);
        v.setTrimLevel("LX");
        v.setMileage(mileage);
        v.setWarranty(make.substring(0, 3).toUpperCase() + year);
        v.setInsurance("1101");
        VehicleStore store = new VehicleStore(RuntimeEnvironment.getApplication());
        store.open();
        store.insertVehicle(v);
    }

    public static void profile(String first, String last) {
        UserPrefs.setFirstName(RuntimeEnvironment.getApplication(), first);
        UserPrefs.setLastName(RuntimeEnvironment.getApplication(), last);
        UserPrefs.setEmail(RuntimeEnvironment.getApplication(), "dana@example.com");
        UserPrefs.setPhone(RuntimeEnvironment.getApplication(), "555-0199");
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        ToolScreens.idle();
        return screen;
    }

    /** The next screen the activity starts, waiting for its background work (at most 10 s). */
    public static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        ToolScreens.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
