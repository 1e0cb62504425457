package com.eldevik.dealerapp.pro.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.bg;
import com.eldevik.dealerapp.R;

final class BackgroundImageLoadCallback implements bg {
    final AboutUsActivity owner;
    final ImageView imageView;

    BackgroundImageLoadCallback(AboutUsActivity owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    /**
     * Shows the loaded bitmap right away, then passes it to a background task with the context, 0
     * and the about-us background image string.
     */
    @Override
    public final void a(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);

        BackgroundImageTask background = new BackgroundImageTask(owner);
        background.execute(owner.context, 0, bitmap, owner.getString(R.string.about_us_background_image));
    }
}
