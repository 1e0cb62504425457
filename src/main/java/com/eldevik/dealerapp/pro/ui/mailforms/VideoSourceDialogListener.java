/*
 * Acts on a choice in the video source dialog by comparing the chosen label text. Capture video
 * calls the fragment's launchVideoCapture. Select from gallery opens a chooser for any video type
 * with request code 8, which differs from the image gallery's 6 so the two results can be told
 * apart. Any other label does nothing.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import android.content.DialogInterface;
import android.content.Intent;

final class VideoSourceDialogListener implements DialogInterface.OnClickListener {

    final CustomFormFragment fragment;
    final CharSequence[] options;

    VideoSourceDialogListener(CustomFormFragment fragment, CharSequence[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (options[i].equals("Capture video")) {
            CustomFormFragment.launchVideoCapture(fragment);
        } else if (options[i].equals("Select from gallery")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            Intent aChooserIntent = Intent.createChooser(intent, "Select Picture");
            fragment.startActivityForResult(aChooserIntent, 8);
        }
    }
}
