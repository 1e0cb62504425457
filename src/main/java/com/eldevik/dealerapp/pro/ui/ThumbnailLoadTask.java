/*
 * Downloads one bitmap off the UI thread for the detail screen and returns it as the task's
 * result.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

final class ThumbnailLoadTask extends AsyncTask {
   final PushMessageDetailActivity activity;

   ThumbnailLoadTask(PushMessageDetailActivity activity0) {
      activity = activity0;
   }

   ThumbnailLoadTask(PushMessageDetailActivity activity0, byte unused) {
      this(activity0);
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      // The parameter array must be a String[], so execute has to be called with String arguments.
      // Only the first URL is used.
      String[] urls = (String[])params;
      Thread.currentThread().setName("PushMessageDetailActivity - GetThumbNail (AsyncTask)");
      return BitmapLoader.downloadBitmap(urls[0]);
   }
}
