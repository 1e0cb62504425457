/*
 * Keeps a static cache of AppConfig locations loaded from LocationRepository and answers lookups
 * over it. It selects and saves locations by list position or by id through UserPrefs, finds
 * locations by id, key or code, and lists names, codes and keys. It also builds the contact
 * buttons and appointment options for the saved location. Most methods reload the cache when it is
 * null or empty, so no setup call is needed, and clearCache makes the next call reload. Two stored
 * ids are read: the selected id, which getSavedLocation uses, and the preferred id, which
 * getCurrentLocation tries first. In multi-location mode, locations whose defaultFlag is "true"
 * are left out of the visible lists and key lists.
 */
package com.eldevik.dealerapp.pro.data.xml;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.GeofenceManager;
import com.eldevik.dealerapp.pro.logic.helpers.ConnectivityChecker;
import com.eldevik.dealerapp.pro.logic.models.Appointment;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.ContactInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * LocationManager2 - Location lookup and selection helpers.
 */
public final class LocationManager2 {
    /**
     * Shared by every method below and kept until clearCache. Location ids are strings here and
     * are parsed with Integer.parseInt to compare them with the int ids that UserPrefs stores, so
     * a non-numeric id makes those lookups throw NumberFormatException.
     */
    static List<AppConfig> cachedLocations;

    // =========================================================================
    // SAVE / SELECT LOCATION
    // =========================================================================

