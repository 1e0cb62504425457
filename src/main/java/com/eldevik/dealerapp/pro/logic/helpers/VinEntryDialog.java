/*
 * Lets the user choose how to start a new vehicle or a VIN lookup, with all the work done in the
 * constructor. Based on the source and on ValueChecker lookups for "vin_decoding", "vin_scanning"
 * and "ymm_selection", it either opens an activity at once or shows a list dialog whose taps
 * VinOptionClickListener handles. That listener reads the context field and calls
 * startManualVinEntry and getAnalyticsName back on this object, so both classes share the same
 * options and analytics names.
 */
package com.eldevik.dealerapp.pro.logic.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.mygarage.VehicleAddEditView;
import com.eldevik.dealerapp.pro.ui.mygarage.VehicleInputVinActivity;

public final class VinEntryDialog {
    Context context;
    String source;

    public VinEntryDialog(Context context, String source) {
        this.context = context;
        this.source = source;
        // Outside inventory, when both "vin_decoding" and "ymm_selection" are reported, the list
        // below could only hold "Full Manual Entry", so that screen opens at once without a
        // dialog.
        if (ValueChecker.containsIgnoreCase(this.context, "vin_decoding") && ValueChecker.containsIgnoreCase(this.context, "ymm_selection") && !source.equalsIgnoreCase("inventory")) {
            Analytics.logEvent(this.context, getAnalyticsName(), "action_result", "manual_entry_forced");
            Intent intent = new Intent(this.context, VehicleAddEditView.class);
            intent.putExtra("fromWhatActivity", source);
            intent.putExtra("chosenVehicleName", "new");
            intent.putExtra("entryType", "manualEntry");
            this.context.startActivity(intent);
            return;
        }
        // The labels added here must match, ignoring case, the strings VinOptionClickListener
        // compares against.
        ArrayAdapter adapter = new ArrayAdapter(this.context, R.layout.shared_dropdown_item);
        // For inventory the manual VIN option is always added, so the list is never empty; outside
        // inventory "Full Manual Entry" is always added.
        if (!ValueChecker.containsIgnoreCase(this.context, "vin_decoding") || source.equalsIgnoreCase("inventory")) {
            adapter.add("Manually Enter VIN");
        }
        if (!ValueChecker.containsIgnoreCase(this.context, "vin_scanning")) {
            adapter.add("Scan Vin");
        }
        if (!source.equalsIgnoreCase("inventory")) {
            if (!ValueChecker.containsIgnoreCase(this.context, "ymm_selection")) {
                adapter.add("Enter Year, Make, Model");
            }
            adapter.add("Full Manual Entry");
        }
        // For inventory with "vin_scanning" reported, the list holds only "Manually Enter VIN", so
        // the dialog is skipped.
        if (source.equalsIgnoreCase("inventory") && adapter.getCount() == 1 && ((String) adapter.getItem(0)).equals("Manually Enter VIN")) {
            /* Skip showing the dialog since there is only one possible option. Fire analytics event manually */
            startManualVinEntry();
            Analytics.logEvent(this.context, getAnalyticsName(), "button_press", "manual_vin_entry");
        } else {
            /* Show the dialog with all the possible options. The analytics events will be handled by a button listener*/
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setAdapter(adapter, new VinOptionClickListener(this, adapter, source));
            if (source.equalsIgnoreCase("inventory")) {
                builder.setTitle("Lookup VIN");
            } else {
                builder.setTitle("Add a new vehicle");
            }
            builder.create().show();
        }
    }

    final void startManualVinEntry() {
        Intent intent = new Intent(context, VehicleInputVinActivity.class);
        if (source.equalsIgnoreCase("tutorial")) {
            intent.putExtra("originalActivity", source);
        }
        intent.putExtra("fromWhatActivity", source);
        intent.putExtra("entryType", "manualEntry");
        context.startActivity(intent);
    }

    final String getAnalyticsName() {
        // "inventory" in any letter case gives "inventory_vin_processing"; every other source,
        // such as "tutorial", gives "my_garage_vehicle_creation".
        return source.equalsIgnoreCase("inventory") ? "inventory_vin_processing" : "my_garage_vehicle_creation";
    }
}
