/*
 * Asks the server, on a background thread, for the access URLs of one attachment, then hands the
 * parsed reply to UploadAttachmentTask2, which does the upload. The file name is the request's
 * cache key plus an extension chosen by its fallback value. image_attachment gives .jpg with
 * image/jpeg, and video_attachment gives .mp4 with video/mp4, so a key photo1 becomes photo1.jpg.
 * A reply that does not parse as JSON leaves formJson null, and onPostExecute then only shows a
 * failure toast.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.HttpFetcher;
import com.eldevik.dealerapp.pro.logic.models.ImageRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadAttachmentTask extends AsyncTask<Void, Void, Void> {

    final CustomFormFragment fragment;
    JSONObject formJson;
    ImageRequest attachment;

    UploadAttachmentTask(CustomFormFragment fragment, ImageRequest attachment) {
        this.fragment = fragment;
        this.attachment = attachment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return fetchPresignedUrl();
    }

    private Void fetchPresignedUrl() {
        try {
            String state = "";
            String fetchUrl = "";
            if (attachment.getFallbackUrl().equals("image_attachment")) {
                state = attachment.getCacheKey() + ".jpg";
                fetchUrl = ApiUrls.getFileAccessUrl(fragment.getContext(), state, "image/jpeg");
            } else if (attachment.getFallbackUrl().equals("video_attachment")) {
                state = attachment.getCacheKey() + ".mp4";
                fetchUrl = ApiUrls.getFileAccessUrl(fragment.getContext(), state, "video/mp4");
            }
            String response = HttpFetcher.fetch(fetchUrl);
            formJson = new JSONObject(response);
            Log.d("GET_URL", formJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void voids) {
        super.onPostExecute(voids);
        if (formJson == null) {
            Toast.makeText(fragment.getContext(), "Upload has failed. Please check connection and try again.", Toast.LENGTH_LONG).show();
            return;
        }

        // This runs on the UI thread. The second task is started here, and the AsyncTask returned
        // by execute is kept on the request through setScaleTask.
        attachment.setScaleTask(new UploadAttachmentTask2(fragment, formJson, attachment).execute());
    }

}
