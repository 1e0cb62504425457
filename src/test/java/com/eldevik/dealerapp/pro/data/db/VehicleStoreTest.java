/*
 * Checks the vehicle store's round trip against a Robolectric-backed database. Each test opens the
 * store, inserts vehicles built by one helper, reads them back by label, and closes the store at
 * the end. Updates go through separate per-field methods and are checked both on the changed
 * vehicle and on an untouched neighbour. Deletion is checked by a lookup that is expected to
 * return null.
 */
package com.eldevik.dealerapp.pro.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.eldevik.dealerapp.pro.logic.models.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VehicleStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every field gets its own value, so a column mix-up on read shows as a failed assertion. The
     * label is the only field that differs between vehicles, and findVehicle looks vehicles up by
     * it.
     */
    private static Vehicle vehicle(String label) {
        Vehicle v = new Vehicle();
        v.setLabel(label);
        v.setVin("1FAHP3F2XCL123456");
        v.setBodyStyle("2012");
        v.setOdometer(77L);
        v.setServerId(5L);
        v.setMileage("12000");
        v.setDateMillis(1700000000000L);
        return v;
    }

    @Test
    public void aVehicleComesBackAsStored() {
        VehicleStore store = new VehicleStore(context);
        store.open();
        store.insertVehicle(vehicle("Work car"));
        Vehicle found = store.findVehicle("Work car");
        assertEquals("1FAHP3F2XCL123456", found.getVin());
        assertEquals("2012", found.getBodyStyle());
        assertEquals(77L, found.getOdometer());
        assertEquals(5L, found.getServerId());
        // The stored millisecond value must come back unchanged through getDate's getTimeInMillis,
        // so the date keeps full millisecond precision.
        assertEquals(1700000000000L, found.getDate().getTimeInMillis());
        assertEquals(1, store.getVehicles().size());
        store.close();
    }

    @Test
    public void updatesChangeOnlyThatVehicle() {
        VehicleStore store = new VehicleStore(context);
        store.open();
        store.insertVehicle(vehicle("A"));
        store.insertVehicle(vehicle("B"));
        Vehicle a = store.findVehicle("A");
        store.updateCode(a, "confirmed");
        store.updateDropOffTime(a, "Right Now");
        // The server id is passed as the string "0" and read back as the long 0, replacing the 5
        // set on insert.
        store.updateServerId(a, "0");
        store.updateMileage(a, "15000");
        assertEquals("confirmed", store.findVehicle("A").getCode());
        assertEquals("Right Now", store.findVehicle("A").getDropOffTime());
        assertEquals(0L, store.findVehicle("A").getServerId());
        assertEquals("15000", store.findVehicle("A").getMileage());
        // B never had its code set, so an empty string rather than null is expected. This shows
        // that updateCode changed only A's row.
        assertEquals("", store.findVehicle("B").getCode());
        store.close();
    }

    @Test
    public void aDeletedVehicleIsGone() {
        VehicleStore store = new VehicleStore(context);
        store.open();
        store.insertVehicle(vehicle("A"));
        store.deleteVehicle(store.findVehicle("A"));
        assertNull(store.findVehicle("A"));
        store.close();
    }
}
