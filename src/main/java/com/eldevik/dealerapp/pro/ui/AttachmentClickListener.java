/*
 * Starts fetching the attachment of the shown push message on each tap.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

/**
 * Opens the push message's attachment.
 */
final class AttachmentClickListener implements View.OnClickListener {
   final PushMessageDetailActivity activity;

   AttachmentClickListener(PushMessageDetailActivity activity0) {
      activity = activity0;
   }

   @Override
   public final void onClick(View view) {
      // A fresh task is created each time because an AsyncTask instance can be executed only once.
      new AttachmentFetchTask(activity).execute();
   }
}
