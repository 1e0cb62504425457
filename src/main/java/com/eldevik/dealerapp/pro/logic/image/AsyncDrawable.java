/*
 * Placeholder drawable that points back to the BitmapWorkerTask loading into its view, so
 * ImageLoader.getTask can find a view's pending load.
 */
package com.eldevik.dealerapp.pro.logic.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends BitmapDrawable {
    private final WeakReference task;

    public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
        super(res, bitmap);
        this.task = new WeakReference(task);
    }

    public final BitmapWorkerTask getTask() {
        return (BitmapWorkerTask)task.get();
    }
}
