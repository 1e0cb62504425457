package com.eldevik.dealerapp.pro.ui;

import com.eldevik.dealerapp.pro.logic.ImageSaveTask;

/**
 * Saves the about-us image to a private file, which BackgroundImageLoadCallback shows while the
 * image loads and when it can't be loaded.
 */
final class BackgroundImageTask extends ImageSaveTask {
    final AboutUsActivity fragment;

    BackgroundImageTask(AboutUsActivity aboutUsActivity) {
        fragment = aboutUsActivity;
    }
}
