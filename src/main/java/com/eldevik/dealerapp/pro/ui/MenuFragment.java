/*
 * Fragment that builds the main navigation menu. onCreateView inflates the layout.
 * onActivityCreated runs afterwards and loads a header image chosen by screen density from the
 * saved location config, fills a RecyclerView with NavigationMenuBuilder's items and sets the
 * action bar title. Taps reach the adapter through a RecyclerTouchListener that wraps a
 * MenuItemSelectedListener, which reads this fragment's adapter field, so that field must be set
 * before any tap arrives.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.NavigationMenuBuilder;
import com.eldevik.dealerapp.pro.logic.RecyclerTouchListener;
import com.eldevik.dealerapp.pro.logic.adapters.NavigationMenuAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.models.ActionItem;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.squareup.picasso.Picasso;

public final class MenuFragment extends Fragment {
    ActionItem[] menuItems;
    NavigationMenuAdapter adapter;
    Context context;
    RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container means there is no parent to attach to, so no view is created.
        if (container == null) {
            return null;
        }

        return inflater.inflate(R.layout.activity_menu, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        // Views are found through the activity, which works because onActivityCreated runs after
        // the inflated layout is attached.
        ImageView menuImage = (ImageView) getActivity().findViewById(R.id.menu_activity_image);
        String url;
        Picasso imageLoader = Picasso.with(context);
        AppConfig prefs = LocationManager2.getSavedLocation(context);
        // Low and medium density both use the low-density URL and high uses the high one.
        // Extra-high and any other density, such as 480 dpi, fall to the extra-high URL.
        if (getScreenDensity() == DisplayMetrics.DENSITY_LOW) {
            url = prefs.lowDensityImageUrl;
        } else if (getScreenDensity() == DisplayMetrics.DENSITY_MEDIUM) {
            url = prefs.lowDensityImageUrl;
        } else if (getScreenDensity() == DisplayMetrics.DENSITY_HIGH) {
            url = prefs.highDensityImageUrl;
        } else if (getScreenDensity() == DisplayMetrics.DENSITY_XHIGH) {
            url = prefs.extraHighDensityImageUrl;
        } else {
            url = prefs.extraHighDensityImageUrl;
        }

        imageLoader.load(url).into(menuImage);

        menuItems = NavigationMenuBuilder.getMenuItems(context);

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.menu_activity_list);
        adapter = new NavigationMenuAdapter(getActivity(), menuItems);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new MenuItemSelectedListener(MenuFragment.this)));

        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.list_line_divider));
        recyclerView.addItemDecoration(divider);

        ActionBarHelper.setupAppCompatActionBar(context, false, "Main Menu");
    }

    /**
     * Returns the raw densityDpi, for example 240 on a high-density screen, which is compared
     * above against the DisplayMetrics constants.
     */
    private int getScreenDensity() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dens = metrics.densityDpi;

        return dens;
    }
}
