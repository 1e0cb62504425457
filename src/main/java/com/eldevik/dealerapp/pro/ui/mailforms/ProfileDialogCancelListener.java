/*
 * Handles the cancel button of the profile dialog by sending a back press to the fragment's
 * activity, which leaves the form screen instead of continuing with it.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import android.content.DialogInterface;

final class ProfileDialogCancelListener implements DialogInterface.OnClickListener {

    final CustomFormFragment fragment;

    ProfileDialogCancelListener(CustomFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface aDialog, int id) {
        fragment.getActivity().onBackPressed();
    }
}
