/*
 * Settings button that runs UpdateChecker.checkForUpdates for the host activity and passes along
 * the fragment's loadingLayout, which is set once onActivityCreated has finished.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;

import com.eldevik.dealerapp.pro.logic.UpdateChecker;

final class UpdateCheckClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    UpdateCheckClickListener(SettingsFragment settingsfragment)
    {
        fragment = settingsfragment;
    }

    public final void onClick(View view)
    {
        UpdateChecker.checkForUpdates(fragment.getActivity(), fragment.loadingLayout);
    }
}
