/*
 * Binds one ActionItem of the slide-out navigation menu to a recycled row. The row holds a group
 * layout, either the main dealer header or a subheader, and a separate child item layout. bind
 * shows one of three forms. Items where isVisited is true get the dealer name and slogan from the
 * saved location, headers get their title, and all other items get a title plus an icon that
 * MenuIcons picks by type. Finally, the expand icon shows the "less" or "more" arrow according to
 * isEnabled.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.MenuIcons;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.ActionItem;

public final class NavigationViewHolder extends RecyclerView.ViewHolder
{
    private Context context;

    //initialize
    private boolean initialized = false;

    //Group
    private TextView titleText;
    private ImageView expandIcon;

    private LinearLayout subHeader;
    private LinearLayout mainHeader;

    private TextView mainHeaderName;
    private TextView mainHeaderSlogan;

    private LinearLayout mainLayout;

    //Child
    private RelativeLayout slideMenuMainLayout;
    private ImageView slideMenuItemImage;
    private TextView slideMenuItemTitle;
    private LinearLayout slideMenuItemSelection;
    private LinearLayout slideMenuMainHeaderLayout;

    //Item
    private ActionItem item;

    public NavigationViewHolder(Context context, View view)
    {
        super(view);

        this.context = context;

        //Group
        this.titleText        = (TextView)   view.findViewById(R.id.navigationListGroupTitle);
        this.expandIcon       = (ImageView)  view.findViewById(R.id.navigationListGroupExpandIcon);
        this.subHeader        = (LinearLayout) view.findViewById(R.id.navigationListGroupSubHeader);
        this.mainHeader       = (LinearLayout) view.findViewById(R.id.navigationListGroupMainHeader);
        this.mainHeaderName   = (TextView) view.findViewById(R.id.navigationListGroupMainHeaderName);
        this.mainHeaderSlogan = (TextView) view.findViewById(R.id.navigationListGroupMainHeaderSlogan);
        this.mainLayout       = (LinearLayout) view.findViewById(R.id.navigationListGroupMainLayout);

        //Child
        this.slideMenuMainLayout = (RelativeLayout) view.findViewById(R.id.slideMenuMainLayout);
        this.slideMenuItemImage = (ImageView) view.findViewById(R.id.slideMenuItemImage);
        this.slideMenuItemTitle = (TextView) view.findViewById(R.id.slideMenuItemTitle);
        this.slideMenuItemSelection = (LinearLayout) view.findViewById(R.id.slideMenuItemSelection);
        this.slideMenuMainHeaderLayout = (LinearLayout) view.findViewById(R.id.slideMenuMainHeaderLayout);

        initialized = true;
    }

    public final void bind(ActionItem item) {
        //Bind the data
        this.item = item;

        // isVisited is checked first, so a visited header shows the main dealer header rather than
        // its own title.
        if(item.isVisited()) {
            //initMainHeader
            this.slideMenuMainLayout.setVisibility(View.GONE);
            this.mainLayout.setVisibility(View.VISIBLE);

            this.mainHeaderName.setText(LocationManager2.getSavedLocation(context).dealerName);
            this.mainHeaderSlogan.setText(LocationManager2.getSavedLocation(context).dealerSlogan);

            // The subheader and the main header share mainLayout, and each branch shows exactly
            // one of them.
            this.subHeader.setVisibility(View.GONE);
            this.mainHeader.setVisibility(View.VISIBLE);
        } else if(item.isHeader() && !item.isVisited()) {
            //Subheader
            this.slideMenuMainLayout.setVisibility(View.GONE);
            this.mainLayout.setVisibility(View.VISIBLE);

            this.titleText.setText(item.getTitle());

            this.subHeader.setVisibility(View.VISIBLE);
            this.mainHeader.setVisibility(View.GONE);
        } else {
            //Child item
            this.slideMenuMainLayout.setVisibility(View.VISIBLE);
            this.mainLayout.setVisibility(View.GONE);

            //Set item name
            this.slideMenuItemTitle.setText(item.getTitle());
            this.slideMenuItemImage.setImageDrawable(MenuIcons.getMenuIcon(context, item.getType()));
        }

        // This runs for every form, so the arrow is refreshed on each bind. Context.getDrawable
        // needs API 21 or later.
        if(item.isEnabled()) {
            //Collapse
            this.expandIcon.setImageDrawable(context.getDrawable(R.drawable.ic_expand_less_grey_700_36dp));
        } else {
            //Expand
            this.expandIcon.setImageDrawable(context.getDrawable(R.drawable.ic_expand_more_grey_700_36dp));
        }
    }
}
