/*
 * Handles the inventory action button of a push message. A configured external inventory URL is
 * opened directly. Otherwise a query of "&name=value" pairs is built from the message and stored
 * in the view holder's searchQuery. It is then logged and passed to InventorySearchTask, which
 * reads the same field back when its count arrives.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.view.View;

import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.LinkOpener;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.InventorySearch;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;

final class InventoryClickListener implements View.OnClickListener {

    final PushMessageViewHolder owner;

    final PushMessage message;

    InventoryClickListener(PushMessageViewHolder owner, PushMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        AppConfig config = LocationManager2.getSavedLocation(owner.context);
        if (config.externalInventoryUrl != null && config.externalInventoryUrl.length() > 0) {
            LinkOpener.openLink(owner.context, config.externalInventoryUrl);
        } else {
            // The query is rebuilt from empty on each tap, so parameters from an earlier tap on
            // this row never carry over.
            owner.searchQuery = "";

            if (message.inventoryId != null && !message.inventoryId.equalsIgnoreCase("")) {
                owner.searchQuery += "&inventory_id=" + InventorySearch.translateCodes(owner.context, message.inventoryId);
            }

            // A VIN or stock number points at specific vehicles, so when either is present the
            // new/used, make, model and year filters are left out entirely.
            if ((message.vin != null && !message.vin.equalsIgnoreCase("")) || (message.stockNumber != null && !message.stockNumber.equalsIgnoreCase(""))) {
                if (message.vin != null && !message.vin.equalsIgnoreCase("")) {
                    owner.searchQuery += "&vin=" + message.vin;
                }

                if (message.stockNumber != null && !message.stockNumber.equalsIgnoreCase("")) {
                    owner.searchQuery += "&stock=" + message.stockNumber;
                }
            } else {
                if (message.newUsed != null && !message.newUsed.equalsIgnoreCase("")) {
                    owner.searchQuery += "&new_used=" + message.newUsed;
                }
                if (message.make != null && !message.make.equalsIgnoreCase("")) {
                    // A literal "&" in make or model is escaped to %26 so it is not read as the
                    // start of another parameter.
                    String make = message.make.replace("&", "%26");
                    owner.searchQuery += "&make=" + make;
                }
                if (message.model != null && !message.model.equalsIgnoreCase("")) {
                    String model = message.model.replace("&", "%26");
                    owner.searchQuery += "&model=" + model;
                }
                if (message.year != null && !message.year.equalsIgnoreCase("")) {
                    owner.searchQuery += "&year=" + message.year;
                }
            }

            // Spaces in every value are escaped last, after all pairs are joined; for example vin
            // "1A" and stock "S 12" give "&vin=1A&stock=S%2012".
            owner.searchQuery = owner.searchQuery.replace(" ", "%20");
            Analytics.logEvent(owner.context, "push_messages_list", "button_press", "inventory/message_id=" + message.messageId + "/subject=" + message.subject + owner.searchQuery);
            new InventorySearchTask(owner).execute(owner.context, owner.searchQuery);
        }
    }
}
