package com.eldevik.dealerapp.pro.logic.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Bitmap decoding, scaling and drawing helpers.
 */
public final class BitmapUtils {

	/**
	 * A copy of the bitmap with its corners rounded by radius dp.
	 */
	public static Bitmap roundCorners(final Context context, final Bitmap bitmap, final int radius) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final float px = radius * context.getResources().getDisplayMetrics().density;
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), px, px, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Decodes the file, subsampled by powers of two while both sides stay at least size px.
	 * Null when the file is missing or not an image.
	 */
	public static Bitmap decodeFile(final File file, final int size) {
		if (file == null || !file.exists())
			return null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sampleSize = 1;
		while (size > 0 && options.outWidth / (sampleSize * 2) >= size && options.outHeight / (sampleSize * 2) >= size) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * A blurred copy (box blur, three passes), as a backdrop behind content.
	 */
	public static Bitmap blur(final Bitmap bitmap) {
		if (bitmap == null)
			return null;
		// Blurred at a quarter size and scaled back up, which also softens it further.
		final int width = Math.max(1, bitmap.getWidth() / 4);
		final int height = Math.max(1, bitmap.getHeight() / 4);
		final Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
		final int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		final int radius = 4;
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, width, height, radius, true);
			boxBlur(pixels, width, height, radius, false);
		}
		final Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		return Bitmap.createScaledBitmap(blurred, bitmap.getWidth(), bitmap.getHeight(), true);
	}

	private static void boxBlur(final int[] pixels, final int width, final int height, final int radius, final boolean horizontal) {
		final int lines = horizontal ? height : width;
		final int length = horizontal ? width : height;
		final int[] line = new int[length];
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < length; i++) {
				line[i] = pixels[horizontal ? l * width + i : i * width + l];
			}
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					final int c = line[k];
					a += c >>> 24;
					r += (c >> 16) & 0xFF;
					g += (c >> 8) & 0xFF;
					b += c & 0xFF;
					n++;
				}
				pixels[horizontal ? l * width + i : i * width + l] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}

	/**
	 * The bitmap of a content or file uri, such as a photo just taken.
	 */
	public static Bitmap loadBitmap(final Context context, final Uri uri) throws IOException {
		return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
	}

	/**
	 * The bitmap scaled to width px, keeping its proportions. Null when no width is asked for.
	 */
	public static Bitmap scaleBitmap(final Bitmap bitmap, final int width) {
		if (width <= 0)
			return null;
		final int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The bitmap in ARGB_8888, the form it is saved in.
	 */
	public static Bitmap normalizeBitmap(final Bitmap bitmap) {
		if (bitmap.getConfig() == Bitmap.Config.ARGB_8888)
			return bitmap;
		return bitmap.copy(Bitmap.Config.ARGB_8888, false);
	}
}
