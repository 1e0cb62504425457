/*
 * Acts on a choice in the image source dialog by comparing the chosen label text, so the option
 * strings must match exactly. Capture image starts the fragment's camera capture. Select from
 * gallery opens a chooser for any image type.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import android.content.DialogInterface;
import android.content.Intent;

final class ImageSourceDialogListener implements DialogInterface.OnClickListener {

    final CustomFormFragment fragment;
    final CharSequence[] options;

    ImageSourceDialogListener(CustomFormFragment fragment, CharSequence[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (options[which].equals("Capture image")) {
            fragment.launchCameraCapture();
        } else if (options[which].equals("Select from gallery")){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            Intent chooserIntent = Intent.createChooser(intent, "Select Picture");
            // Request code 6 marks an image picked from the gallery, and the result goes to the
            // fragment's onActivityResult. A label matching neither branch does nothing.
            fragment.startActivityForResult(chooserIntent, 6);
        }
    }

}
