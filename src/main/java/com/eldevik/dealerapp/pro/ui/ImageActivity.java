/*
 * Shows one image whose URL comes in the imageUrl extra. onCreate shows any bitmap kept across
 * recreation and then starts ImageDownloadTask with the URL each time. onSaveInstanceState stores
 * the current bitmap field in the Bundle under "bitmap".
 */
package com.eldevik.dealerapp.pro.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;

public class ImageActivity extends ActionBarActivity {
    /* view elements */
    ImageView imageView;
    ProgressBar progressBar;

    /* data elements */
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_image_activity);
        ActionBarHelper.setupActionBar(this, false, null);

        // retrieve views
        imageView = (ImageView) findViewById(R.id.ImageActivityImage);
        progressBar = (ProgressBar) findViewById(R.id.ImageActivityProgressBar);

        // retrieve bitmap
        if (savedInstanceState != null) {
            // On first launch there is no saved state and bitmap stays null; after recreation the
            // kept image is shown before the download starts again.
            bitmap = savedInstanceState.getParcelable("bitmap");
            imageView.setImageBitmap(bitmap);
        }

        // get URL string
        String imageUrl = getIntent().getStringExtra("imageUrl");

        // start image download as AsyncTask
        new ImageDownloadTask(this).execute(imageUrl);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores whatever the field holds, so a null bitmap comes back as null on restore.
        outState.putParcelable("bitmap", bitmap);
    }
}
