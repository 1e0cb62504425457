package com.eldevik.dealerapp.pro.ui.inventory;

import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.ContactInfo2;

/**
 * Loads the saved location's contact buttons off the UI thread, then lays them out on the page.
 */
final class ButtonsLoadTask extends AsyncTask<Void, Void, ContactInfo2[]> {

    final InventoryDetailFragment fragment;

    ButtonsLoadTask(InventoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final ContactInfo2[] doInBackground(Void... params) {
        return LocationManager2.getButtons(fragment.context);
    }

    @Override
    protected final void onPostExecute(ContactInfo2[] buttons) {
        fragment.contactInfos = buttons;
        if (fragment.rootView != null && fragment.isAdded()) {
            fragment.addDetailButtons(fragment.rootView);
        }
    }
}
