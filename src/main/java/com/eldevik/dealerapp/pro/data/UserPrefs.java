/*
 * Keeps the user's profile, location choices, feature flags and download timestamps in the private
 * SharedPreferences file "UserData", through static getters and setters that each open that file
 * by name. Every setter writes through one of four save helpers, which take a fresh editor and
 * commit synchronously, so the value is on disk when the setter returns. The static prefs and
 * editor fields are reassigned at the start of each use, so nothing carries over between calls.
 * refreshDropOffState links this store to the vehicle database and the home-screen widget.
 */
package com.eldevik.dealerapp.pro.data;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.eldevik.dealerapp.pro.data.db.VehicleStore;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;

public final class UserPrefs {
    /**
     * A scratch slot that every getter and save helper points at "UserData" before reading from
     * it.
     */
    private static SharedPreferences prefs;
    /**
     * Each save helper sets this from prefs.edit() and commits it at once, so no edit stays
     * pending between calls.
     */
    private static SharedPreferences.Editor editor;

    // location
    public static void setLocationSelected(Context context, int locationSelected) {
        // The key "location_selected" is shared with both getLocationSelected overloads. The key
        // string here and there must match, or reads will miss writes.
        saveInt(context,"location_selected", locationSelected);
    }

    /**
     * Returns 9999 when nothing has ever been saved. The overload below lets the caller choose a
     * different fallback.
     */
    public static int getLocationSelected(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getInt("location_selected", 9999);
    }

    /**
     * Uses the same key as above. The caller's value comes back when nothing is stored, e.g.
     * passing 5 on a fresh install returns 5.
     */
    public static int getLocationSelected(Context context, int currentLocationSelected){
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getInt("location_selected", currentLocationSelected);
    }

    // Preferred location
    public static void setPreferredLocation(Context context, int preferredLocationId) {
        // Values already stored on devices are found only under the exact string
        // "prefferedLocation", so the key has to stay as it is.
        saveInt(context,"prefferedLocation", preferredLocationId);
    }

    /**
     * Falls back to 9999 when unset, like getLocationSelected.
     */
    public static int getPreferredLocation(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getInt("prefferedLocation", 9999);
    }

    public static int getPreferredLocation(Context context,int preferredLocationId){
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getInt("prefferedLocation", preferredLocationId);
    }


    // Contact Preference
    public static void setContactPreference(Context context, int contactPref) {
        saveInt(context, "contactPreference", contactPref);
    }

    public static int getContactPreference(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        int contactPreference = prefs.getInt("contactPreference", 0);
        // A stored 2 is reported as 0. Saving 2 and then reading gives 0, while saving 1 gives 1.
        // The stored value itself stays 2.
        if (contactPreference == 2) {
            contactPreference = 0;
        }
        return contactPreference;
    }

    //VDO Status
    public static String getVdoStatus(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Holds the drop-off code written by refreshDropOffState. "" means no vehicle had one at
        // the last refresh, or that no refresh has run yet.
        return prefs.getString("vdoStatus", "");
    }

