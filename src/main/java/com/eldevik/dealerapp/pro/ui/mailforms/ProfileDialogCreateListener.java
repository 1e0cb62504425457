/*
 * Handles the create button of the profile dialog by opening IdentityActivity with the form's id
 * as the CUSTOM_FORM_ID extra. The activity, not the fragment, starts it, so the result with
 * request code 5 reaches the activity's onActivityResult.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import android.content.DialogInterface;
import android.content.Intent;

import com.eldevik.dealerapp.pro.ui.IdentityActivity;

final class ProfileDialogCreateListener implements DialogInterface.OnClickListener {

    final CustomFormFragment fragment;

    ProfileDialogCreateListener(CustomFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface aDialog, int id) {
        Intent intent = new Intent(fragment.getActivity(), IdentityActivity.class);
        intent.putExtra("CUSTOM_FORM_ID", fragment.customFormId);
        fragment.getActivity().startActivityForResult(intent, 5);
    }
}
