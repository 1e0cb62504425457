/*
 * Hosts a swipeable pager of inventory items that opens at the position passed in the launching
 * Intent. onCreate stores the item count from InventoryRepository in the static sectionCount and
 * builds an InventoryPagerAdapter. The InventoryViewPager it attaches to is created in code and
 * made the whole content view. A caching image loader sized to the display width is then created
 * for pages to reach through getImageLoader. Permission results that come back denied are passed
 * to PermissionDialogs.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.InventoryRepository;
import com.eldevik.dealerapp.pro.logic.image.CachingImageLoader;
import com.eldevik.dealerapp.pro.logic.image.ImageCacheStore;
import com.eldevik.dealerapp.pro.logic.image.ImageLoader;
import com.eldevik.dealerapp.pro.logic.pagers.InventoryViewPager;
import com.eldevik.dealerapp.pro.logic.helpers.PermissionDialogs;

/**
 * The Class InventoryFragmentStatePager.
 */
public class InventoryFragmentStatePager extends AppCompatActivity
{

    /** The pager adapter. */
    InventoryPagerAdapter pagerAdapter;

    InventoryViewPager inventoryPager;

    /**
     * Static, so it is shared by every instance; each onCreate overwrites it with the repository's
     * current count.
     */
    static int sectionCount;

    /** The image loader. */
    private ImageLoader imageLoader;

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sectionCount = InventoryRepository.getCount();

        // Save the item position

        Intent chosenItem = getIntent();

        // Defaults to 0, the first page, when the Intent has no position extra.
        int position = chosenItem.getIntExtra("position", 0);

        // Build the pager and adapter

        pagerAdapter = new InventoryPagerAdapter(getSupportFragmentManager());

        inventoryPager = new InventoryViewPager(this);

        // A pager built in code has no ID until this call, and fragment-based page adapters need
        // their container to have one.
        inventoryPager.setId(R.id.inventoryPager);

        setContentView(inventoryPager);

        inventoryPager.setAdapter(pagerAdapter);

        // Called after setAdapter, because the pager can only move to a page its adapter already
        // reports.
        inventoryPager.setCurrentItem(position);

        Log.d("TEST", "Item is: " + position);

        // Initialize ImageLoader

        // *** Begin the caching image loader

        Display defaultDisplay = getWindowManager().getDefaultDisplay();

        // Display.getWidth is deprecated, hence the suppression; the width in pixels is the size
        // images are loaded at.
        @SuppressWarnings("deprecation") int matchImageSize = defaultDisplay.getWidth();

        // Instantiate the image loader

        imageLoader = new CachingImageLoader(this, matchImageSize);

        // Configure the ImageLoader to use the images cache

        imageLoader.setCache(ImageCacheStore.getCache(this, "images"));
        imageLoader.setFadeEnabled(true);

        // *** End the caching image loader
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Close the activity
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // User denied request

        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
            PermissionDialogs.showPermissionRationale(context, requestCode, permissions[0], false);
    }
}
