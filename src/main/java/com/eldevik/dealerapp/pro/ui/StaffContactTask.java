/*
 * Sends one HTTP request about a staff member for the current customer, then reloads the staff
 * directory. The loading layout is shown and the list hidden before the request, and the
 * StaffDirectoryLoadTask started afterwards restores them.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.HttpRequest;
import com.eldevik.dealerapp.pro.data.UserPrefs;

import java.io.IOException;

final class StaffContactTask extends AsyncTask<Void, Void, Void> {

    final StaffDirectoryFragment owner;
    RelativeLayout loadingLayout;
    Context context;
    String contact;
    boolean useAlternate;

    StaffContactTask(StaffDirectoryFragment c, Context context, String code, boolean useAlt) {
        this.owner = c;
        this.context = context;
        this.contact = code;
        this.useAlternate = useAlt;
    }

    @Override
    protected void onPreExecute() {
        loadingLayout = (RelativeLayout) owner.getActivity().findViewById(R.id.StaffDirectoryFragmentLoadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        owner.directoryList.setVisibility(View.GONE);
        super.onPreExecute();
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return sendContact();
    }

    @Override
    protected void onPostExecute(Void result) {
        // The reload runs whether the request succeeded or failed, and it takes over the loading
        // screen this task showed.
        new StaffDirectoryLoadTask(owner).execute();
    }

    private Void sendContact(){
        try {
            HttpRequest request = new HttpRequest(ApiUrls.getCustomersStaffUrl(owner.context, UserPrefs.getCustomerId(context),contact));
            // useAlternate true sends DELETE (from messageStaff), false sends POST (from
            // contactStaff); the isSuccessful result is discarded and an IOException is only
            // printed.
            if (useAlternate) {
                request.setDeleteMethod().isSuccessful();
            } else {
                request.setPostMethod().isSuccessful();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
