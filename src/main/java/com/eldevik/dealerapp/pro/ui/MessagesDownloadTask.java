/*
 * Downloads the user's messages into UserMessages.json for a PushMessageListFragment, then updates
 * that fragment. The worker step records connectivity and picks the endpoint: a token URL built
 * from the registration id when the customer id is "0", otherwise a per-customer URL. On the UI
 * thread, when offline, it shows the empty-list layout with a message. When online it saves the
 * dealer's location, starts FragmentRefreshTask and invalidates the options menu. The connected
 * field carries the connectivity result from the worker thread to onPostExecute.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.ConnectivityChecker;

final class MessagesDownloadTask extends AsyncTask {
    final PushMessageListFragment fragment;
    Context context;
    boolean connected;

    private MessagesDownloadTask(PushMessageListFragment pushmessagelistfragment) {
        fragment = pushmessagelistfragment;
        context = fragment.context;
    }
    /**
     * Package-level entry point that delegates to the private constructor.
     */
    MessagesDownloadTask(PushMessageListFragment pushmessagelistfragment, byte byte0) {
        this(pushmessagelistfragment);
    }

    protected final Object doInBackground(Object params[]) {
        return loadMessages();
    }

    protected final void onPostExecute(Object done) {
        // connected holds the check made at the start of loadMessages, even when the download
        // after it failed.
        if(!connected)
        {
            fragment.listEmptyLayout.setVisibility(View.VISIBLE);
            TextView tv = (TextView)fragment.activity.findViewById(R.id.proPostBoardEmptyTextViewSmall);
            tv.setText("You must be connected to the internet to see messages.");
        }
        else
        {
            // dealerInfo.id is parsed as an int, so a non-numeric id throws NumberFormatException
            // here on the UI thread.
            LocationManager2.saveLocation(fragment.context, Integer.parseInt(fragment.dealerInfo.id));
            (new FragmentRefreshTask(fragment, (byte)0)).execute(new Object[] {
                fragment.context, Integer.valueOf(1), HomeBackgrounds.loadBackground(fragment.context), FileNames.getBlurredBackgroundFileName(fragment.context)
            });
            fragment.activity.invalidateOptionsMenu();
        }
    }

    private Boolean loadMessages() {
        try {
            connected = ConnectivityChecker.isConnected(context, false);
            String url;
            // A customer id of "0", compared ignoring case, selects the token endpoint keyed by
            // the registration id.
            if (UserPrefs.getCustomerId(fragment.context, "0").equalsIgnoreCase("0"))
            {
                String regId = UserPrefs.getRegId(fragment.getActivity());
                url = (new StringBuilder()).append(fragment.context.getString(R.string.mLinkAppCenter)).append("/api/customers/messages?token=").append(regId).toString();
            } else
            {
                String customerId = UserPrefs.getCustomerId(fragment.context);
                url = (new StringBuilder()).append(fragment.context.getString(R.string.mLinkAppCenter)).append("/api/customers/").append(customerId).append("/messages").toString();
            }
            BitmapLoader.downloadToFile("UserMessages.json", url, fragment.getActivity());
        }
        catch(Exception exception)
        {
            // Any exception is printed and swallowed and true is still returned. If the
            // connectivity check itself threw, connected keeps its default of false.
            exception.printStackTrace();
        }
        return Boolean.valueOf(true);
    }
}
