/*
 * Drives an expandable navigation menu in a RecyclerView from a flat array of action items. The
 * constructor splits the array into groups, each header followed by its non-header children, and
 * starts with only the first group opened. onItemClicked toggles a header by inserting or removing
 * its children in the visible list, and opening one group collapses the group that was open
 * before. Clicking a child sends its type and a data string derived from it to ActionDispatcher. A
 * header's enabled flag is its expanded state.
 */
package com.eldevik.dealerapp.pro.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.chat.NavigationViewHolder;
import com.eldevik.dealerapp.pro.logic.models.ActionItem;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class NavigationMenuAdapter extends RecyclerView.Adapter {

    /**
     * Visible rows in display order: every header, plus the children of expanded groups.
     */
    private List<ActionItem> items;
    /**
     * Maps each header to its children in array order; the LinkedHashMap keeps headers in their
     * original order for the keySet copy.
     */
    private final LinkedHashMap<ActionItem, List<ActionItem>> childrenByGroup;
    private Context context;
    private AppConfig prefs;
    private int layoutId;

    public NavigationMenuAdapter(Activity context, ActionItem[] items) {

        this.context = context;

        //the layout resource for the views in the list
        this.layoutId = R.layout.navigation_menu_group;

        LinkedHashMap<ActionItem, List<ActionItem>> map = new LinkedHashMap<ActionItem, List<ActionItem>>();

        //build a dictionary of groups
        ActionItem group = items[0];
        List<ActionItem> groupItems = new ArrayList<ActionItem>();
        for (int i = 1; i < items.length; i++) {
            // A group item closes the current group and starts a new one.
            if (items[i].isHeader()) {
                map.put(group, groupItems);
                group = items[i];
                groupItems = new ArrayList<ActionItem>();
            } else {
                groupItems.add(items[i]);
            }
        }

        // Stores the last group, which no later header closes. Example: [A, a1, B, b1, b2] gives
        // A→[a1] and B→[b1, b2].
        map.put(group, groupItems);

        this.childrenByGroup = map;

        //important to make sure we have a separate list to add to, because the keySet is backed by the map
        this.items = new ArrayList<ActionItem>(childrenByGroup.keySet());

        //get saved location
        this.prefs = LocationManager2.getSavedLocation(context);

        //open the first group
        this.items.addAll(1, childrenByGroup.get(this.items.get(0)));
        this.items.get(0).setEnabled(true);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new NavigationViewHolder(context, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        NavigationViewHolder vh = (NavigationViewHolder) viewHolder;
        vh.bind(items.get(i));
    }

    public void onItemClicked(int position) {

        ActionItem item = items.get(position);

        if (item.isHeader()) {
            if (!item.isEnabled()) {
                List<ActionItem> children = childrenByGroup.get(items.get(position));

                // Inserting directly after the header keeps groups in order; every row from
                // position+1 shifts down by children.size().
                items.addAll(position + 1, children);

                item.setEnabled(true);
                notifyItemRangeInserted(position + 1, children.size());
                notifyItemChanged(position);

                //now collapse groups that are expanded
                for(int i = 0; i < items.size(); i++) {

                    if(!items.get(i).isHeader()) continue;

                    if (items.get(i).isEnabled() && i != position) {

                        onItemClicked(i);
                        break;
                    }
                }
            } else {
                List<ActionItem> children = childrenByGroup.get(item);

                // Children are removed by equality, not by index.
                items.removeAll(children);

                item.setEnabled(false);

                notifyItemRangeRemoved(position + 1, children.size());
                notifyItemChanged(position);

            }
        } else { //We are in the child menu. do whatever yo.

            // Credit forms pass their title as data, other items their URL when it is non-empty,
            // and otherwise the data stays empty.
            String data = "";
            if (item.getType().equals(TileType.SIMPLE_CREDIT_FORM)
                    || item.getType().equals(TileType.CREDIT_FORM)) {

                data = item.getTitle();
            }
            else if (item.getUrl() != null && item.getUrl().length() > 0) {
                data = item.getUrl();
            }

            // URL or dial items whose URL contains tel: dial the text between the first and second
            // colon, e.g. tel:5551234 gives 5551234. The type is rewritten on the item itself, so
            // later clicks take the dial path directly.
            if((item.getType().equals(TileType.URL)
                    || item.getType().equals(TileType.DIAL_PHONE_NUMBER))
                    && item.getUrl() != null && item.getUrl().contains("tel:")) {

                item.setType(TileType.DIAL_PHONE_NUMBER);
                data = item.getUrl().split(":")[1];
            }

            // Uses the possibly rewritten type, so a tel: URL item is dispatched as a phone dial.
            ActionDispatcher.handleAction(context, item.getType(), data, "main_menu");
        }
    }
}
