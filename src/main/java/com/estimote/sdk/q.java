/*
 * Cancel listener that forwards the dismissal of its dialog to the held activity's a() method,
 * ignoring the dialog argument.
 */
package com.estimote.sdk;

import android.content.DialogInterface;

final class q implements DialogInterface.OnCancelListener {
    final DefaultRequirementsCheckerCallback$Activity a;

    q(final DefaultRequirementsCheckerCallback$Activity activity) {
        this.a = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        a.a();
    }
}
