/*
 * Handles a tap on one of the link buttons that LinksFragment builds. The button id minus one
 * indexes the saved location's links array. That link's url is split on commas to choose an
 * action: rate the app in the store, share a store link through a chooser, open a Facebook page,
 * open a Google+ address, or open any other non-empty url through LinkOpener. Each branch logs an
 * analytics event before it acts.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.LinkOpener;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

final class LinksButtonClickListener implements View.OnClickListener
{
    final LinksFragment fragment;
    LinksButtonClickListener(final LinksFragment linksFragment)
    {
        fragment = linksFragment;
    }

    public final void onClick(final View v)
    {
        // Button ids are set to index + 1 when the buttons are built, so id 3 reads links[2].
        // String.split drops trailing empty parts, so "A,B," gives two parts.
        final String[] action = LocationManager2.getSavedLocation(this.fragment.context).links[v.getId() - 1].url.split(",");
        if (action[0].equals("RATE_THIS_APP"))
        {
            Analytics.logEvent(fragment.context, "links",
                    "button_press", "rate_this_app");

            // The package id comes from the bundle_id string resource and is opened through the
            // market: scheme.
            Uri uri = Uri.parse("market://details?id=" + fragment.getString(R.string.bundle_id));
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        else if (action[0].equals("SHARE_THIS_APP"))
        {
            Analytics.logEvent(fragment.context, "links",
                    "button_press", "share_this_app");

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            // Add data to the intent, the receiving app will decide what to do with it.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download this app!");
            String shareBody = "http://play.google.com/store/apps/details?id=" + fragment.getString(R.string.bundle_id);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            // This branch starts the chooser through fragment.context, while the rate branch uses
            // fragment.startActivity.
            fragment.context.startActivity(Intent.createChooser(shareIntent, "Share with"));
        }
        else if (action[0].equals("FACEBOOK_LIKE"))
        {
            Analytics.logEvent(fragment.context, "links",
                    "button_press", "link/type=" + LocationManager2.getSavedLocation(this.fragment.context).links[v.getId() - 1].type +
                    "/name=" + LocationManager2.getSavedLocation(this.fragment.context).links[v.getId() - 1].name);

            // The page address is the second comma-separated part, so the url must read
            // "FACEBOOK_LIKE,<address>". A url with no comma has no action[1] to read.
            LinkOpener.openLink(fragment.context, action[1], "WebView " + LocationManager2.getSavedLocation(this.fragment.context).links[v.getId() - 1].name);
        }
        else if (action[0].contains("plus.google.com"))
        {
            Analytics.logEvent(fragment.context, "links",
                    "button_press", "link/type=" + LocationManager2.getSavedLocation(this.fragment.context).links[v.getId() - 1].type +
                            "/name=" + LocationManager2.getSavedLocation(this.fragment.context).links[v.getId() - 1].name);

            // The whole first part is used as the address, and anything after a comma is ignored
            // in this branch.
            Uri uri = Uri.parse(action[0]);
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        else if (action[0].length() > 0)
        {
            Analytics.logEvent(fragment.context, "links",
                    "button_press", "link/type=" + LocationManager2.getSavedLocation(this.fragment.context).links[v.getId() - 1].type +
                            "/name=" + LocationManager2.getSavedLocation(this.fragment.context).links[v.getId() - 1].name);
            String urlFlag="";
            // For example, "a,b" splits into ["a","b"] and is rebuilt as "a,b," with a trailing
            // comma, while a url without commas passes through unchanged. An empty first part
            // matches no branch, so the tap does nothing.
            if (action.length > 1)
            {
                // rejoin all parts, each followed by a comma
                StringBuilder urlBuilder = new StringBuilder();
                for(String url : action)
                    urlBuilder.append(url + ",");
                urlFlag = urlBuilder.toString();
            }
            else
            {
                urlFlag = action[0];
            }

            LinkOpener.openLink(fragment.context, urlFlag, "WebView " + LocationManager2.getSavedLocation(this.fragment.context).links[v.getId() - 1].name);
        }
    }
}
