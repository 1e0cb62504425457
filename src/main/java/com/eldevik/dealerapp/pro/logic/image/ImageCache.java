package com.eldevik.dealerapp.pro.logic.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps by key: a memory cache sized in kilobytes, backed by a folder on disk. Made by
 * ImageCacheStore.
 */
public final class ImageCache {

	private final LruCache<String, Bitmap> memory;
	private final File folder;

	ImageCache(File folder, int memoryKb) {
		this.folder = folder;
		this.memory = new LruCache<String, Bitmap>(memoryKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	// From memory only, so it may run on the main thread
	public final Bitmap get(String key) {
		return memory.get(key);
	}

	// From the disk folder; a hit is also kept in memory
	public final Bitmap getFromDisk(String key) {
		File file = fileFor(key);
		if (!file.exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			memory.put(key, bitmap);
		}
		return bitmap;
	}

	public final void put(String key, Bitmap bitmap) {
		memory.put(key, bitmap);
		try {
			FileOutputStream out = new FileOutputStream(fileFor(key));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private File fileFor(String key) {
		return new File(folder, Integer.toHexString(key.hashCode()) + "_" + key.length() + ".png");
	}
}
