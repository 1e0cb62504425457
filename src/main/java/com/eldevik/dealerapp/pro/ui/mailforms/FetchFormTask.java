/*
 * Downloads the form description on a background thread from the first URL passed to execute, then
 * builds the form from it. onPreExecute shows the fragment's loading overlay and keeps it in
 * loadingLayout. onPostExecute hides the overlay, then parses the fields, applies the title,
 * checks whether a profile is required and adds the field views, in that order.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.HttpFetcher;

final class FetchFormTask extends AsyncTask<String, Void, String> {

    final CustomFormFragment fragment;
    RelativeLayout loadingLayout;

    FetchFormTask(CustomFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... url) {
        return HttpFetcher.fetch(url[0]);
    }

    @Override
    protected void  onPostExecute(String result) {
        super.onPostExecute(result);

        this.loadingLayout.setVisibility(View.GONE);
        fragment.formFields = CustomFormFragment.parseFormFields(result);
        CustomFormFragment.applyFormTitle(fragment, result);
        CustomFormFragment.checkProfileRequired(fragment, result);
        CustomFormFragment.addFieldViews(fragment);
    }

    @Override
    protected void  onPreExecute() {
        super.onPreExecute();

        this.loadingLayout = (RelativeLayout) fragment.getActivity().findViewById(R.id.CustomFormFragmentLoadingLayout);
        this.loadingLayout.setVisibility(View.VISIBLE);
    }
}
