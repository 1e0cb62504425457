package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.ImageSaver;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapUtils;

/**
 * Saves a bitmap to a file off the UI thread. The task result is a Boolean success flag.
 */
public abstract class ImageSaveTask extends AsyncTask {

	@Override
	protected Object doInBackground(Object... args) {
		return saveImage(args);
	}

	private static Boolean saveImage(Object... args) {
		boolean success = false;
		
		// Arguments are positional: context, desired width, bitmap, file name. A wrong type here
		// throws ClassCastException outside the try, so it is not turned into false.
		Context context = (Context) args[0];
		Integer desiredWidth = (Integer) args[1];
		Bitmap bitmapIn = (Bitmap) args[2];
		String fileName = (String) args[3];

		//Check whether we have a valid bitmap from the url
		try {
			// A null or zero-height bitmap returns false without writing anything.
			if (bitmapIn != null && bitmapIn.getHeight() > 0) {

				//Resize the image if we have a valid bitmap
				Bitmap bitmapOut = BitmapUtils.scaleBitmap(bitmapIn, desiredWidth);

				//If bitmap is still null after scaling then we need to save the original bitmap
				if (bitmapOut != null) {
					ImageSaver.saveBitmap(bitmapOut, fileName, context);
				}
				else {
					
					bitmapOut = BitmapUtils.normalizeBitmap(bitmapIn);
					ImageSaver.saveBitmap(bitmapOut, fileName, context);
				}
				success = true;
			}
			else success = false;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		
		return success;
	}
}
