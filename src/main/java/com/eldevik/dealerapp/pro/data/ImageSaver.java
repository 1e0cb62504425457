package com.eldevik.dealerapp.pro.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public final class ImageSaver {

    /**
     * Saves a bitmap in the .png format.
     *
     * @param bitmap   The bitmap.
     * @param filename The filename.
     * @param context  The context.
     * @return Whether the save operation was successful.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filename, Context context) {
        // Any exception returns false, including a null bitmap from the loader.
        boolean success = false;

        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            // MODE_PRIVATE replaces any existing file with the same name.
            try (FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
                out.write(bytes.toByteArray());
            }

            success = true;
        } catch (Exception e) {
            // Do nothing
        }

        return success;
    }

    public static boolean saveBackground(AppConfig appConfig, Context context) {
        Bitmap bitmap = BitmapLoader.downloadBitmap(appConfig.background);
        // For example, an appConfig.id of 7 gives "Background7.png".
        String filename = "Background" + appConfig.id + ".png";

        return saveBitmap(bitmap, filename, context);
    }
}
