/*
 * Uploads one attachment, then submits the form once none of the fragment's other queued requests
 * is pending. From the JSON fetched by UploadAttachmentTask, putUrl is stored through
 * setThumbnailUrl and getUrl through setUrl. CustomFormFragment.upload then sends the file off the
 * UI thread and returns an HTTP status.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.eldevik.dealerapp.pro.logic.models.ImageRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadAttachmentTask2 extends AsyncTask<Void, Void, Integer> {

    final CustomFormFragment fragment;
    ImageRequest attachment;
    JSONObject formJson;

    UploadAttachmentTask2(CustomFormFragment fragment, JSONObject formJson, ImageRequest attachment) {
        this.fragment = fragment;
        this.formJson = formJson;
        this.attachment = attachment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // This runs on the UI thread before doInBackground, so both URLs are set before they
            // are logged and used. A missing key stops at that call and leaves later fields unset.
            attachment.setThumbnailUrl(formJson.getString("putUrl"));
            attachment.setUrl(formJson.getString("getUrl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Log.d("GET_URL", this.attachment.getUrl());
        return CustomFormFragment.upload(fragment, attachment);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (result >= 200 && result < 300) {
            //check if all attachments are done.
            boolean doSave = true;
            // Every successful upload rechecks the whole queue. The form is submitted only when no
            // other request reports pending.
            for (ImageRequest request : (List<ImageRequest>) fragment.attachments) {
                // This request is skipped whatever its state. Example: in a queue A, B, C where A
                // just finished and B is pending, doSave ends false; when B later finishes while A
                // and C are not pending, B submits.
                doSave = request != attachment && request.isPending() ? false : doSave;
            }

            if (doSave) {
                fragment.submitResponses();
            }
        } else {
            Toast.makeText(fragment.getContext(), "Upload has failed. Please check connection and try again.", Toast.LENGTH_LONG).show();
        }
    }
}
