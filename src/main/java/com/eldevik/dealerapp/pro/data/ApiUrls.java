/*
 * Builds the server endpoint URLs by joining a base host, read from a string resource, with a
 * fixed path and query. Three bases are used: appcenter, mLinkAppCenter and customFormsHost.
 * Method arguments are concatenated exactly as passed, with no URL encoding, so a value holding
 * "&", "?" or "/" changes the resulting path or query.
 */
package com.eldevik.dealerapp.pro.data;

import android.content.Context;

import com.eldevik.dealerapp.R;

public final class ApiUrls {

    public static String getReceivedMessagesUrl(Context context) {
        return (context.getString(R.string.appcenter) + "/api/received_messages/create_new_message");
    }

    public static String getCreateDeviceUrl(Context context) {
        // The URL ends with a bare "?", so whatever query string the caller appends follows it
        // directly.
        return context.getString(R.string.appcenter) + "/api/apn_devices/create_new_device?";
    }

    public static String getVehicleDropOffUrl(Context context) {
        return context.getString(R.string.appcenter) + "/api/vehicle_drop_offs/create_new_vehicle_drop_off";
    }

    public static String getDeviceNotificationSettingsUrl(Context context) {
        return context.getString(R.string.appcenter)+"/api/device_notification_settings/create_new_setting?bundle_id="+context.getString(R.string.bundle_id);
    }

    public static String getAppUrl(Context context) {
        // Five string resources go into this URL, and apptype is always fixed to "pro".
        return context.getString(R.string.mLinkAppCenter) + "/api/app?apikey=" + context.getString(R.string.api_key) + "&bundleid=" + context.getString(R.string.bundle_id) + "&apptype=pro&version="+context.getString(R.string.version);
    }

    public static String getStaffGroupedUrl(Context context, String staffId) {
        return context.getString(R.string.mLinkAppCenter) + "/api/staff/" + staffId + "/grouped";
    }

    public static String getStaffProfileGroupedUrl(Context context, String staffId, String lastUpdated) {
        return context.getString(R.string.mLinkAppCenter) + "/api/staff/" + staffId + "/profile/" + lastUpdated + "/grouped";
    }

    public static String getPackagesUrl(Context context, String locationId, String os, String version, String manufacturers, String locations) {
        // The parameter names don't match the query keys: os becomes from, version becomes to,
        // manufacturers becomes makes and locations becomes models. For example, ("7", "1", "2",
        // "x", "y") gives base + "/api/packages/7?from=1&to=2&makes=x&models=y".
        return context.getString(R.string.mLinkAppCenter) + "/api/packages/" + locationId + "?from=" + os + "&to=" + version + "&makes=" + manufacturers + "&models=" + locations;
    }

    public static String getCustomersStaffUrl(Context context, String dealerId, String employeesJson) {
        // The employeesJson argument is placed raw as the members value, with no escaping of JSON
        // characters.
        return context.getString(R.string.mLinkAppCenter)+"/api/customers/"+dealerId+"/staff?members="+employeesJson;
    }

    public static String getFileAccessUrl(Context context, String name, String type) {
        return context.getString(R.string.customFormsHost) + "/api/custom-forms/file-access-urls?apiKey=" + context.getString(R.string.api_key) + "&bundleId=" + context.getString(R.string.bundle_id) + "&fileName=" + name + "&mimeType=" + type;
    }
}
