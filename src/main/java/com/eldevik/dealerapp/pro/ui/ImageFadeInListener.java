/*
 * Sets the ImageView to VISIBLE the moment its animation starts, so a fade-in is drawn from the
 * first frame; end and repeat events do nothing.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class ImageFadeInListener implements Animation.AnimationListener {
    final SplashScreen activity;
    final ImageView imageView;

    ImageFadeInListener(SplashScreen splashscreen, ImageView imageview)
    {
        activity = splashscreen;
        imageView = imageview;
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        imageView.setVisibility(View.VISIBLE);
    }
}
