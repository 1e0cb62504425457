/*
 * When the inherited ImageSaveTask completes, looks up the hours background file by its
 * string-resource name in the app's file storage, decodes it and fades it into HoursActivity's
 * hoursBackground.
 */
package com.eldevik.dealerapp.pro.ui;

import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.ImageSaveTask;

import java.io.File;

final class ShowHoursImageTask extends ImageSaveTask {
    final HoursActivity activity;

    ShowHoursImageTask(HoursActivity hoursActivity) {
        this.activity = hoursActivity;
    }

    /**
     * The byte argument is ignored; this constructor behaves exactly like the one-argument form.
     */
    ShowHoursImageTask(HoursActivity hoursActivity, byte ignored) {
        this(hoursActivity);
    }

    @Override
    protected final void onPostExecute(Object saved) {
        // getFileStreamPath resolves the name inside the app's private files directory, where the
        // saved image is expected.
        File fileName = this.activity.context.getFileStreamPath(this.activity.getString(R.string.hours_background_image));
        Animation loadAnimation = AnimationUtils.loadAnimation(this.activity.context, R.anim.fade_in_anim);
        this.activity.hoursBackground.startAnimation(loadAnimation);
        // If the file is missing or cannot be decoded, decodeFile returns null and the view is
        // left without an image.
        this.activity.hoursBackground.setImageBitmap(BitmapFactory.decodeFile(fileName.toString()));
    }
}
