package com.estimote.sdk;

import android.content.DialogInterface;

final class r implements DialogInterface.OnCancelListener {
    final DefaultRequirementsCheckerCallback$Activity a;

    r(final DefaultRequirementsCheckerCallback$Activity activity) {
        this.a = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        a.a();
    }
}
