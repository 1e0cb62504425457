package com.eldevik.dealerapp.pro.ui.serviceguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.eldevik.dealerapp.pro.ui.ToolScreens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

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
        return home(1);
    }

    /** The same at that location. */
    public static Activity home(int locationId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherRun.returningUser(locationId);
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

    /**
     * A drop-off booked as a user books it at location 2 (its scheduler on): Dana Reyes's 2024 Veloran
     * Tallis, sent to the server as the garage sends it, through the guide with Tire rotation and Battery
     * check at the next best time and the note "Squeaky brakes", Send and OK. The screen the booking opens.
     */
    public static Intent bookDropOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        profile("Dana", "Reyes");
        Activity home = home(2);
        storeVehicle("2024", "Veloran", "Tallis", "15200");
        VehicleStore store = new VehicleStore(app);
        store.open();
        ApiClient.sendVehicleAsync(store.findVehicle("2024 Veloran Tallis"), app);
        ToolScreens.waitFor(() -> store.findVehicle("2024 Veloran Tallis").getId() > 0);

        Activity step1 = open(tile(home, TileType.SCHEDULE_SERVICE, "Schedule Service")).get();
        step1.findViewById(R.id.actionbar_next).performClick();
        Activity step2 = open(next(step1)).get();
        RecyclerView services = step2.findViewById(R.id.ScheduleServiceGuide2ListView);
        ToolScreens.waitFor(() -> services.getChildCount() > 0);
        services.measure(0, 0);
        services.layout(0, 0, 1080, 4000);
        for (int i = 0; i < services.getChildCount(); i++) {
            View row = services.getChildAt(i);
            boolean wanted = List.of("Tire rotation", "Battery check").contains(LauncherRun.texts(row).get(0));
            ((CheckBox) row.findViewById(R.id.ServiceTypesScheduleListItemCheckbox)).setChecked(wanted);
        }
        step2.findViewById(R.id.actionbar_next).performClick();
        Activity step3 = open(next(step2)).get();
        ((ListView) step3.findViewById(R.id.ScheduleServiceGuide3ListView)).performItemClick(null, 0, 0);
        step3.findViewById(R.id.actionbar_next).performClick();
        ScheduleServiceGuideSummary summary = GuideRig.<ScheduleServiceGuideSummary>open(next(step3)).get();
        int notes = summary.optionItems.size() - 1;
        ((ListView) summary.findViewById(R.id.ScheduleServiceGuide4ListView)).performItemClick(null, notes, notes);
        Activity notesScreen = open(next(summary)).get();
        ((EditText) notesScreen.findViewById(R.id.notesEditText)).setText("Squeaky brakes");
        shadowOf(notesScreen).clickMenuItem(R.id.menu_save);
        summary.findViewById(R.id.actionbar_next).performClick();
        ToolScreens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return next(summary);
    }

    /** The next screen the activity starts, waiting for its background work (at most 10 s). */
    public static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        ToolScreens.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
