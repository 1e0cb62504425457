/*
 * Shows the saved location's links as a vertical list of full-width buttons, each with an icon and
 * a divider line under it. onCreateView inflates the layout. onActivityCreated then reads the
 * AppConfig from LocationManager2 and builds one button for each link whose type is not "bank",
 * chaining the buttons in a RelativeLayout. Each button gets id index + 1 and a
 * LinksButtonClickListener, which maps the id back to its link. loadIcon chooses each button's
 * drawable from saved files or app resources.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;

public final class LinksFragment extends Fragment
{
    /**
     * The saved location, read in onActivityCreated. Its links array drives both the buttons and
     * the icon lookup.
     */
    AppConfig config;
    /**
     * The hosting activity, which LinksButtonClickListener also reads.
     */
    Context context;
    RelativeLayout buttonsLayout;
    /**
     * Has the same length as config.links, and the slots for "bank" links stay null.
     */
    Button[] buttons;

    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState)
    {
        // With no parent container there is nothing to attach a view to, so no view is created.
        if (container == null)
            return null;

        return inflater.inflate(R.layout.pro_links_fragment, container, false);
    }

    @SuppressWarnings("deprecation")
    public final void onActivityCreated(final Bundle bundle)
    {
        super.onActivityCreated(bundle);
        context = this.getActivity();

        Analytics.trackScreen(getActivity(), "Links");
        AppEventsLogger.newLogger(getActivity()).logEvent("Links");

        config = LocationManager2.getSavedLocation(context);

        buttons = new Button[config.links.length];

        buttonsLayout = (RelativeLayout) this.getActivity().findViewById(R.id.linkButtonsLayout);
        // Clears any earlier buttons so that a repeat call of onActivityCreated does not stack a
        // second copy.
        buttonsLayout.removeAllViews();

        //catch type "bank" in the links array
        boolean foundBank = false;
        int offset=0; //because we ignore the bank link types, we need to fix the 'rule and position' for the next button
        for (int i = 0; i < config.links.length; i++)
        {
            if(config.links[i].type.equals("bank"))
            {
                offset++;
                foundBank=true;
            }
            else
            {
                buttons[i] = new Button(this.getActivity().getApplicationContext());

                Drawable d = loadIcon(i);
                d.setBounds(0, 0, BitmapLoader.dpToPx(50, this.context), BitmapLoader.dpToPx(50, this.context));
                buttons[i].setCompoundDrawables(d, null, null, null);
                buttons[i].setCompoundDrawablePadding(BitmapLoader.dpToPx(8, this.context));

                buttons[i].setBackgroundColor(Color.WHITE);
                buttons[i].setText(this.config.links[i].name);
                buttons[i].setTextSize(20f);
                buttons[i].setGravity(Gravity.LEFT);

                buttons[i].setGravity(Gravity.CENTER_VERTICAL);

                buttons[i].setPadding(BitmapLoader.dpToPx(16, this.context), BitmapLoader.dpToPx(8, this.context),
                        BitmapLoader.dpToPx(16, this.context), BitmapLoader.dpToPx(8, this.context));

                // Ids start at 1 rather than 0, and LinksButtonClickListener subtracts 1 to reach
                // the same link.
                buttons[i].setId(i + 1);

                buttons[i].setOnClickListener(new LinksButtonClickListener(this));

                buttons[i].setTextColor(Color.BLACK);

                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, buttonsLayout.getId());

                if (i == 0)
                {
                    // 0xffffffff is the int -1, which RelativeLayout reads as true for this rule.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0xffffffff);
                    layoutParams.setMargins(0, BitmapLoader.dpToPx(2, this.context), 0, 0);
                }
                else
                {
                    // Anchors this button below the previous button's id, and i - offset steps
                    // back over the bank links just passed. For example, types [other, bank,
                    // other] give ids 1 and 3; at i = 2 the offset is 1, so button 3 sits below 2
                    // - 1 = 1. Two bank links in a row raise the offset to 2.
                    layoutParams.addRule(RelativeLayout.BELOW, i - offset);
                    layoutParams.setMargins(0, BitmapLoader.dpToPx(2, this.context), 0, 0);
                }

                final View viewLine = new View(this.context);
                final RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, 2);
                // The 2-pixel black divider is anchored below this button's id.
                lineParams.addRule(RelativeLayout.BELOW, buttons[i].getId());
                viewLine.setBackgroundColor(Color.BLACK);
                viewLine.setLayoutParams(lineParams);

                buttons[i].setLayoutParams(layoutParams);
                buttonsLayout.addView(buttons[i]);
                buttonsLayout.addView(viewLine);
                // The offset only covers the run of bank links directly before this button, so it
                // is cleared once a button has used it.
                if (foundBank)
                {
                    foundBank = false;
                    offset = 0;
                }
            }
        }
    }

    /**
     * @param i The links index to get the icon for.
     */
    @SuppressWarnings("deprecation")
    private Drawable loadIcon(final int i)
    {
        // Tries sources in order and returns the first one that exists. The order is an uploaded
        // file named from the location id and link id, then the built-in rate or share icon, then
        // the manufacturer icon file, then the dealer logo, and finally the social icon resource
        // for the link type.
        try
        {
            if(config.links[i].source != null && config.links[i].source.equals("uploaded"))
            {
                // For location id 5 and link id 7, the file is "Loc5Link7.png" in the app's
                // private files directory.
                File f = this.getActivity().getFileStreamPath("Loc"+LocationManager2.getSavedLocation(this.getActivity()).id+"Link" + LocationManager2.getSavedLocation(this.getActivity()).links[i].id + ".png");
                if(f.exists())
                    return Drawable.createFromPath(f.toString());
            }

            //populate logos for RateThisApp & ShareThisApp
            if (config.links[i].type.equals("rate_this_app"))
            {
                return getResources().getDrawable(R.drawable.google_play);
            }
            else if (config.links[i].type.equals("share_this_app"))
            {
                return getResources().getDrawable(R.drawable.dashboard_feed_area_row_icon_share_this_app);
            }
            else if (config.links[i].type.equals("other")
                    || (config.links[i].type.equals("bank") && config.links[i].source.equals("manufacturer_icon")))
            {
                // For example, manuId 12 gives "manuIcon12.png". If that file is missing, the
                // dealer logo file is tried next.
                File file = this.getActivity().getFileStreamPath("manuIcon" + config.links[i].manuId + ".png");
                //populate from Manufacturer icon file first
                if (file.exists())
                    return Drawable.createFromPath(file.toString());
                else
                {
                    file = this.getActivity().getFileStreamPath(
                            FileNames.getDealerLogoFileName(LocationManager2.getSavedLocation(context).id));
                    if (file.exists())
                        return Drawable.createFromPath(file.toString());
                }

            }

            if (config.links[i].type.equals("other")
                    || (config.links[i].type.equals("bank") && config.links[i].source.equals("dealer_logo")))
            {
                File file = this.getActivity().getFileStreamPath(
                        FileNames.getDealerLogoFileName(LocationManager2.getSavedLocation(context).id));
                if (file.exists())
                    return Drawable.createFromPath(file.toString());
            }

            // The last fallback maps the link type to a bundled icon through
            // HomeBackgrounds.getSocialIconResource.
            return getResources().getDrawable(HomeBackgrounds.getSocialIconResource(this.config.links[i].type));
        }
        catch (final Exception ex)
        {
            // Any failure in the lookups, including a resource that cannot be found, falls back to
            // the dealer logo file when that file exists.
            ex.printStackTrace();
            final File file = this.getActivity().getFileStreamPath(
                    FileNames.getDealerLogoFileName(LocationManager2.getSavedLocation(context).id));
            if (file.exists())
                return Drawable.createFromPath(file.toString());
        }

        // No icon and no dealer logo: a blank icon.
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
