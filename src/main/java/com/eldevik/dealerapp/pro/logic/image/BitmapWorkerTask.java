/*
 * Loads one bitmap for one ImageView. doInBackground tries the loader's disk cache, then
 * fetchBitmap, and caches any result. onPostExecute shows the bitmap with an optional fade,
 * rounded corners and badge. The view counts as this task's only while its AsyncDrawable still
 * points here, so a reused view never gets this result.
 */
package com.eldevik.dealerapp.pro.logic.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapUtils;

import java.lang.ref.WeakReference;

final class BitmapWorkerTask extends AsyncTask {
    final ImageLoader loader;
    /**
     * Set in doInBackground and null until then. ImageLoader.shouldLoad cancels a task whose data
     * is null or differs from a new request.
     */
    Object data;
    private final WeakReference imageViewRef;

    @Override
    protected final Object doInBackground(Object[] params) {
        Bitmap value = null;

        data = params[0];
        final String dataString = String.valueOf(data);
        // Check cache for asset
        if (loader.cache != null && !isCancelled() && getImageView() != null && !loader.paused) {
            // The guards skip this work once the task is cancelled, its view belongs to another
            // task, or the loader is paused.
            value = loader.cache.getFromDisk(dataString);
        }

        // Asset not in cache, load it
        if (value == null && !isCancelled() && getImageView() != null && !loader.paused) {
            value = loader.fetchBitmap(params[0]);
        }

        // Add loaded asset to cache
        if (value != null && loader.cache != null) {
            // Stored even if the task was cancelled after loading, so a later request for the same
            // key finds it.
            loader.cache.put(dataString, value);
        }
        return value;
    }

    @Override
    protected final void onPostExecute(Object loadedBitmap) {
    	Bitmap bitmap = (Bitmap) loadedBitmap;
        if (isCancelled() || loader.paused) {
            bitmap = null;
        }

        final ImageView imageView = getImageView();
        if (bitmap != null && imageView != null) {
        	if (loader.fadeEnabled) {
        		Bitmap newBitmap = bitmap;
        		if (loader.roundCorners) {
        			newBitmap = BitmapUtils.roundCorners(loader.context, bitmap, loader.cornerRadius);
        		}
                // Fades from transparent to the bitmap over 200 ms, with the placeholder drawn
                // behind it as the background.
                final TransitionDrawable td =
                        new TransitionDrawable(new Drawable[] {
                                new ColorDrawable(android.graphics.Color.TRANSPARENT),
                                new BitmapDrawable(loader.context.getResources(), newBitmap)
                        });
                // Set background to loading bitmap
                imageView.setBackgroundDrawable(
                        new BitmapDrawable(loader.context.getResources(), loader.placeholder));

                imageView.setImageDrawable(td);
                td.startTransition(200);
            } else {
            	if (!loader.roundCorners) {
            		imageView.setImageBitmap(bitmap);
            	} else {
            		imageView.setImageBitmap(BitmapUtils.roundCorners(loader.context, bitmap, loader.cornerRadius));
            	}
            }
        	if (loader.showBadge)
        		BitmapLoader.updateBadge(imageView, loader.context);
        }
    }

    public BitmapWorkerTask(ImageLoader loader, ImageView imageView) {
        this.loader = loader;
        this.imageViewRef = new WeakReference(imageView);
    }

    /**
     * If the view now holds an AsyncDrawable for a newer task, getTask returns that task instead
     * of this one, and null comes back.
     */
    private ImageView getImageView() {
        ImageView imageView = (ImageView)imageViewRef.get();
        BitmapWorkerTask bitmapWorkerTask = ImageLoader.getTask(imageView);
        if (this == bitmapWorkerTask) {
            return imageView;
        }

        return null;
    }
}
