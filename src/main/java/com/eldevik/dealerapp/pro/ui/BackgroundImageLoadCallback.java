/*
 * Picasso Target for a background ImageView. A downloaded bitmap is shown at once and passed to a
 * BackgroundImageTask with the activity, 0 and a file name from a string resource. On failure, and
 * before the load starts, the view instead shows the bitmap decoded from the app file with that
 * same name.
 */
package com.eldevik.dealerapp.pro.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.eldevik.dealerapp.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class BackgroundImageLoadCallback implements Target {
    final AboutUsActivity owner;
    final ImageView imageView;

    BackgroundImageLoadCallback(AboutUsActivity owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        imageView.setImageBitmap(bitmap);

        BackgroundImageTask background = new BackgroundImageTask(owner);
        // The file name passed here is the same one showSavedImage reads back.
        background.execute(owner.activity, 0, bitmap, owner.getString(R.string.about_us_background_image));
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        showSavedImage();
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
        // While the download is pending, the stored file serves as the placeholder, if it exists.
        showSavedImage();
    }

    // The image saved by an earlier load; decodeFile gives null when there is none yet.
    private void showSavedImage() {
        imageView.setImageBitmap(BitmapFactory.decodeFile(owner.activity.getFileStreamPath(owner.getString(R.string.about_us_background_image)).toString()));
    }
}
