package com.eldevik.dealerapp.pro.ui;

import android.view.View;

/**
 * Accept button of the terms screen: records the acceptance and returns to the caller.
 */
final class PrivacyAcceptListener implements View.OnClickListener {
    final PrivacyPolicyFragment fragment;

    PrivacyAcceptListener(PrivacyPolicyFragment privacyPolicyFragment) {
        fragment = privacyPolicyFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.accept();
    }
}
