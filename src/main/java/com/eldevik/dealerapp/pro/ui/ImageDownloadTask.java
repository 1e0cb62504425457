/*
 * Downloads one bitmap for ImageActivity from the URL given as the first execute parameter,
 * holding it in a field. onPostExecute, on the UI thread, copies it to the activity, hides the
 * progress bar and shows it in the image view.
 */
package com.eldevik.dealerapp.pro.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;

final class ImageDownloadTask extends AsyncTask
{
    Bitmap bitmap;
    final ImageActivity activity;

    ImageDownloadTask(ImageActivity imageActivity)
    {
        super();
        activity = imageActivity;
    }

    @Override
    protected final Object doInBackground(Object[] aobj)
    {
        bitmap = BitmapLoader.downloadBitmap((String)aobj[0]);
        return null;
    }

    @Override
    protected final void onPostExecute(Object aobj)
    {
        Void void1 = (Void)aobj;
        Thread.currentThread().setName("ImageActivity-DownloadLargeImage(AsyncTask)");
        activity.bitmap = bitmap;
        activity.progressBar.setVisibility(View.GONE);
        activity.imageView.setImageBitmap(activity.bitmap);
        super.onPostExecute(void1);
    }
}
