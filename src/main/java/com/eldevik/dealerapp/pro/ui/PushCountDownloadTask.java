/*
 * Downloads per-location push message counts into pushMessageCount.json in the background. It
 * holds the Context only through a WeakReference, so the task does not keep an activity alive. If
 * the context has been collected, the task does nothing. When online it builds the
 * count-per-location URL from the api_key and bundle_id resources and saves the response. Failures
 * are only printed, and nothing is passed back, so callers read the file themselves.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

public final class PushCountDownloadTask extends AsyncTask {
    private WeakReference contextRef;

    public PushCountDownloadTask(Context context)
    {
        contextRef = new WeakReference(context);
    }

    private Void downloadCount() {
        Context context = (Context)contextRef.get();
        if(context == null)
        {
            return null;
        }
        // The thread is named only after the context check passes, so a task that returns early
        // leaves the name unchanged.
        Thread.currentThread().setName("PushXMLDownload DownloadPushXmlCountAsync(AsyncTask)");
        if(BitmapLoader.isOnline(context))
        {
            try {
                String url = (new StringBuilder()).append(context.getString(R.string.mLinkAppCenter)).append("/api/messages/count-per-location?apikey=").append(context.getString(R.string.api_key)).append("&bundleid=").append(context.getString(R.string.bundle_id)).toString();
                BitmapLoader.downloadToFile("pushMessageCount.json", url, context);
            }
            catch(MalformedURLException malformedurlexception)
            {
                malformedurlexception.printStackTrace();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
        return null;
    }

    protected final Object doInBackground(Object params[]) {
        return downloadCount();
    }

}
