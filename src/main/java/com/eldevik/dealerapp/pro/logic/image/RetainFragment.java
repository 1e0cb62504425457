/*
 * Headless fragment that carries one object across configuration changes. setRetainInstance keeps
 * the instance, and with it the retained field, when the activity is recreated. getInstance finds
 * the fragment by its tag or adds a new one.
 */
package com.eldevik.dealerapp.pro.logic.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class RetainFragment extends Fragment {

	private Object retained;

    public static RetainFragment getInstance(FragmentManager fm) {
        // Retain across configuration change
        RetainFragment retainFragment = (RetainFragment) fm.findFragmentByTag("RetainFragment");
        if (retainFragment == null) {
        	retainFragment = new RetainFragment();
            // commit only schedules the add, so a tag lookup may miss this fragment until the
            // transaction runs.
            fm.beginTransaction().add(retainFragment, "RetainFragment").commit();
        }
        return retainFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public final void setRetained(Object o) {
        retained = o;
    }

    public final Object getRetained() {
        return retained;
    }

}
