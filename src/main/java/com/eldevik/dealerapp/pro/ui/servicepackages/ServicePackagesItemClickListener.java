/*
 * Walks the vehicle choice through three list levels kept in the activity's selectionLevel. A tap
 * records the body style at level 0 and the drivetrain at level 1. At level 2 it records the owner
 * and sends the filled vehicle to ServicePackagesListActivity.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class ServicePackagesItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ServicePackagesYMMActivity activity;
    /**
     * Indexed by the tapped position, so it must hold entries in the same order the list shows
     * them.
     */
    final List items;

    ServicePackagesItemClickListener(ServicePackagesYMMActivity paramContext, List paramItems) {
        activity = paramContext;
        items = paramItems;
    }

    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        Object intent;
        switch (activity.selectionLevel) {
            default:
                break;
            case 0:
                activity.vehicle.setBodyStyle((String) items.get(paramInt));
                // Advancing before populateList lets the rebuilt list show the next level's
                // options.
                activity.selectionLevel = 1 + activity.selectionLevel;
                activity.populateList();
                break;
            case 1:
                activity.vehicle.setDrivetrain((String) items.get(paramInt));
                activity.selectionLevel = 1 + activity.selectionLevel;
                activity.populateList();
                break;
            case 2:
                activity.vehicle.setOwner((String) items.get(paramInt));
                intent = new Intent(activity.context, ServicePackagesListActivity.class);
                ((Intent) intent).putExtra("vehicle", activity.vehicle);
                // Request code 3 identifies this launch in the activity's result handling; the
                // level stays at 2.
                activity.startActivityForResult((Intent) intent, 3);
        }
    }
}