    /**
     * Sets vdoStatus to the drop-off status code kept on the garage vehicle that has one ("" when
     * none has), then asks the home-screen widget to redraw.
     */
    public static void refreshDropOffState(Context context) {
        String status = "";
        VehicleStore vehicleStore = new VehicleStore(context);
        vehicleStore.open();
        // Vehicles are checked in the order getVehicles returns them, and the first one with a
        // non-empty code wins. If two vehicles have codes, only the first one's code is saved.
        for (Vehicle vehicle : vehicleStore.getVehicles()) {
            if (vehicle.getCode().length() > 0) {
                status = vehicle.getCode();
                break;
            }
        }
        // The store is closed before the preference write and the broadcast, so the database is
        // released before the widgets redraw.
        vehicleStore.close();
        saveString(context, "vdoStatus", status);
        // An explicit APPWIDGET_UPDATE broadcast to MyWidgetProvider, carrying the ids of all its
        // placed widgets, makes it redraw them with the new status. With no widgets placed, the id
        // array is empty.
        Intent intent = new Intent(context, MyWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class)));
        context.sendBroadcast(intent);
    }

    // Customer Id
    public static void setCustomerId(Context context, String customerId) {
        saveString(context, "customerId", customerId);
    }

    public static String getCustomerId(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // The default is "0" rather than "" as for the other strings, so an unset id still reads
        // as a value.
        return prefs.getString("customerId", "0");
    }
    /**
     * The fallback overloads in this class return the caller's value only when the key is absent.
     * A stored empty string still comes back as "".
     */
    public static String getCustomerId(Context context,String customerId){
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("customerId", customerId);
    }

    public static void setRegId(Context context, String regId) {
        saveString(context, "regId", regId);
    }

    public static String getRegId(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("regId", "");
    }

    // Name
    public static void setFirstName(Context context, String firstName) {
        saveString(context, "firstName", firstName);
    }

    public static String getFirstName(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("firstName", "");
    }

    public static String getFirstName(Context context, String currFirstName) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Lets a form keep the name it already shows when none has been saved.
        return prefs.getString("firstName", currFirstName);
    }

    public static void setLastName(Context context, String lastName) {
        saveString(context, "lastName", lastName);
    }

    public static String getLastName(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("lastName", "");
    }

    public static String getLastName(Context context, String currLastName) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("lastName", currLastName);
    }

    public static void setEmail(Context context, String email) {
        saveString(context, "email", email);
    }

    public static String getEmail(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("email", "");
    }

    public static void setRewardsNumber(Context context, String rewardsNumber) {
        saveString(context, "rewards_number", rewardsNumber);
    }

    public static String getRewardsNumber(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Stored under "rewards_number"; "" when unset.
        return prefs.getString("rewards_number", "");
    }

    public static String getEmail(Context context, String currEmail) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("email", currEmail);
    }

    public static void setPhone(Context context, String phone) {
        saveString(context, "phone", phone);
    }

    public static String getPhone(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("phone", "");
    }

    public static String getPhone(Context context, String currPhone) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("phone", currPhone);
    }

    public static void setLocationAddress(Context context, String address) {
        saveString(context, "location_address", address);
    }

    public static String getLocationAddress(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("location_address", "");
    }

    public static void setPreferredServiceAdvisorId(Context context, String prefferedServiceAdvisorId) {
        // The key "prefferedServiceAdvisorId" is read back by getPreferredServiceAdvisorId below,
        // so both strings must match exactly.
        saveString(context, "prefferedServiceAdvisorId", prefferedServiceAdvisorId);

    }

    public static String getPreferredServiceAdvisorId(Context context, String currPreferredServiceAdvisorId) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("prefferedServiceAdvisorId", currPreferredServiceAdvisorId);
    }

    public static boolean getNewLocIdSystem(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Reads false until setNewLocIdSystem has saved a value.
        return prefs.getBoolean("NewLocIdSystem", false);
    }

    public static void setNewLocIdSystem(Context context, Boolean enabled) {
        saveBoolean(context,"NewLocIdSystem", enabled);
    }

    public static boolean isOffLineMode(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Reads false until the "isOffLineMode" key has been written.
        return prefs.getBoolean("isOffLineMode", false);
    }

    public static boolean isDevDateSame(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Reads false until setDevDateSame has stored true.
        return prefs.getBoolean("isDevDateSame", false);
    }

    public static void setDevDateSame(Context context, Boolean enabled) {
        saveBoolean(context,"isDevDateSame", enabled);
    }

    // Address
    public static String getAddress(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("address", "");
    }

    public static void setAddress(Context context, String address) {
        saveString(context, "address", address);
    }

    // City
    public static String getCity(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("city", "");
    }

    public static void setCity(Context context, String city) {
        saveString(context, "city", city);
    }

    // State
    public static String getState(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("state", "");
    }

    public static void setState(Context context, String state) {
        saveString(context, "state", state);
    }

    // ZipCode
    public static String getZipcode(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("zipcode", "");
    }

    public static void setZipcode(Context context, String zipCode) {
        saveString(context, "zipcode", zipCode);
    }

    // Splash Screen Date
    public static void setSplashScreenDate(Context context, String date) {
        // The date is stored as the exact string the caller passes, with no parsing or formatting.
        saveString(context, "splashScreenDate", date);
    }

    public static String getSplashScreenDate(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("splashScreenDate", "");
    }

    public static long getLastRssDownloadInMillis(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Returns 0, the epoch, when nothing was recorded, so an elapsed-time check against it
        // sees a very large gap.
        return prefs.getLong("lastRssDownloadInMillis", 0);
    }

    public static void setLastRssDownloadInMillis(Context context, long time) {
        saveLong(context, "lastRssDownloadInMillis", time);
    }

    /**
     * Returns the caller's locationId when no download location has been stored yet.
     */
    public static String getLastRssDownloadLocationId(Context context, String locationId) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("lastRssDownloadLocationId", locationId);
    }

    public static void setLastRssDownloadLocationId(Context context, String locationId) {
        saveString(context, "lastRssDownloadLocationId", locationId);
    }

    public static String getLastFragment(Context context, String defaultClass) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Returns defaultClass until setLastFragment has stored a value.
        return prefs.getString("lastFragment", defaultClass);
    }

    public static void setLastFragment(Context context, String lastFragment) {
        saveString(context, "lastFragment", lastFragment);
    }

    public static boolean hasFirstName(Context context) {
        // True once a non-empty first name is saved. Because getFirstName defaults to "", a stored
        // "" also counts as no name.
        return !getFirstName(context).equals("");
    }

    public static void setPolicyAcceptedAt(Context context, String date) {
        saveString(context, "policy_accepted_at", date);
    }

    public static long getLastPushMessageView(Context context, String id) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Each id gets its own key by plain concatenation, e.g. id "42" reads
        // "last_push_message_view42". An absent key gives 0.
        return prefs.getLong("last_push_message_view" + id, 0);
    }

    public static void setLastPushMessageView(Context context, String id, long time) {
        saveLong(context, "last_push_message_view" + id, time);
    }

    public static int getUnreadVdoMessages(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getInt("unread_vdo_messages", 0);
    }

    public static void addUnreadVdoMessage(Context context) {
        // Reads the count and then commits count plus one in a separate step, e.g. 3 unread
        // becomes 4.
        saveInt(context, "unread_vdo_messages", getUnreadVdoMessages(context) + 1);
    }

    public static void clearUnreadVdoMessages(Context context) {
        // Resets the counter to 0 rather than removing the key, so getUnreadVdoMessages reads 0
        // either way.
        saveInt(context, "unread_vdo_messages", 0);
    }

    public static String getChosenVehicle(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("chosenVehicle", "");
    }

    public static void setChosenVehicle(Context context, String vehicle) {
        saveString(context, "chosenVehicle", vehicle);
    }

    public static void setLastCheckForUpdate(Context context, long time) {
        saveLong(context, "lastCheckForUpdate", time);
    }

    public static  long getLastCheckForUpdate(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getLong("lastCheckForUpdate", 0);
    }

    public static void setLastCheckForUpdate2(Context context, String dateTime) {
        // The string key "lastCheckForUpdate2" is separate from the long "lastCheckForUpdate", and
        // neither setter updates the other.
        saveString(context, "lastCheckForUpdate2", dateTime);
    }

    public static  String getLastCheckForUpdate2(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getString("lastCheckForUpdate2", "");
    }

    public static boolean isSplashScreenLocDenial(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getBoolean("splashScreenLocDenial", false);
    }

    public static void setSplashScreenLocDenial(Context context, Boolean enabled) {
        saveBoolean(context,"splashScreenLocDenial", enabled);
    }

    public static Boolean getShowMainTutorial(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Defaults to true, so the tutorial is flagged to show until false is saved. The result is
        // returned boxed as Boolean.
        return prefs.getBoolean("showMainTutorial", true);
    }

    public static void setShowMainTutorial(Context context, Boolean enabled) {
        saveBoolean(context ,"showMainTutorial", enabled);
    }

    public static boolean getShowWelcomeScreen(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Defaults to true until setShowWelcomeScreen saves false.
        return prefs.getBoolean("showWelcomeScreen", true);
    }

    public static void setShowWelcomeScreen(Context context, Boolean enabled) {
        saveBoolean(context,"showWelcomeScreen", enabled);
    }

    public static long getLastStaffDirectoryDownload(Context context, String id) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Keyed per id in the same way as push message views, e.g. id "7" reads
        // "lastStaffDirectoryDownload7". Returns 0 when nothing was recorded for that id.
        return prefs.getLong("lastStaffDirectoryDownload" + id, 0);
    }

    public static void setLastStaffDirectoryDownload(Context context, String id, long time) {
        saveLong(context, "lastStaffDirectoryDownload" + id, time);
    }

    public static boolean isRequestPushMessageDownload(Context context) {
        prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return prefs.getBoolean("requestPushMessageDownload", false);
    }

    public static void setRequestPushMessageDownload(Context context, boolean cacheDate) {
        // The parameter name aside, this stores a plain flag under "requestPushMessageDownload".
        saveBoolean(context, "requestPushMessageDownload", cacheDate);

    }

    /**
     * The only public save helper, so other classes can write an int under any key in "UserData".
     * commit() writes synchronously, and its boolean result is discarded.
     */
    public static void saveInt(Context c, String key, int value){

        prefs = c.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Used by the timestamp setters for millisecond values. Like the other helpers, it commits
     * synchronously.
     */
    private static void saveLong(Context c, String key, long value){

        prefs = c.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();

    }

    /**
     * All string setters in the class go through this helper. The key is passed in unchanged.
     */
    private static void saveString(Context c, String key, String value){
        prefs = c.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The Boolean is unboxed for putBoolean, so a null argument throws NullPointerException before
     * anything is written.
     */
    private static void saveBoolean(Context c, String key, Boolean value){
        prefs = c.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


}
