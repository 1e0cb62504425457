package com.eldevik.dealerapp.pro.logic.helpers;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AppCompatActivity;

/**
 * The context must be the matching activity type or the cast throws ClassCastException.
 */
public final class ActionBarHelper
{
    /**
     * The boolean turns the bar's up button on or off. A non-null title is set; null hides the
     * title instead. The bar is returned for further setup.
     */
    public static ActionBar setupActionBar(Context paramContext, boolean paramBoolean, String paramString)
    {
        ActionBarActivity actionBarActivity = (ActionBarActivity)paramContext;
        ActionBar actionBar = actionBarActivity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(paramBoolean);

        if (paramString != null)
            actionBar.setTitle(paramString);
        else
            actionBar.setDisplayShowTitleEnabled(false);

        return actionBar;
    }

    /**
     * Same as setupActionBar, but for AppCompatActivity hosts.
     */
    public static ActionBar setupAppCompatActionBar(Context paramContext, boolean paramBoolean, String paramString)
    {
        AppCompatActivity actionBarActivity = (AppCompatActivity)paramContext;
        ActionBar actionBar = actionBarActivity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(paramBoolean);

        if (paramString != null)
            actionBar.setTitle(paramString);
        else
            actionBar.setDisplayShowTitleEnabled(false);

        return actionBar;
    }
}
