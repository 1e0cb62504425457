/*
 * Builds the rows of a dealer contact list from the current location and the reader's department
 * data. Both the action keys and the department list are fixed once, in the constructor. The
 * position helpers split a row index into three bands (dealer row, action rows, department rows),
 * and getItem, getView and getLabel all rely on that same split. The order of keys in items is
 * therefore the order shown on screen.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.ConfigXmlReader;
import com.eldevik.dealerapp.pro.data.xml.FilteredLocationList;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.DealerSettings;
import com.eldevik.dealerapp.pro.logic.models.LocationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the contact list. Row 0 is the dealer (tapping it returns to the main level), rows 1 to n
 * are the actions named by getItems() (item i at row i + 1), and at the main level the departments
 * follow, one row each.
 */
public final class DepartmentAdapter extends BaseAdapter {

    private final Context context;
    /**
     * True at the top level, where departments are listed and the dealer row shows the dealer;
     * false inside one department, where the dealer row leads back.
     */
    private final boolean main;
    private final AppConfig dealerInfo;
    private final DealerSettings department;
    private final List<DealerSettings> departments;
    private final String[] items;

    public DepartmentAdapter(Context context, ConfigXmlReader reader, boolean main) {
        this.context = context;
        this.main = main;
        dealerInfo = LocationManager2.getCurrentLocation(context);
        department = reader.getDepartment();
        // Below the main level no department rows exist, so getCount and isDepartment only ever
        // see the dealer and action rows.
        departments = main ? reader.getDepartments() : new ArrayList<DealerSettings>();
        // Set after dealerInfo and department because both item builders read them; the keys never
        // change afterwards.
        items = main ? mainItems() : departmentItems();
    }

    /**
     * The action keys of the rows after the dealer row.
     */
    public final String[] getItems() {
        return items;
    }

    public final boolean isMainDepartment(int position) {
        return position == 0;
    }

    public final boolean isDepartment(int position) {
        // With n items, rows 1 to n are actions, so any row past n is a department; with n = 5,
        // row 6 is the first department.
        return position > items.length;
    }

    public final DealerSettings getDepartment(int position) {
        // Skips the dealer row and the n action rows: with n = 5, row 6 maps to department 0 and
        // row 8 to department 2.
        return departments.get(position - items.length - 1);
    }

    /**
     * Email and postboard are always listed; the other keys only appear when the dealer data has
     * something for them. Every string read here must be non-null, since length() is called on it.
     */
    private String[] mainItems() {
        List<String> list = new ArrayList<String>();
        if (hasRoadsideContacts()) list.add("roadside");
        if (dealerInfo.phoneNumber.length() > 0) list.add("phone");
        if (dealerInfo.address.length() > 0) list.add("directions");
        list.add("email");
        if (dealerInfo.website.length() > 0) list.add("website");
        list.add("postboard");
        return list.toArray(new String[list.size()]);
    }

    /**
     * Phone, directions, website and hours need non-empty department fields. The booking action
     * comes from the department type, compared without regard to case, and a type not listed here
     * adds none.
     */
    private String[] departmentItems() {
        List<String> list = new ArrayList<String>();
        if (department.phone.length() > 0) list.add("phone");
        if (department.address.length() > 0) list.add("directions");
        list.add("email");
        if (department.website.length() > 0) list.add("website");
        if (department.type.equalsIgnoreCase("parts")) list.add("order");
        if (department.type.equalsIgnoreCase("sales") || department.type.equalsIgnoreCase("used_sales")) list.add("quote");
        if (department.type.equalsIgnoreCase("service")) list.add("schedule");
        if (department.type.equalsIgnoreCase("body") || department.type.equalsIgnoreCase("collision")) list.add("estimate");
        if (department.hours.length() > 0) list.add("hours");
        return list.toArray(new String[list.size()]);
    }

    /**
     * The filtered location list is only loaded when the dealer itself has no contacts.
     */
    private boolean hasRoadsideContacts() {
        if (dealerInfo.contacts.length > 0) return true;
        List<LocationItem> locations = FilteredLocationList.filterLocations(context);
        for (int i = 0; i < locations.size(); i++) {
            if (locations.get(i).contacts.length > 0) return true;
        }
        return false;
    }

    @Override
    public final int getCount() {
        // For example, 5 actions and 3 departments give 9 rows.
        return 1 + items.length + departments.size();
    }

    @Override
    public final Object getItem(int position) {
        if (isMainDepartment(position)) return dealerInfo;
        if (isDepartment(position)) return getDepartment(position);
        // Action rows hold the key string, shifted by one for the dealer row.
        return items[position - 1];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused as they are, so the title and detail are set on every call and
        // no text from an earlier row remains.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.pro_department_list_item, parent, false);
        }
        TextView title = (TextView) view.findViewById(R.id.departmentListItemTitle);
        TextView detail = (TextView) view.findViewById(R.id.departmentListItemDetail);

        String detailText = "";
        if (isMainDepartment(position)) {
            title.setText(main ? dealerInfo.name : context.getString(R.string.department_back_logic, dealerInfo.name));
            detailText = main ? dealerInfo.address : "";
        } else if (isDepartment(position)) {
            DealerSettings item = getDepartment(position);
            title.setText(item.name);
            detailText = item.phone;
        } else {
            String key = items[position - 1];
            title.setText(getLabel(key));
            // Only phone and directions rows get a detail line, read from the dealer at the main
            // level and from the department otherwise.
            if (key.equals("phone")) detailText = main ? dealerInfo.phoneNumber : department.phone;
            else if (key.equals("directions")) detailText = main ? dealerInfo.address : department.address;
        }
        detail.setText(detailText);
        // An empty detail hides the second line, leaving just the title.
        detail.setVisibility(detailText.length() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    private String getLabel(String key) {
        if (key.equals("roadside")) return context.getString(R.string.department_roadside_logic);
        if (key.equals("phone")) return context.getString(R.string.department_phone_logic);
        if (key.equals("directions")) return context.getString(R.string.department_directions_logic);
        if (key.equals("email")) return context.getString(R.string.department_email_logic);
        if (key.equals("website")) return context.getString(R.string.department_website_logic);
        if (key.equals("postboard")) return context.getString(R.string.department_postboard_logic);
        if (key.equals("order")) return context.getString(R.string.department_order_logic);
        if (key.equals("quote")) return context.getString(R.string.department_quote_logic);
        if (key.equals("schedule")) return context.getString(R.string.department_schedule_logic);
        if (key.equals("estimate")) return context.getString(R.string.department_estimate_logic);
        // Hours is the only key the builders produce that is not matched above, so it is the
        // fallback.
        return context.getString(R.string.department_hours_logic);
    }
}
