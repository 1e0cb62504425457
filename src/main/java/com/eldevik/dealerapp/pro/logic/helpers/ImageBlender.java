package com.eldevik.dealerapp.pro.logic.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Lays one bitmap over another.
 */
public final class ImageBlender {

	/**
	 * A new bitmap of the background's size: the background with the overlay drawn over it,
	 * stretched to fit, its transparent parts letting the background show.
	 */
	public static Bitmap blend(final Context context, final Bitmap background, final Bitmap overlay) {
		final Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
		final Canvas canvas = new Canvas(result);
		canvas.drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
		return result;
	}
}
