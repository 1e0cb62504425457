/*
 * Builds local file names by placing an id between a fixed prefix and an extension, so each
 * dealer, staff member or location gets its own file.
 */
package com.eldevik.dealerapp.pro.data;

import android.content.Context;

import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

public abstract class FileNames {

    public static String getDealerLogoFileName(String dealerId) {
        return "DealerLogo" + dealerId + ".png";
    }

    public static String getBlurredBackgroundFileName(Context context) {
        // The id comes from the saved location rather than from an argument. For example, a
        // location id of 12 gives "blurredBackground12.png".
        return "blurredBackground" + LocationManager2.getSavedLocation(context).id + ".png";
    }

    public static String getMainFormReferralFileName(String dealerId) {
        return "mainFormReferral" + dealerId + ".png";
    }

    public static String getRewardsProgramFileName(String dealerId) {
        return "rewardsProgram" + dealerId + ".png";
    }

    public static String getStaffDirectoryDataFileName(String staffId) {
        return "StaffDirectoryData" + staffId + ".json";
    }
}
