/*
 * Asks the server for the attachment's content type with a HEAD request off the UI thread, then on
 * the UI thread picks the link to open. PDF responses whose URL lacks ".pdf" go through the Docs
 * viewer, and everything else opens as is.
 */
package com.eldevik.dealerapp.pro.ui;

import android.net.Uri;
import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.HttpRequest;
import com.eldevik.dealerapp.pro.logic.LinkOpener;

import java.io.IOException;

final class AttachmentFetchTask extends AsyncTask {
   final PushMessageDetailActivity activity;

   AttachmentFetchTask(PushMessageDetailActivity activity0) {
      activity = activity0;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      String contentType;
      try {
         contentType = (new HttpRequest(activity.message.attachmentUrl)).setHeadMethod().getContentType();
      } catch (IOException e) {
         e.printStackTrace();
         // A failed request yields an empty type, which never starts with the PDF type, so the raw
         // link is opened.
         contentType = "";
      }

      return contentType;
   }

   @Override
   protected final void onPostExecute(Object result) {
      String contentType = (String)result;
      String link = activity.message.attachmentUrl;
      // PDFs are shown through the Google Docs viewer; LinkOpener wraps links that name a ".pdf" itself.
      if(contentType != null && contentType.startsWith("application/pdf") && !link.contains(".pdf")) {
         // Uri.encode escapes the whole attachment URL, so its own "?" and "&" stay inside the
         // viewer's url parameter.
         link = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(link);
      }

      LinkOpener.openLink(activity.context, link, "WebView Push Message Attachment");
   }
}
