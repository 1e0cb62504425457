/*
 * Saves the IdentityActivity profile: the background step creates the customer, then registers the
 * device and keeps that response. onPostExecute reads the response's first parsed id as a status.
 * On success it starts an IdentityPreloadTask; when hideNavigationBar is set, it also closes the
 * keyboard and finishes with LOAD_STAFF_DIRECTORY set to true.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;

final class SaveProfileTask extends AsyncTask
{
    String result;
    Context context;
    final IdentityActivity activity;

    /**
     * Private, so other classes must use the byte overload, whose argument is ignored.
     */
    private SaveProfileTask(IdentityActivity identityActivity)
    {
        super();
        activity = identityActivity;
    }

    SaveProfileTask(IdentityActivity identityActivity, byte byte0)
    {
        this(identityActivity);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        ApiClient.createCustomer(context);
        result = ApiClient.registerDevice(context);
        return null;
    }

    @Override
    protected final void onPostExecute(Object voidResult)
    {
        Void void1;
        void1 = (Void)voidResult;
        // Runs before the status check, so vehicles are updated whether or not registration
        // succeeded.
        if (activity.isCreatingProfile)
            IdentityActivity.updateVehicles(activity);
        String status = "";
        try {
            status = ApiClient.parseResponseIds(result)[0].toString();
        }
        catch (NullPointerException nullpointerexception) {
            // After the failure is tracked, status stays the empty string, which matches neither
            // accepted value, so the activity stays open.
            IdentityActivity.trackProfileFailure(activity);
        }

        if (status.equals("success") || status.equals("true"))
        {
            (new IdentityPreloadTask(activity, (byte)0)).execute(new Void[0]);

            if (activity.hideNavigationBar)
            {
                View view = activity.getCurrentFocus();
                if (view != null)
                {
                    InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
                    inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                Intent intent = new Intent();
                intent.putExtra("LOAD_STAFF_DIRECTORY", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
        super.onPostExecute(void1);
    }

    @Override
    protected final void onPreExecute()
    {
        context = activity.context;
        super.onPreExecute();
    }
}
