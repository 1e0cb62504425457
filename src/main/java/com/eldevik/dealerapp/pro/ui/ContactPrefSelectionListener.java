/*
 * Spinner listener that copies the chosen position into the IdentityActivity's contactPrefIndex;
 * when nothing is selected, the stored index is left unchanged.
 */
package com.eldevik.dealerapp.pro.ui;

import android.view.View;
import android.widget.AdapterView;

final class ContactPrefSelectionListener implements android.widget.AdapterView.OnItemSelectedListener
{
    final IdentityActivity activity;

    ContactPrefSelectionListener(IdentityActivity identityActivity)
    {
        super();
        activity = identityActivity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        activity.contactPrefIndex = i;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
