package com.eldevik.dealerapp.pro.data.xml;

import android.content.Context;

import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.DealerSettings;

import java.util.List;

/**
 * The departments of one location by type ("sales", "used_sales", "service"...). locationIndex
 * is the position in LocationManager2.getLocations, as indexOfLocationId gives it.
 */
public final class DepartmentManager {

    /**
     * The first department of that type, or null.
     */
    public static DealerSettings getDepartment(Context context, String type, int locationIndex) {
        List<DealerSettings> departments = ((AppConfig) LocationManager2.getLocations(context).get(locationIndex)).departments;
        for (DealerSettings department : departments) {
            if (department.type.equalsIgnoreCase(type)) {
                return department;
            }
        }
        return null;
    }

    public static boolean hasDepartment(Context context, String type, int locationIndex) {
        return getDepartment(context, type, locationIndex) != null;
    }

    public static String getDepartmentId(Context context, String type, int locationIndex) {
        return getDepartment(context, type, locationIndex).id;
    }
}
