package com.eldevik.dealerapp.pro.ui.mailforms;

import android.view.View;
import android.widget.ImageView;

import com.eldevik.dealerapp.pro.logic.models.ImageRequest;
import com.eldevik.dealerapp.pro.logic.models.Preference;

/**
 * Handles a tap on an attachment thumbnail. It makes a new upload request for this field, which
 * joins the uploads once a file is picked, then opens either the image or the video source dialog.
 */
final class AttachmentClickListener implements View.OnClickListener {

    final CustomFormFragment fragment;
    final Preference attachment;

    AttachmentClickListener(CustomFormFragment fragment, Preference attachment) {
        this.fragment = fragment;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View aView) {

        ImageRequest aTarget = new ImageRequest();
        aTarget.setTarget((ImageView)aView);
        // This is set before either dialog opens, so the request is already current when the user
        // picks a source.
        fragment.currentAttachment = aTarget;
        aTarget.setCacheKey(this.attachment.getKey());
        // The preference value is stored as the fallback URL. UploadAttachmentTask reads it back
        // to choose the file extension and MIME type.
        aTarget.setFallbackUrl(attachment.getValue());
        // Any value other than "image_attachment" opens the video dialog.
        if(attachment.getValue().equals("image_attachment")) {
            CustomFormFragment.showImageSourceDialog(fragment);
        } else {
            CustomFormFragment.showVideoSourceDialog(fragment);
        }

    }
}
