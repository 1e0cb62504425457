package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.SplashScreenFetcher;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.models.PrintTemplate;

/**
 * Handles the downloading and caching of the splash screen image
 */
final class SplashImageTask extends AsyncTask<Void, Void, Void> {

    PrintTemplate splashData;
    final SplashScreen screen;

    SplashImageTask(SplashScreen context){
        this.screen = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Thread.currentThread().setName("SplashScreen - downloadSplashScreenData (AsyncTask)");
        // When offline, nothing is fetched, and onPostExecute shows whatever splash image already
        // exists.
        if(screen.isOnline()){
            this.splashData = SplashScreenFetcher.fetchSplashScreen(screen.context);
            // A new image is downloaded only when the fetched reference differs from the stored
            // one.
            boolean change = processChange(
                    screen.context,
                    splashData,
                    UserPrefs.getSplashScreenDate(screen.context));
            if(change){
                Bitmap temp;
                Context context = screen.context;
                String ref;
                // Picks the image reference by screen density. Low and medium use the body text,
                // high uses the footer, and every other density uses the note. For example, 320
                // dpi falls to the default.
                switch(context.getResources().getDisplayMetrics().densityDpi){
                    case DisplayMetrics.DENSITY_LOW:
                        ref = splashData.getBodyText();
                        temp = BitmapLoader.downloadBitmap(ref);
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        ref = splashData.getBodyText();
                        temp = BitmapLoader.downloadBitmap(ref);
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        ref = splashData.getFooter();
                        temp = BitmapLoader.downloadBitmap(ref);
                        break;
                    default:
                        ref = splashData.getNote();
                        temp = BitmapLoader.downloadBitmap(ref);
                        break;
                }
                // Always stored under this one fixed file name, whatever the density.
                screen.saveBitmap(temp, "splashScreenMainImage.png");
                if(temp != null){
                    UserPrefs.setSplashScreenDate(context, splashData.getReference());
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ImageView bgImage = (ImageView) screen.findViewById(R.id.splashMainImage);
        Drawable image = screen.loadSplashImage();
        // With no drawable, the layout's image stays in place. The animation starts either way.
        if(image != null){
            bgImage.setImageDrawable(image);
        }
        bgImage.startAnimation(screen.createFadeInAnimation(bgImage));
        super.onPostExecute(result);
    }

    /**
     * Determines if a new cover date, if found, is different to the locally cached cover date.
     */
    private static boolean processChange(Context context, PrintTemplate data, String cachedRef){
        boolean result = true;
        // Returns true only when the new reference differs from the cached one, ignoring case.
        // The new reference is stored by the caller once the bitmap has been downloaded, so a
        // failed download is retried on the next run. Equal references return false and leave
        // prefs untouched.
        if(data.getReference().equalsIgnoreCase(cachedRef)){
            result = false;
        }
        return result;
    }
}
