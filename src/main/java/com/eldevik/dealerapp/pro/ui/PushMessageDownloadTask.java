/*
 * Re-downloads the push message feed while the detail screen shows a loading view, then looks up
 * the displayed message in the refreshed list. onPreExecute builds the request URL and swaps the
 * views on the UI thread. doInBackground checks connectivity and writes the feed to
 * "pushmsgs.xml". onPostExecute reads the connected flag that doInBackground left behind to decide
 * whether to re-render the message or return to the post board.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.data.xml.PushMessageStore;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.ConnectivityChecker;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;

final class PushMessageDownloadTask extends AsyncTask {
   /**
    * Written in doInBackground and read in onPostExecute. When it is false, the screen keeps the
    * message it already had.
    */
   boolean connected;
   RelativeLayout loadingLayout;
   String url;
   final PushMessageDetailActivity activity;
   Context context;

   PushMessageDownloadTask(PushMessageDetailActivity activity0) {
      activity = activity0;
      context = activity0.context;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      Thread.currentThread().setName("PushMessageDetailActivity - initiatePushMessageDownload (AsyncTask)");
      connected = ConnectivityChecker.isConnected(context, false);
      if(connected) {
         try {
            BitmapLoader.downloadToFile("pushmsgs.xml", url, context);
         } catch (MalformedURLException e) {
            // Download errors are only printed. onPostExecute still looks up the message in
            // whatever the store then returns.
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      return null;
   }

   @Override
   protected final void onPostExecute(Object result) {
      if(connected) {
         Iterator iterator = PushMessageStore.findMessagesByLocation(activity.context,
                 LocationManager2.getSavedLocation(activity.context).id).iterator();

         // Look the shown message up again in the freshly downloaded list.
         boolean missing;
         while(true) {
            if(!iterator.hasNext()) {
               missing = true;
               break;
            }

            PushMessage candidate = (PushMessage)iterator.next();
            if(candidate.messageId.equals(activity.message.messageId)) {
               // The message is swapped for the freshly parsed copy so populateView renders its
               // current contents.
               activity.message = candidate;
               missing = false;
               break;
            }
         }

         // A message absent from the saved location's list sends the user back to the post board
         // with a toast instead of being rendered.
         if(missing) {
            PushMessageDetailActivity.openPostBoard(activity);
            Toast.makeText(activity.context, "Message no longer exists.", Toast.LENGTH_LONG).show();
         } else {
            activity.populateView();
         }
      }

      // The loading view is hidden and the message and footer are shown on every path, including
      // when offline.
      loadingLayout.setVisibility(View.GONE);
      activity.messageLayout.setVisibility(View.VISIBLE);
      activity.footerLayout.setVisibility(View.VISIBLE);
      super.onPostExecute(result);
   }

   @Override
   protected final void onPreExecute() {
      loadingLayout = (RelativeLayout)activity.findViewById(R.id.ProPostBoardLoadingLayout);
      loadingLayout.setVisibility(View.VISIBLE);
      activity.messageLayout.setVisibility(View.GONE);
      activity.footerLayout.setVisibility(View.GONE);
      url = context.getString(R.string.appcenter) + context.getString(R.string.api_push) + "api_key="
              + context.getString(R.string.api_key) + "&bundle_id=" + context.getString(R.string.bundle_id) + "&version=2.1";
      // "none" is the default returned when no customer id is stored, so the parameter is added
      // only for a known customer. For example, id C12 appends "&customer_id=C12".
      if(!UserPrefs.getCustomerId(context, "none").equalsIgnoreCase("none")) {
         url = url + "&customer_id=" + UserPrefs.getCustomerId(context);
      }

      super.onPreExecute();
   }
}
