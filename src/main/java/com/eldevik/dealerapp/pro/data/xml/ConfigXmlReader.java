package com.eldevik.dealerapp.pro.data.xml;

import android.content.Context;

import com.eldevik.dealerapp.pro.logic.models.DealerSettings;

import java.util.List;

/**
 * The departments of the current location (from the dealer xml) and the one the user chose. The
 * choice is kept as a position in the prefs "UserData" (selectedDepartment), so every screen sees
 * the same department. The first department is the main one.
 */
public final class ConfigXmlReader {
    final Context context;

    /**
     * Starts at the main department.
     */
    public ConfigXmlReader(Context context) {
        this.context = context;
        selectDealerSettings(context, 0);
    }

    public static List<DealerSettings> getDealerSettings(Context context) {
        return LocationManager2.getCurrentLocation(context).departments;
    }

    public static void selectDealerSettings(Context context, int position) {
        context.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putInt("selectedDepartment", position).commit();
    }

    /**
     * A stored position past the end of the list gives the main department; null when the location
     * has no departments.
     */
    public static DealerSettings getSelectedDealerSettings(Context context) {
        List<DealerSettings> departments = getDealerSettings(context);
        if (departments.isEmpty()) {
            return null;
        }
        int position = context.getSharedPreferences("UserData", Context.MODE_PRIVATE).getInt("selectedDepartment", 0);
        return position < departments.size() ? departments.get(position) : departments.get(0);
    }

    public static DealerSettings getMainDepartment(Context context) {
        List<DealerSettings> departments = getDealerSettings(context);
        return departments.isEmpty() ? null : departments.get(0);
    }

    /**
     * "" when the location has no departments.
     */
    public static String getDepartmentId(Context context) {
        DealerSettings department = getSelectedDealerSettings(context);
        return department != null ? department.id : "";
    }

    public final List<DealerSettings> getDepartments() {
        return getDealerSettings(context);
    }

    public final DealerSettings getDepartment() {
        return getSelectedDealerSettings(context);
    }

    /**
     * Selects the department with the same id; an unknown department leaves the choice as it was.
     */
    public final void setDepartment(DealerSettings department) {
        List<DealerSettings> departments = getDealerSettings(context);
        for (int i = 0; i < departments.size(); i++) {
            if (departments.get(i).id.equals(department.id)) {
                selectDealerSettings(context, i);
                return;
            }
        }
    }

    public final String getDepartmentId() {
        return getDepartmentId(context);
    }

    public final String getHours() {
        return getDepartment().hours;
    }

    public final String getTitle() {
        return getDepartment().name;
    }
}
