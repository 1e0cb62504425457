/*
 * Exercises location selection over the installed variant 2 data, whose locations North, South and
 * East have ids 1, 2 and 3. Each test sets UserPrefs values and reads back what LocationManager2
 * resolves. Selection prefs are expected to hold ids: an unmatched selected id falls back to the
 * first location, and a preferred id takes priority in getCurrentLocation. migrateLocationPrefs
 * turns positions stored under the older scheme into ids and sets the new-id flag.
 */
package com.eldevik.dealerapp.pro.data.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.DealerFiles;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.Appointment;
import com.eldevik.dealerapp.pro.logic.models.ContactInfo2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationManager2Test {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        DealerFiles.install(context, 2);
    }

    @Test
    public void savedLocationIsTheSelectedOneOrElseTheFirst() {
        // With the installed prefs the saved location is South. An id that matches no location
        // falls back to North, the first, and isSelectedLocationValid then reports false.
        assertEquals("South", LocationManager2.getSavedLocation(context).name);
        UserPrefs.setLocationSelected(context, 99);
        assertEquals("North", LocationManager2.getSavedLocation(context).name);
        assertFalse(LocationManager2.isSelectedLocationValid(context));
    }

    @Test
    public void preferredLocationComesBeforeTheSelectedOne() {
        // Setting preferred id 3 switches the current location from South to East.
        assertEquals("South", LocationManager2.getCurrentLocation(context).name);
        UserPrefs.setPreferredLocation(context, 3);
        assertEquals("East", LocationManager2.getCurrentLocation(context).name);
    }

    @Test
    public void multiLocationModeHidesDefaultFlaggedLocations() {
        // The count includes all three locations, but names and keys leave out North, the
        // default-flagged one that getDefaultLocation returns.
        assertEquals(3, LocationManager2.getLocationCount(context));
        assertEquals(Arrays.asList("South", "East"), LocationManager2.getLocationNames(context));
        assertEquals(Arrays.asList("south", "east"), LocationManager2.getLocationKeys(context));
        assertEquals("North", LocationManager2.getDefaultLocation(context).name);
    }

    @Test
    public void lookupsByCodeKeyAndId() {
        assertEquals("East", LocationManager2.findLocationByCode(context, "E3").name);
        // findLocationById is given the lowercase key here. getNameById uses the numeric id and
        // returns an empty string for an unknown one.
        assertEquals("North", LocationManager2.findLocationById(context, "north").name);
        assertEquals("South", LocationManager2.getNameById(context, "2"));
        assertEquals("", LocationManager2.getNameById(context, "9"));
    }

    @Test
    public void advisorChoicesStartWithAnyAndFollowTheStoredChoice() {
        // There are three options with Any first. With no stored advisor id, Any is selected;
        // storing id 8 selects the matching advisor.
        List options = LocationManager2.getAvailableOptions(context);
        assertEquals(3, options.size());
        assertEquals("Any", ((Appointment) options.get(0)).getSubtitle());
        assertEquals("Any", LocationManager2.getSelectedOption(context).getSubtitle());
        UserPrefs.setPreferredServiceAdvisorId(context, "8");
        assertEquals("Bob", LocationManager2.getSelectedOption(context).getSubtitle());
    }

    @Test
    public void migrationTurnsStoredPositionsIntoIds() {
        // Old-scheme positions are zero-based: selected position 2 becomes id 3, and preferred
        // position 0 becomes id 1. The flag must read true after migration.
        UserPrefs.setLocationSelected(context, 2);
        UserPrefs.setPreferredLocation(context, 0);
        UserPrefs.setNewLocIdSystem(context, false);
        LocationManager2.migrateLocationPrefs(context);
        assertEquals(3, UserPrefs.getLocationSelected(context));
        assertEquals(1, UserPrefs.getPreferredLocation(context));
        assertTrue(UserPrefs.getNewLocIdSystem(context));
    }

    @Test
    public void withoutButtonsUrlTheBundledButtonsAreUsed() {
        ContactInfo2[] buttons = LocationManager2.getButtons(context);
        // Without a buttons URL, there is one button per entry of the bundled ButtonTypes array.
        // The first entry's text ends up in the first button's email field.
        String[] types = context.getResources().getStringArray(R.array.ButtonTypes);
        assertEquals(types.length, buttons.length);
        assertEquals(types[0], buttons[0].getEmail());
    }

    @Test
    public void savingALocationStoresItsId() {
        // Index 2 is East. Its id 3 is what gets stored, and getSelectedIndex maps that id back to
        // 2.
        LocationManager2.selectLocationAt(context, 2);
        AppConfig saved = LocationManager2.getSavedLocation(context);
        assertEquals("3", saved.id);
        assertEquals(2, LocationManager2.getSelectedIndex(context));
    }

    @Test
    public void migrationWithoutPreferredPositionPrefersTheSelectedLocation() {
        // No preferred position is set in this test. Selected position 1 becomes id 2, and the
        // preferred location is expected to take the same id.
        UserPrefs.setLocationSelected(context, 1);
        UserPrefs.setNewLocIdSystem(context, false);
        LocationManager2.migrateLocationPrefs(context);
        assertEquals(2, UserPrefs.getLocationSelected(context));
        assertEquals(2, UserPrefs.getPreferredLocation(context));
    }
}
