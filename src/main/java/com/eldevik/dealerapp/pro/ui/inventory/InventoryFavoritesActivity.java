/*
 * Shows the empty favorites screen. onCreate inflates the layout, records a screen view, and
 * paints the no-favorites layout with a bitmap from HomeBackgrounds.loadBackground. It then sets
 * the action bar title to the favorites label with a fixed count of zero and styles the bottom
 * navigation bar. All of this runs once and nothing is refreshed later.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBarActivity;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

public class InventoryFavoritesActivity extends ActionBarActivity
{
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pro_inventory_favorites_activity);
        // Removing the window background leaves all drawing to the layout, whose background image
        // is set below.
        getWindow().setBackgroundDrawable(null);

        //GA Tracking

        Analytics.trackScreen(this, "Inventory Favorites");

        RelativeLayout backgroundImageLayout = (RelativeLayout) findViewById(R.id.proInventoryNoFavoritesBgLayout);

        BitmapDrawable background = new BitmapDrawable(getResources(), HomeBackgrounds.loadBackground(this));

        backgroundImageLayout.setBackground(background);

        ActionBarHelper.setupActionBar(this, false,
                getString(R.string.choose_inventory_to_browse)).setTitle(
                        getResources().getString(R.string.favorites) + " (0)");

        // Fix up the navigation bar

        BottomNavigationView bottomNavigation = (BottomNavigationView) findViewById(R.id.NavigationBar);

        BottomNavigationHelper.styleBottomNavigation(this, bottomNavigation);
    }
}
