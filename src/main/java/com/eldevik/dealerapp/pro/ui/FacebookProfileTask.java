/*
 * Fetches a user's profile from the profile host in the background and fills the
 * IdentityActivity's name and email fields. fetchUserInfo returns null when the response is not
 * valid JSON, and onPostExecute then shows an error toast.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookProfileTask extends AsyncTask
{
    final IdentityActivity activity;

    FacebookProfileTask(IdentityActivity identityActivity)
    {
        super();
        activity = identityActivity;
    }

    @Override
    protected final Object doInBackground(Object[] userIds)
    {
        return fetchUserInfo((String[])userIds);
    }

    @Override
    protected final void onPostExecute(Object userInfo)
    {
        JSONObject jsonobject;
        jsonobject = (JSONObject)userInfo;
        if (jsonobject != null) {
            try {
                // A missing first_name or last_name makes getString throw, and the toast below is
                // shown; if only last_name is missing, the first name is already filled in. A
                // missing email becomes an empty string.
                activity.firstName.setText(jsonobject.getString("first_name"));
                activity.lastName.setText(jsonobject.getString("last_name"));
                activity.email.setText(jsonobject.optString("email"));
                return;
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(activity.context, activity.getString(R.string.faceBookProfileError), Toast.LENGTH_LONG).show();
        return;
    }

    private JSONObject fetchUserInfo(String... userIds) {
        JSONObject result = null;
        try {
            // Only the first element is used: for "123" the request goes to profileHost +
            // /api/Facebook/user-info/123.
            StringBuilder url = new StringBuilder(activity.getString(R.string.profileHost) + "/api/Facebook/user-info/");
            url.append(userIds[0]);

            result = new JSONObject(ApiClient.fetchUrlContent(url.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
