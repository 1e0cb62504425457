package com.eldevik.dealerapp.pro.logic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.eldevik.dealerapp.pro.logic.helpers.BitmapUtils;

/**
 * Binds bitmaps to ImageViews. A memory-cache hit is shown at once; otherwise a BitmapWorkerTask
 * starts and is tracked through an AsyncDrawable on the view. Subclasses supply fetchBitmap.
 */
public abstract class ImageLoader {

	protected DataProvider dataSource;
	protected Context context;
	boolean fadeEnabled = true;
	boolean paused = false;
	boolean roundCorners = false;
	public boolean showBadge = false;
	int cornerRadius = 0;
	// Function to load resources, runnable on background thread
	protected abstract Bitmap fetchBitmap(Object data);
	
	// Cache for loaded bitmaps
	ImageCache cache;
	// Placeholder shown while a bitmap is loading
	Bitmap placeholder;
	
	protected ImageLoader(Context context) {
		this.context = context;
	}
	
	// Queues loading of a resource identified by data to the given ImageView
	public final void load(Object data, ImageView view) {
		// Attempt to obtain asset from in-memory cache
		Bitmap value = null;
		if(cache != null) {
			// The key is String.valueOf(data), the same key the worker task stores under.
			value = cache.get(String.valueOf(data));
		}
		// Asset in cache, use it and return
		if(value != null) {
			view.setImageBitmap(value);
		} else if(shouldLoad(data, view)) {
			// Asset not in cache; start background task
			BitmapWorkerTask task = new BitmapWorkerTask(this, view);
            // The placeholder drawable holds the task, so later calls for this view can find,
            // reuse or cancel it through getTask.
            final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), placeholder, task);
            view.setImageDrawable(asyncDrawable);
            // The drawable must be set before execute, or the task's getImageView check would not
            // find itself on the view and would skip the load.
            task.execute(data);
		}
	}
	
	public final void loadRounded(Object data, ImageView view, int cornerRadius) {
		roundCorners = true;
		this.cornerRadius = cornerRadius;
		// Attempt to obtain asset from in-memory cache
		Bitmap value = null;
		if(cache != null) {
			value = cache.get(String.valueOf(data));
		}
		// Asset in cache, use it and return
		if(value != null) {
			view.setImageBitmap(BitmapUtils.roundCorners(this.context, value, cornerRadius));
		} else if(shouldLoad(data, view)) {
			// Asset not in cache; start background task
			BitmapWorkerTask task = new BitmapWorkerTask(this, view);
            final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), placeholder, task);
            view.setImageDrawable(asyncDrawable);
            task.execute(data);
		}
	}

	// Retrieves data from attached data source
	public final void loadAt(int index, ImageView view) {
		// setDataSource must be called first.
		if(dataSource == null) throw new NullPointerException("Data not set, must call setAdapter() first.");
		load(dataSource.getItem(index), view);
	}
	
	// Attach an in-memory cache to this manager
	public final void setCache(ImageCache cache) {
		this.cache = cache;
	}
	
	// True to fade images in, false for no animation
	public final void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
	}
	
	// Cancel asset load for a specific view
	public static void cancel(ImageView view) {
		BitmapWorkerTask task = getTask(view);
		if (task != null) {
			// Passing true also interrupts the background thread if the load has already started.
			task.cancel(true);
		}
	}
	
	// Returns whether resource identified by data should be requested
	private static boolean shouldLoad(Object data, ImageView view) {
		final BitmapWorkerTask bitmapWorkerTask = getTask(view);
        if (bitmapWorkerTask != null) {
            // data is set only when doInBackground starts, so a queued task has null here and is
            // cancelled rather than reused.
            final Object pending = bitmapWorkerTask.data;
            // If the task is loading a different resource, cancel it
            // Otherwise, no need to re-request the same resource
            if (pending == null || !pending.equals(data)) {
            	bitmapWorkerTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
	}
	
	/**
	 * Returns null for a null view, a view without an AsyncDrawable, or a task that has already
	 * been collected.
	 */
	static BitmapWorkerTask getTask(ImageView view) {
        if (view != null) {
            final Drawable drawable = view.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable)drawable;
                return asyncDrawable.getTask();
            }
        }
        return null;
	}
	
	// Sets the primary DataProvider
	public final void setDataSource(DataProvider adapter){
		this.dataSource = adapter;
	}
	
	// Retrieves the primary DataProvider
	public final DataProvider getDataSource(){
		return dataSource;
	}
	
}
