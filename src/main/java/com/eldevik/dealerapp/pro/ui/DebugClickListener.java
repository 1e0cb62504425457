/*
 * Opens DebugActivity from the settings fragment. SettingsFragment attaches it only to the debug
 * button it reveals for one stored phone value.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.view.View;

final class DebugClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    DebugClickListener(SettingsFragment settingsfragment)
    {
        fragment = settingsfragment;
    }

    public final void onClick(View view)
    {
        fragment.startActivity(new Intent(fragment.getActivity(), DebugActivity.class));
    }
}
