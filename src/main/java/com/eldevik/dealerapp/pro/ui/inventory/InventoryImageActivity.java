/*
 * Shows a vehicle's photos full-screen in a swipeable pager. onCreate stores the photos string
 * from the Intent in PhotoUrlHolder and points a caching image loader at PhotoUrlHolder.provider.
 * It then sizes the ImagePagerAdapter by that source's count, so the holder must be filled before
 * the count is read. Pages fetch their images through getImageLoader. The action bar is hidden,
 * the window goes full-screen, and the pager opens at the image index passed in, if there is one.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.image.CachingImageLoader;
import com.eldevik.dealerapp.pro.logic.image.ImageCacheStore;
import com.eldevik.dealerapp.pro.logic.image.ImageLoader;
import com.eldevik.dealerapp.pro.logic.image.PhotoUrlHolder;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.facebook.appevents.AppEventsLogger;

public class InventoryImageActivity extends ActionBarActivity
{

    // Used to cache the images for this activity

    private ImageLoader imageLoader;

    private final String imageFolder = "images";
    private ImagePagerAdapter pagerAdapter;
    private ViewPager imagePager;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pro_inventory_image_fragment_pager);

        //GA Tracking

        Analytics.trackScreen(this, "Inventory Large Image");

        AppEventsLogger.newLogger(this).logEvent("Inventory Large Image");

        // get the screen dimensions

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Takes the larger of the two screen dimensions so that one size serves both orientations;
        // on a 1080 x 1920 portrait screen it is 1920.
        int wrapImageSize;

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        if (height > width)
        {
            wrapImageSize = height;
        } else
        {
            wrapImageSize = width;
        }

        // Instantiate the image loader

        imageLoader = new CachingImageLoader(this, wrapImageSize);

        // Grab the photo urls

        PhotoUrlHolder.photoUrls = getIntent().getStringExtra("photos");

        // Depends on the photos string having just been stored in the holder; the page count read
        // below comes from this source.
        imageLoader.setDataSource(PhotoUrlHolder.provider);

        // Configure the ImageLoader to look for the inventory folder

        imageLoader.setCache(ImageCacheStore.getCache(this, imageFolder));
        imageLoader.setFadeEnabled(false);

        pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(), imageLoader.getDataSource().getCount());

        imagePager = (ViewPager) findViewById(R.id.inventoryImagePager);

        imagePager.setAdapter(pagerAdapter);

        imagePager.setPageMargin((int) getResources().getDimension(R.dimen.image_detail_pager_margin));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set up the ActionBar

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.hide();

        // -1 marks a missing extra, and in that case the pager stays on its first image.
        int currentImage = getIntent().getIntExtra("nChosenImage", -1);

        if (currentImage != -1)
        {
            imagePager.setCurrentItem(currentImage);
        }
    }

    /**
     * Gets the image loader.
     *
     * @return the image loader
     */
    public final ImageLoader getImageLoader()
    {
        return imageLoader;
    }
}
