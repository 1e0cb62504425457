/*
 * Builds the offer request URL from the app's string resources, the config's OfferLogix id, and
 * the vehicle's VIN and sale price. OfferLogixParser fetches and parses it in the background. Back
 * on the UI thread, the deals are stored on the fragment and the payments row with its count is
 * shown.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.os.AsyncTask;
import android.view.View;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.widget.OfferLogixParser;

/**
 * Fetches the OfferLogix payment offers for this vehicle from the dealer server and shows the
 * payments row when there are any.
 */
final class OfferLogixTask extends AsyncTask<Object, Void, OfferLogixParser> {

    final InventoryDetailFragment fragment;

    OfferLogixTask(InventoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final OfferLogixParser doInBackground(Object... params) {
        String url = fragment.context.getString(R.string.appcenter) + "/api/offerlogix?api_key="
                + fragment.context.getString(R.string.api_key) + "&bundle_id=" + fragment.context.getString(R.string.bundle_id)
                + "&offerlogix_id=" + fragment.config.offerLogixId + "&vin=" + fragment.vehicle.vin
                + "&price=" + fragment.vehicle.salePrice;
        return new OfferLogixParser(url, true);
    }

    @Override
    protected final void onPostExecute(OfferLogixParser parser) {
        // An error, a null deal array or an empty one each leaves offerLogixDeals and the row as
        // they were, so OfferLogixClickListener keeps ignoring taps.
        if (!parser.hasError() && parser.getDeals() != null && parser.getDeals().length > 0) {
            fragment.offerLogixDeals = parser.getDeals();
            fragment.offerLogixText.setText(fragment.getString(R.string.payment_offers_available, fragment.offerLogixDeals.length));
            fragment.offerLogixLayout.setVisibility(View.VISIBLE);
        }
    }
}
