/*
 * Posts the completed form as a JSON string to the completed-forms endpoint on a background thread
 * and reports the outcome. The caller passes the JSON as the first execute argument. submitForm
 * returns the HTTP status, or null after an IOException. onPreExecute shows the shared loading
 * overlay. onPostExecute hides it in both branches; it goes back and shows a success toast on a
 * 2xx code, and shows an error toast otherwise.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldevik.dealerapp.R;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class SubmitResponsesTask extends AsyncTask<String, Void, Integer> {

    final CustomFormFragment fragment;
    RelativeLayout loadingLayout;

    SubmitResponsesTask(CustomFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return submitForm(params);
    }

    @Override
    protected void onPreExecute() {
        this.loadingLayout = (RelativeLayout) fragment.getActivity().findViewById(R.id.CustomFormFragmentLoadingLayout);
        this.loadingLayout.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer response) {
        //if the response was a 2xx code then return to the previous screen. otherwise show error response.
        if (response != null && response >= 200 && response < 300) {
            this.loadingLayout.setVisibility(View.GONE);
            fragment.getActivity().onBackPressed();
            Toast.makeText(fragment.getActivity(), "Form sent!", Toast.LENGTH_LONG).show();
        } else {
            this.loadingLayout.setVisibility(View.GONE);
            Toast.makeText(fragment.getActivity(), "Something went wrong! Please check your connection and try again.", Toast.LENGTH_LONG).show();
        }

        super.onPostExecute(response);
    }

    private Integer submitForm(String... params) {

        String formJsonString = params[0];

        HttpURLConnection urlConnection = null;
        try {
            // The base address comes from the mLinkAppCenter string resource with only the path
            // appended, so a trailing slash in the resource would be doubled.
            URL url = new URL(fragment.getActivity().getString(R.string.mLinkAppCenter) + "/api/custom-forms/completed-forms");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            // The body is written as UTF-8 bytes to match the charset declared in Content-Type,
            // and the stream is closed before the status is read.
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.write(formJsonString.getBytes("UTF-8"));
            wr.flush();
            wr.close();

            // A 4xx or 5xx status is returned here, not thrown, so onPostExecute sorts it into the
            // error branch.
            return urlConnection.getResponseCode();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // This is reached only after an IOException. onPostExecute tests for null before
        // comparing, so null leads to the error toast.
        return null;
    }
}