    public static void saveLocation(Context context, int id) {
        // The geofence is set up only when fine location permission is granted and on API 23
        // or later. The selected id is stored either way.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT >= 23) {
            // The new instance is not stored anywhere.
            new GeofenceManager(context, String.valueOf(id));
        }
        UserPrefs.setLocationSelected(context, id);
    }

    /**
     * position indexes the full cached list, as returned by getSelectedIndex or indexOfLocationId,
     * and not the filtered list from getVisibleLocations. It stores the selected id through
     * saveLocation, geofence included.
     */
    public static void selectLocationAt(Context context, int position) {
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        saveLocation(context, Integer.parseInt(cachedLocations.get(position).id));
    }

    /**
     * Returns the index in the full list of the location whose id matches the selected id. It
     * returns 0 when none matches, so a missing or stale selection reads as the first location.
     */
    public static int getSelectedIndex(Context context) {
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        int currentId = UserPrefs.getLocationSelected(context, -1);
        for (int i = 0; i < cachedLocations.size(); i++) {
            if (Integer.parseInt(cachedLocations.get(i).id) == currentId) { return i; }
        }
        return 0;
    }

    /**
     * Example: with cached ids "12", "7" and "30", an id of 7 gives 1 and an id of 99 gives 0. A
     * miss and a match on the first entry both return 0.
     */
    public static int indexOfLocationId(Context context, int id) {
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        for (int i = 0; i < cachedLocations.size(); i++) {
            if (Integer.parseInt(cachedLocations.get(i).id) == id) { return i; }
        }
        return 0;
    }

    /**
     * Unlike selectLocationAt, this writes the preferred id, not the selected one, and creates no
     * geofence.
     */
    public static void saveLocationAt(Context context, int index) {
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        UserPrefs.setPreferredLocation(context, Integer.parseInt(cachedLocations.get(index).id));
    }

    // =========================================================================
    // NAME / ID LOOKUP
    // =========================================================================

    public static String getNameById(Context context, String id) {
        // The ids are compared as strings, case-insensitively, so nothing is parsed here. The
        // empty string is returned when no id matches.
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        for (AppConfig l : cachedLocations) {
            if (l.id.equalsIgnoreCase(id)) { return l.name; }
        }
        return "";
    }

    /**
     * Same search as getSelectedIndex, but against the preferred id, with 0 returned on a miss.
     */
    public static int getSavedIndex(Context context) {
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        int id = UserPrefs.getPreferredLocation(context);
        for (int i = 0; i < cachedLocations.size(); i++) {
            if (Integer.parseInt(cachedLocations.get(i).id) == id) { return i; }
        }
        return 0;
    }

    /**
     * Resolves the selected id to its cached AppConfig. With no match it returns the first entry,
     * so at least one location must be loaded.
     */
    public static AppConfig getSavedLocation(Context context) {
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        int id = UserPrefs.getLocationSelected(context);
        for (int i = 0; i < cachedLocations.size(); i++) {
            if (Integer.parseInt(cachedLocations.get(i).id) == id) { return cachedLocations.get(i); }
        }
        return cachedLocations.get(0);
    }

    /**
     * Example: a stored preferred id of 7 returns the location with id "7", or the first location
     * if none has it, even when a selected id exists. Only a preferred id of -1 defers to
     * getSavedLocation.
     */
    public static AppConfig getCurrentLocation(Context context) {
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        int preferredId = UserPrefs.getPreferredLocation(context, -1);
        if (preferredId != -1) {
            for (int i = 0; i < cachedLocations.size(); i++) {
                if (Integer.parseInt(cachedLocations.get(i).id) == preferredId) { return cachedLocations.get(i); }
            }
            return cachedLocations.get(0);
        }
        return getSavedLocation(context);
    }

    // =========================================================================
    // DEFAULT LOCATIONS / KEYS
    // =========================================================================

    public static AppConfig getDefaultLocation(Context context) {
        // Returns the first location whose defaultFlag equals "true" in any letter case, or else
        // the first location.
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        for (int i = 0; i < cachedLocations.size(); i++) {
            if (cachedLocations.get(i).defaultFlag.equalsIgnoreCase("true")) { return cachedLocations.get(i); }
        }
        return cachedLocations.get(0);
    }

    public static boolean isSelectedLocationValid(Context context) {
        // A selected id of 0 counts as no selection and returns false without touching the cache.
        // Otherwise the answer is true only when a cached id parses to the same number.
        int selectedId = UserPrefs.getLocationSelected(context, 0);
        if (selectedId != 0) {
            if (cachedLocations == null || cachedLocations.isEmpty()) {
                cachedLocations = LocationRepository.loadLocations(context);
            }
            for (int i = 0; i < cachedLocations.size(); i++) {
                if (Integer.parseInt(cachedLocations.get(i).id) == selectedId) { return true; }
            }
            return false;
        }
        return false;
    }

    public static void selectDefaultLocations(Context context) {
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        // Outside multi-location mode nothing is saved. Every default-flagged location goes
        // through saveLocation in list order, so when several are flagged the last one stays
        // selected.
        if (ConfigStore.isMultiLocation(context)) {
            for (int i = 0; i < cachedLocations.size(); i++) {
                if (cachedLocations.get(i).defaultFlag.equalsIgnoreCase("true")) {
                    saveLocation(context, Integer.parseInt(cachedLocations.get(i).id));
                }
            }
        }
    }

    public static ArrayList<String> getLocationKeys(Context context) {
        ArrayList<String> keys = new ArrayList<>();
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        // Uses the same default-flag filter as getVisibleLocations but reads the cache directly.
        // In single-location mode every key is returned.
        if (ConfigStore.isMultiLocation(context)) {
            for (AppConfig loc : cachedLocations) {
                if (!loc.defaultFlag.equalsIgnoreCase("true")) {
                    keys.add(loc.locationKey);
                }
            }
        } else {
            for (AppConfig loc : cachedLocations) {
                keys.add(loc.locationKey);
            }
        }
        return keys;
    }

    public static ArrayList<String> getSelectableLocationKeys(Context context) {
        ArrayList<String> keys = new ArrayList<>();
        for (AppConfig loc : (List<AppConfig>) getVisibleLocations(context)) {
            // skip locations with an external id set or without a code
            if (loc.externalId != null && !loc.externalId.equalsIgnoreCase("") || loc.code == null || loc.code.length() <= 0) {
                continue;
            }
            keys.add(loc.locationKey);
        }
        // The collected keys are written to the debug log under the tag TEST. The returned list is
        // not changed.
        for (String key : keys) {
            Log.d("TEST", key);
        }
        return keys;
    }

    // =========================================================================
    // FIND BY ID / CODE
    // =========================================================================

    public static AppConfig findLocationByCode(Context context, String codes) {
        // Whole-code match: the first location whose code equals the argument. A miss returns the
        // saved location.
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        for (int i = 0; i < cachedLocations.size(); i++) {
            // The code comparison is case-sensitive, unlike the id and name lookups in this class.
            if (cachedLocations.get(i).code.equals(codes)) { return cachedLocations.get(i); }
        }
        return getSavedLocation(context);
    }

    public static String getLocationCode(Context context, String locationId) {
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        for (int i = 0; i < cachedLocations.size(); i++) {
            AppConfig loc = cachedLocations.get(i);
            // The argument is matched, case-insensitively, against either the id or the name, and
            // the first location that fits gives its code.
            if (loc.id.equalsIgnoreCase(locationId) || loc.name.equalsIgnoreCase(locationId))
                return loc.code;
        }
        return "";
    }

    public static List getLocationCodes(Context context) {
        List codes = new ArrayList();
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        // Covers every cached location in cache order, default-flagged ones included, with no
        // filtering by mode.
        for (AppConfig loc : cachedLocations) {
            codes.add(loc.code);
        }
        return codes;
    }

    public static AppConfig findLocationById(Context context, String id) {
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        for (int i = 0; i < cachedLocations.size(); i++) {
            // The argument is compared with locationKey, case-insensitively, and not with the id
            // field. A miss returns the saved location.
            if (cachedLocations.get(i).locationKey.equalsIgnoreCase(id)) { return cachedLocations.get(i); }
        }
        return getSavedLocation(context);
    }

    // =========================================================================
    // GET LOCATIONS
    // =========================================================================

    public static List getLocations(Context context) {
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        // The cached list itself is returned, so any change a caller makes to it affects all later
        // lookups until clearCache.
        return cachedLocations;
    }

    /**
     * Names of the visible locations (see getVisibleLocations), in list order.
     */
    public static List<String> getLocationNames(Context context) {
        List<String> names = new ArrayList<>();
        for (AppConfig loc : (List<AppConfig>) getVisibleLocations(context)) {
            names.add(loc.name);
        }
        return names;
    }

    /**
     * Counts the full cached list, including locations that getVisibleLocations hides.
     */
    public static int getLocationCount(Context context) {
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        return cachedLocations.size();
    }

    public static List getVisibleLocations(Context context) {
        List visibleLocations = new ArrayList();
        if (cachedLocations == null || cachedLocations.isEmpty()) {
            cachedLocations = LocationRepository.loadLocations(context);
        }
        // Example: for A (defaultFlag "true"), B and C, multi-location mode returns a new list [B,
        // C], and single mode returns the cached [A, B, C] itself.
        if (ConfigStore.isMultiLocation(context)) {
            for (int i = 0; i < cachedLocations.size(); i++) {
                if (!cachedLocations.get(i).defaultFlag.equalsIgnoreCase("true")) {
                    visibleLocations.add(cachedLocations.get(i));
                }
            }
            return visibleLocations;
        }
        return cachedLocations;
    }

    /**
     * Names of getVisibleLocations, in the same order.
     */
    public static List<String> getEnabledLocationNames(Context context) {
        // Produces the same list as getLocationNames.
        List<String> names = new ArrayList<>();
        for (AppConfig loc : (List<AppConfig>) getVisibleLocations(context)) {
            names.add(loc.name);
        }
        return names;
    }

    // =========================================================================
    // BUTTONS (Contact info buttons)
    // =========================================================================

    public static ContactInfo2[] getButtons(Context context) {
        AppConfig loc = getSavedLocation(context);
        // The button chain falls back to the bundled defaults in three cases: when the saved
        // location has no buttons URL, when the device is offline (with no download tried), and
        // when the downloaded list is missing or fails the type check.
        if (loc.buttonsUrl.equalsIgnoreCase("")) {
            return getDefaultButtons(context);
        }
        String buttonsUrl = loc.buttonsUrl;
        if (ConnectivityChecker.isConnected(context, false)) {
            List buttons = ButtonXmlParser.parseButtons(buttonsUrl);
            if (buttons != null) {
                // Every parsed type (kept in the email field) must equal, ignoring case, one of
                // the bundled ButtonTypes strings, and one unknown type rejects the whole list. An
                // empty parsed list passes the check and gives an empty array.
                String[] originalButtonTypes = context.getResources().getStringArray(R.array.ButtonTypes);
                boolean typesValid = true;
                for (int i = 0; i < buttons.size(); i++) {
                    // each button's type is checked on its own
                    boolean typeFound = false;
                    for (int b = 0; b < originalButtonTypes.length; b++) {
                        if (((ContactInfo2) buttons.get(i)).getEmail().equalsIgnoreCase(originalButtonTypes[b])) {
                            typeFound = true;
                            break;
                        }
                    }
                    if (!typeFound) {
                        typesValid = false;
                        break;
                    }
                }
                if (typesValid) {
                    // Copies the three fields into new ContactInfo2 objects so the result is a
                    // typed array.
                    ContactInfo2[] buttonsCopy = new ContactInfo2[buttons.size()];
                    for (int i2 = 0; i2 < buttonsCopy.length; i2++) {
                        buttonsCopy[i2] = new ContactInfo2();
                        buttonsCopy[i2].setName(((ContactInfo2) buttons.get(i2)).getName());
                        buttonsCopy[i2].setPhone(((ContactInfo2) buttons.get(i2)).getPhone());
                        buttonsCopy[i2].setEmail(((ContactInfo2) buttons.get(i2)).getEmail());
                    }
                    return buttonsCopy;
                }
            }
        }
        return getDefaultButtons(context);
    }

    // =========================================================================
    // APPOINTMENTS / OPTIONS
    // =========================================================================

    public static List getDealerOptions(Context context) {
        AppConfig location = getSavedLocation(context);
        // When appointments is not null, this is the cached location's own list, so the inserted
        // "Any" entry stays in the cache. The check on title "0" keeps later calls from adding it
        // again.
        List options = location.appointments;
        if (options == null) {
            options = new ArrayList();
        }
        // Title "0" marks the "Any" choice. After this step, entry 0 always has that title.
        if (options.size() == 0 || !((Appointment) options.get(0)).getTitle().equalsIgnoreCase("0")) {
            Appointment op = new Appointment();
            op.setTitle("0");
            op.setSubtitle("Any");
            op.setContact("");
            op.setLocation("");
            op.setNotes("");
            options.add(0, op);
        }
        return options;
    }

    public static List getAvailableOptions(Context context) {
        List options;
        if (ConfigStore.isMultiLocation(context)) {
            // In multi-location mode the options come from getCurrentLocation, which tries the
            // preferred id first. Otherwise they come from the selected location.
            options = getCurrentLocation(context).appointments;
        } else {
            AppConfig l = getSavedLocation(context);
            options = l.appointments;
        }
        if (options == null) {
            options = new ArrayList();
        }
        if (options.size() == 0 || !((Appointment) options.get(0)).getTitle().equalsIgnoreCase("0")) {
            Appointment op = new Appointment();
            op.setTitle("0");
            op.setSubtitle("Any");
            op.setContact("");
            op.setLocation("");
            op.setNotes("");
            options.add(0, op);
        }
        return options;
    }

    public static Appointment getSelectedOption(Context context) {
        List options = getAvailableOptions(context);
        // The stored advisor id is matched against option titles. Its fallback "0", or any id that
        // does not match, ends on entry 0, which getAvailableOptions guarantees is "Any".
        String id = UserPrefs.getPreferredServiceAdvisorId(context, "0");
        for (int i = 0; i < options.size(); i++) {
            if (id.equalsIgnoreCase(((Appointment) options.get(i)).getTitle())) {
                return (Appointment) options.get(i);
            }
        }
        return (Appointment) options.get(0);
    }

    // =========================================================================
    // MIGRATION
    // =========================================================================

    public static void migrateLocationPrefs(Context context) {
        // Runs only while the new-id flag is unset, turning stored list positions into location
        // ids.
        if (!UserPrefs.getNewLocIdSystem(context)) {
            if (cachedLocations == null || cachedLocations.isEmpty()) {
                cachedLocations = LocationRepository.loadLocations(context);
            }
            // The stored selected value is read as a position. Example: a stored 2 with cached ids
            // "12", "7" and "30" becomes id 30.
            int currentId = Integer.parseInt(cachedLocations.get(UserPrefs.getLocationSelected(context)).id);
            if (cachedLocations == null || cachedLocations.isEmpty()) {
                cachedLocations = LocationRepository.loadLocations(context);
            }
            // 9999 means no preferred position is stored. In that case the selected location's id
            // is used.
            int preferredIndex = UserPrefs.getPreferredLocation(context, 9999);
            int preferredId;
            if (preferredIndex == 9999) {
                preferredId = currentId;
            } else {
                // A stored preferred position is turned into that location's id in the same way.
                preferredId = Integer.parseInt(cachedLocations.get(preferredIndex).id);
            }
            UserPrefs.setLocationSelected(context, currentId);
            UserPrefs.setPreferredLocation(context, preferredId);
            // The flag is set after both ids are written, so later calls skip the conversion.
            UserPrefs.setNewLocIdSystem(context, true);
        }
    }

    public static void clearCache() {
        // The next lookup reloads from LocationRepository.
        cachedLocations = null;
    }

    // =========================================================================
    // PRIVATE HELPERS
    // =========================================================================

    private static ContactInfo2[] getDefaultButtons(Context context) {
        // The three bundled arrays are joined by index. The descriptions array sets the count, so
        // titles and types need at least as many entries.
        String[] descriptions = context.getResources().getStringArray(R.array.ButtonDescs);
        String[] titles = context.getResources().getStringArray(R.array.ButtonTitles);
        String[] types = context.getResources().getStringArray(R.array.ButtonTypes);
        ContactInfo2[] defaultButtons = new ContactInfo2[descriptions.length];
        for (int x = 0; x < defaultButtons.length; x++) {
            defaultButtons[x] = new ContactInfo2();
            defaultButtons[x].setName(descriptions[x]);
            defaultButtons[x].setPhone(titles[x]);
            defaultButtons[x].setEmail(types[x]);
        }
        return defaultButtons;
    }
}
