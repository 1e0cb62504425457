/*
 * Supplies ImageLoader with bitmaps fetched from a url. The whole response is read into memory,
 * its bounds are decoded first to choose a subsample, and then it is decoded again at that
 * subsample.
 */
package com.eldevik.dealerapp.pro.logic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageLoader for image urls. Each bitmap is decoded at the smallest power-of-two subsample
 * that keeps its longer side at least size px; a size of 0 keeps the full image.
 */
public final class CachingImageLoader extends ImageLoader {

	private final int size;

	public CachingImageLoader(Context context, int size) {
		super(context);
		this.size = size;
	}

	@Override
	protected final Bitmap fetchBitmap(Object data) {
		String url = String.valueOf(data);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 15 seconds, and the failure ends in the
			// catch below.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				InputStream in = connection.getInputStream();
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						bytes.write(buffer, 0, count);
					}
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
			byte[] image = bytes.toByteArray();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(image, 0, image.length, options);
			int longer = Math.max(options.outWidth, options.outHeight);
			int sampleSize = 1;
			// Doubles the subsample while the longer side would still be at least size. A 2000 px
			// side with size 300 stops at 4 (500 px), since 8 would give 250.
			while (size > 0 && longer / (sampleSize * 2) >= size) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeByteArray(image, 0, image.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
