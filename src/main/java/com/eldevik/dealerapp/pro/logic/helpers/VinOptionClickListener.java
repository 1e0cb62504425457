/*
 * Handles a tap in the VIN option dialog. It reads the label at the tapped position, starts the
 * matching screen, then logs a button_press event under the dialog's analytics name. It shares the
 * adapter built by VinEntryDialog and relies on that object's context and its manual-entry method.
 */
package com.eldevik.dealerapp.pro.logic.helpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.eldevik.dealerapp.pro.ui.QrActivity;
import com.eldevik.dealerapp.pro.ui.mygarage.VehicleAddEditView;
import com.eldevik.dealerapp.pro.ui.mygarage.VehicleYMMActivity;

final class VinOptionClickListener implements DialogInterface.OnClickListener {
    final VinEntryDialog vinEntry;
    final ArrayAdapter adapter;
    final String source;

    VinOptionClickListener(VinEntryDialog dialog, ArrayAdapter adapter, String source) {
        this.vinEntry = dialog;
        this.adapter = adapter;
        this.source = source;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Stays empty when the label matches none of the four options; the event is then logged
        // with an empty action.
        String action = "";
        // Labels are compared ignoring case, so they must match the texts VinEntryDialog adds to
        // the adapter.
        if (((String) adapter.getItem(which)).equalsIgnoreCase("Scan Vin")) {
            action = "vin_scanner";
            Intent intent = new Intent(vinEntry.context, QrActivity.class);
            intent.putExtra("fromWhatActivity", source);
            vinEntry.context.startActivity(intent);
        } else if (((String) adapter.getItem(which)).equalsIgnoreCase("Manually Enter VIN")) {
            action = "manual_vin_entry";
            vinEntry.startManualVinEntry();
        } else if (((String) adapter.getItem(which)).equalsIgnoreCase("Enter Year, Make, Model")) {
            action = "year_make_model";
            Intent intent = new Intent(vinEntry.context, VehicleYMMActivity.class);
            intent.putExtra("fromWhatActivity", source);
            vinEntry.context.startActivity(intent);
        } else if (((String) adapter.getItem(which)).equalsIgnoreCase("Full Manual Entry")) {
            action = "manual_entry";
            Intent intent = new Intent(vinEntry.context, VehicleAddEditView.class);
            intent.putExtra("fromWhatActivity", source);
            intent.putExtra("chosenVehicleName", "new");
            intent.putExtra("entryType", "manualEntry");
            vinEntry.context.startActivity(intent);
        }
        // Logged after the activity starts. A tap on "Manually Enter VIN" gives the same event the
        // inventory shortcut in VinEntryDialog logs by itself.
        Analytics.logEvent(vinEntry.context, vinEntry.getAnalyticsName(), "button_press", action);
    }
}
