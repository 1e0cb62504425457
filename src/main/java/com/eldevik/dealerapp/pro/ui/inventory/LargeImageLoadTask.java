package com.eldevik.dealerapp.pro.ui.inventory;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Waits until the image loader has replaced the placeholder on the large image, then hides the
 * spinner and sizes the image container to the photo.
 */
final class LargeImageLoadTask extends AsyncTask<Object, Void, Void> {

    final InventoryDetailFragment fragment;
    final ProgressBar progressBar;
    Drawable placeholder;

    LargeImageLoadTask(InventoryDetailFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    protected final void onPreExecute() {
        // A photo from the loader's memory cache is already set, as a plain BitmapDrawable.
        Drawable shown = fragment.largeImage.getDrawable();
        placeholder = shown != null && shown.getClass() == BitmapDrawable.class ? null : shown;
    }

    @Override
    protected final Void doInBackground(Object... params) {
        // Gives up after 30 seconds, so a failed download does not keep the task alive.
        for (int i = 0; i < 300 && !isCancelled(); i++) {
            if (fragment.largeImage == null || fragment.largeImage.getDrawable() != placeholder) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        progressBar.setVisibility(View.GONE);
        if (fragment.largeImage != null && fragment.largeImage.getDrawable() != null
                && fragment.largeImage.getDrawable() != placeholder) {
            fragment.resizeLargeImageContainer();
        }
    }
}
