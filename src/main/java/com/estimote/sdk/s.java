/*
 * Click listener that calls the held activity's a() method for any button, ignoring which one was
 * pressed.
 */
package com.estimote.sdk;

import android.content.DialogInterface;

final class s implements DialogInterface.OnClickListener {
    final DefaultRequirementsCheckerCallback$Activity a;

    s(final DefaultRequirementsCheckerCallback$Activity activity) {
        this.a = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        a.a();
    }
}
