/*
 * Starts the push message refresh for a PushMessageListFragment. onPreExecute shows the loading
 * state and creates the PushMessageFile and a MessagesDownloadTask. The worker step, when
 * connected, starts a PushXmlDownloadTask for that file, and onPostExecute then runs the messages
 * task. The fields set in onPreExecute are read by the later steps, so the normal execute order is
 * required.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.logic.helpers.ConnectivityChecker;

final class PushMessageDownloadTask2 extends AsyncTask {
    final PushMessageListFragment fragment2;
    Context context2;
    MessagesDownloadTask messageTask;
    PushMessageFile pushStore;
    boolean connected;

    PushMessageDownloadTask2(PushMessageListFragment PushFragment) {
        fragment2 = PushFragment;
        context2 = fragment2.context;
    }

    protected final Object doInBackground(Object params[]) {
        Thread.currentThread().setName("PushMessageFragment - initiatePushMessageDownload (AsyncTask)");
        connected = ConnectivityChecker.isConnected(context2, false);
        // The XML task is only started here, not awaited, so it may still be running when
        // onPostExecute launches the messages task.
        if(connected)
        {
            (new PushXmlDownloadTask(pushStore)).execute(new Void[0]);
        }
        return null;
    }

    protected final void onPostExecute(Object result) {
        messageTask.execute(new Void[0]);
        super.onPostExecute((Void)result);
    }

    protected final void onPreExecute() {
        PushMessageListFragment.showLoading(fragment2);
        pushStore = new PushMessageFile(context2);
        messageTask = new MessagesDownloadTask(fragment2, (byte)0);
        super.onPreExecute();
    }
}
