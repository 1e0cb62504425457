package com.eldevik.dealerapp.pro.logic.image;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

/**
 * One ImageCache per name for the whole app, so screens asking for the same name share its
 * bitmaps. Its disk folder is the name under the app's cache directory.
 */
public final class ImageCacheStore {

	private static final HashMap<String, ImageCache> caches = new HashMap<String, ImageCache>();

	public static synchronized ImageCache getCache(Context context, String name) {
		ImageCache cache = caches.get(name);
		if (cache == null) {
			File folder = new File(context.getCacheDir(), name);
			folder.mkdirs();
			// An eighth of the heap, in kilobytes
			cache = new ImageCache(folder, (int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
			caches.put(name, cache);
		}
		return cache;
	}
}
