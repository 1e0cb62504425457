package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.pro.logic.LinkOpener;

/**
 * Opens the video behind the tapped thumbnail. Thumbnails are added in the order of videoUrls.
 */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final PushMessageDetailActivity activity;

    GalleryItemClickListener(PushMessageDetailActivity activity0) {
        activity = activity0;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LinkOpener.openLink(activity.context, activity.videoUrls.get(position), "WebView Push Message Video");
    }
}
