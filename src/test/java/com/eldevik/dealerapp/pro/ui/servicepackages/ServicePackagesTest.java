/*
 * Tests the service-packages screens reached from the home screen's packages tile, with GuideRig
 * supplying the home screen, stored vehicles and profile, and a DealerServer started per test.
 * With stored vehicles the tile opened the garage vehicle list, with none the year/make/model
 * filter; both lead to a package list, then to a package's detail, whose Call and Schedule buttons
 * are checked. Lists are read through their adapters, and a tap returns the activity it started,
 * from which the next screen is opened. Scheduling hands the vehicle and the package to the
 * schedule-service guide.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.ToolScreens;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.models.ServicePackage;
import com.eldevik.dealerapp.pro.ui.serviceguide.GuideRig;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dealerserver.DealerServer;

/** Service packages from the PACKAGES tile: vehicle or year/make/model, the list, the detail, Schedule and Call. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class ServicePackagesTest {
    /**
     * Application context, used to resolve the expected string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Started before each test and stopped after it.
     */
    private DealerServer server;
    private Activity home;

    @Before
    public void startApp() throws Exception {
        server = GuideRig.server();
        home = GuideRig.home();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds each row from the adapter with no recycled view and joins its texts with spaces, so
     * rows are read without any layout; a null row stays null in the list.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(row == null ? null : String.join(" ", LauncherRun.texts(row)));
        }
        return rows;
    }

    /** Taps the row of the list that shows this text (its first text): the screen it starts. */
    private static Intent tap(Activity screen, ListView list, String text) throws Exception {
        // Rows are built from the adapter as in rows, and only a row's first text is compared, so
        // a package row matches on its name alone.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && LauncherRun.texts(row).get(0).equals(text)) {
                list.performItemClick(row, i, i);
                ToolScreens.idle();
                // Null when the tap started no activity, as when a year or make tap refills the
                // same list.
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        throw new AssertionError(text + " not among " + rows(list));
    }

    /**
     * Waits until the list is visible, has an adapter and holds at least one row, which marks its
     * server data as loaded.
     */
    private static ListView loaded(Activity screen, int listId) throws Exception {
        ListView list = screen.findViewById(listId);
        ToolScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Year, make and model picked in turn on the filter screen: the package list it opens. */
    private static Activity pickYmm(ServicePackagesYMMActivity ymm, String year, String make, String model) throws Exception {
        ListView list = loaded(ymm, R.id.servicePkgYmmListView);
        // Year and make taps must start nothing: the same list moves on to makes, then models, and
        // only the model tap opens the package list.
        assertEquals(null, tap(ymm, list, year));
        assertEquals(null, tap(ymm, list, make));
        return GuideRig.open(tap(ymm, list, model)).get();
    }

    @Test
    public void garageVehicleShowsItsPackages_detailCallsAndSchedulesWithThePackageTicked() throws Exception {
        GuideRig.storeVehicle("2024", "Veloran", "Tallis", "15200");
        GuideRig.storeVehicle("2022", "Norvik", "Halden", "41000");
        GuideRig.profile("Dana", "Reyes");
        Intent tile = GuideRig.tile(home, TileType.PACKAGES, "Service Packages");
        // With stored vehicles the tile opens the garage vehicle list, which ends with the
        // custom-search row.
        assertEquals(ServicePackagesActivity.class.getName(), tile.getComponent().getClassName());
        Activity garage = GuideRig.open(tile).get();
        ListView vehicles = garage.findViewById(R.id.ServicePackagesListView);
        assertEquals(List.of("2024 Veloran Tallis", "2022 Norvik Halden", app.getString(R.string.custom_search)), rows(vehicles));

        Activity packages = GuideRig.open(tap(garage, vehicles, "2022 Norvik Halden")).get();
        ListView list = loaded(packages, R.id.ServicePackagesListActivityListView);
        // Each package row reads name, description and price in that order.
        assertEquals(List.of("Essential Oil Service Synthetic oil, new filter and a quick check of fluids and tires. $49.95",
                "Norvik Brake Package Front pads, rotor check and brake fluid exchange. $219.00"), rows(list));

        ServicePackagesDetailActivity detail = GuideRig.<ServicePackagesDetailActivity>open(tap(packages, list, "Norvik Brake Package")).get();
        assertEquals("Front pads, rotor check and brake fluid exchange.",
                ((TextView) detail.findViewById(R.id.ServicePackagesDetailDescription)).getText().toString());
        assertEquals("http://127.0.0.1:8089/images/package_brakes.png", detail.servicePackage.getName());

        // Call: no phone, then a phone without the permission, then the confirmation
        detail.findViewById(R.id.ServicePackagesDetailCallPhoneBtn).performClick();
        assertEquals(app.getString(R.string.noPhoneMessage), ShadowToast.getTextOfLatestToast());
        // Declaring telephony moves the button on to asking for CALL_PHONE; once that is granted,
        // it shows the confirmation dialog with the number.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        detail.findViewById(R.id.ServicePackagesDetailCallPhoneBtn).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.ServicePackagesDetailCallPhoneBtn).performClick();
        assertEquals("Would you like to call \n555-0101", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Schedule starts step 1 of the guide carrying the vehicle name and the package as a
        // parcelable extra.
        detail.findViewById(R.id.ServicePackagesDetailScheduleServiceBtn).performClick();
        Intent guide = shadowOf(detail).getNextStartedActivity();
        assertEquals(ScheduleServiceGuideStep1.class.getName(), guide.getComponent().getClassName());
        assertEquals("2022 Norvik Halden", guide.getStringExtra("vehicleName"));
        assertEquals("Norvik Brake Package", ((ServicePackage) guide.getParcelableExtra("servicePackage")).getDuration());
        Activity step1 = GuideRig.open(guide).get();
        // With the vehicle preset, Next on step 1 goes straight to step 2 without picking one.
        step1.findViewById(R.id.actionbar_next).performClick();
        Activity step2 = GuideRig.open(GuideRig.next(step1)).get();
        RecyclerView services = step2.findViewById(R.id.ScheduleServiceGuide2ListView);
        ToolScreens.waitFor(() -> services.getChildCount() > 0);
        // Laid out tall so every service row is a child; then the texts of the checked rows are
        // collected.
        services.measure(0, 0);
        services.layout(0, 0, 1080, 4000);
        List<String> ticked = new ArrayList<>();
        for (int i = 0; i < services.getChildCount(); i++) {
            if (((CheckBox) services.getChildAt(i).findViewById(R.id.ServiceTypesScheduleListItemCheckbox)).isChecked()) {
                ticked.addAll(LauncherRun.texts(services.getChildAt(i)));
            }
        }
        // Only the package is ticked, and it is listed under its own name.
        assertEquals(List.of("Norvik Brake Package"), ticked);
    }

    @Test
    public void yearMakeModelFromTheServer_noQualifyingVehicleAlert_guideRefusesAVehicleThePackageDoesNotFit() throws Exception {
        GuideRig.profile("Dana", "Reyes");
        Intent tile = GuideRig.tile(home, TileType.PACKAGES, "Service Packages");
        // No vehicle is stored yet, so the tile opens the year/make/model filter instead.
        assertEquals(ServicePackagesYMMActivity.class.getName(), tile.getComponent().getClassName());
        ServicePackagesYMMActivity ymm = GuideRig.<ServicePackagesYMMActivity>open(tile).get();
        ListView years = loaded(ymm, R.id.servicePkgYmmListView);
        // Years come from the server, newest first.
        assertEquals(List.of("2026", "2024", "2023", "2022", "2021"), rows(years));
        Activity packages = pickYmm(ymm, "2021", "Norvik", "Brannock");
        ServicePackagesDetailActivity detail = GuideRig.<ServicePackagesDetailActivity>open(
                tap(packages, loaded(packages, R.id.ServicePackagesListActivityListView), "Norvik Brake Package")).get();
        // Schedule with no stored vehicle shows the no-vehicle alert and starts nothing.
        detail.findViewById(R.id.ServicePackagesDetailScheduleServiceBtn).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_vehicle), shadowOf(alert).getTitle().toString());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        // a stored Halden qualifies for the package, but the guide starts on the first vehicle, a Tallis
        GuideRig.storeVehicle("2024", "Veloran", "Tallis", "15200");
        GuideRig.storeVehicle("2022", "Norvik", "Halden", "41000");
        Activity garage = GuideRig.open(GuideRig.tile(home, TileType.PACKAGES, "Service Packages")).get();
        ListView vehicles = garage.findViewById(R.id.ServicePackagesListView);
        // The garage list is laid out so its last child, the custom-search footer, exists and can
        // be clicked to reach the filter.
        vehicles.measure(0, 0);
        vehicles.layout(0, 0, 1080, 2000);
        View footer = vehicles.getChildAt(vehicles.getChildCount() - 1);
        footer.performClick();
        ymm = GuideRig.<ServicePackagesYMMActivity>open(GuideRig.next(garage)).get();
        packages = pickYmm(ymm, "2022", "Norvik", "Halden");
        detail = GuideRig.<ServicePackagesDetailActivity>open(
                tap(packages, loaded(packages, R.id.ServicePackagesListActivityListView), "Norvik Brake Package")).get();
        detail.findViewById(R.id.ServicePackagesDetailScheduleServiceBtn).performClick();
        Activity step1 = GuideRig.open(shadowOf(detail).getNextStartedActivity()).get();
        assertTrue(LauncherRun.texts(step1.getWindow().getDecorView()).contains("Tallis"));
        step1.findViewById(R.id.actionbar_next).performClick();
        // Next is refused with a toast because the shown vehicle does not fit the package, and no
        // step 2 is started.
        assertEquals(app.getString(R.string.vehicle_does_not_qualify_for_service_package), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(step1).getNextStartedActivity());
    }
}
