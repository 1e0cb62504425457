/*
 * Calls ApiClient.registerDevice in the background and keeps its response in result. onPreExecute
 * copies the activity's context on the UI thread before doInBackground uses it. The byte argument
 * of the second constructor is ignored.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;

final class IdentityPreloadTask extends AsyncTask
{
    String result;
    Context context;
    final IdentityActivity activity;

    IdentityPreloadTask(IdentityActivity identityActivity)
    {
        super();
        activity = identityActivity;
    }

    IdentityPreloadTask(IdentityActivity identityActivity, byte byte0)
    {
        this(identityActivity);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        result = ApiClient.registerDevice(context);
        return null;
    }

    @Override
    protected final void onPreExecute()
    {
        context = activity.context;
        super.onPreExecute();
    }
}
