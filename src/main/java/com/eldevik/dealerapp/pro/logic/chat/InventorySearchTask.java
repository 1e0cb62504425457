/*
 * Counts inventory for the query built by InventoryClickListener. Once the count is back, it
 * either tells the user nothing matched or opens the inventory list filtered by that query.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.Intent;

import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.inventory.ItemCountTask;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryListViewActivity;

final class InventorySearchTask extends ItemCountTask {

    final PushMessageViewHolder owner;

    InventorySearchTask(PushMessageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    protected final void onPostExecute(Object itemCount) {
        // The count arrives as an Integer; zero means the search matched nothing, so no list is
        // opened.
        Integer num = (Integer) itemCount;
        if (num.intValue() == 0) {
            DialogHelper.showAlert(owner.context, "Not Available", "The vehicle(s) you are looking for are no longer available. Please contact us for similar inbound vehicles and specials.");
        } else {
            Intent intent = new Intent(owner.context, InventoryListViewActivity.class);
            // The query is read from the holder's shared field, which the click listener set
            // before starting this task.
            intent.putExtra("appendString", owner.searchQuery);
            intent.putExtra("newOrUsed", "all");
            intent.putExtra("isSearch", true);
            intent.putExtra("numOfVehicles", num);
            owner.context.startActivity(intent);
        }
        super.onPostExecute(itemCount);
    }
}
