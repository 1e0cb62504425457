package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.InventorySearchData;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.InventorySearchField;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.facebook.appevents.AppEventsLogger;

/**
 * Multi-step search form, one fragment per step, with searchData carried between steps and back to
 * the caller.
 */
public class InventorySearchActivity extends ActionBarActivity
{

    public InventorySearchData searchData;

    FrameLayout contentFrame;

    RelativeLayout loadingLayout;

    Context context;

    InventorySearchActivity searchActivity = this;

    AppConfig userSettings;

    // Shows the no network alert

    static void showNoNetworkDialog(InventorySearchActivity activity)
    {
        String message = activity.getString(R.string.please_try_again_later_);
        String title = activity.getString(R.string.no_network_detected);
        DialogHelper.showAlert(activity.context, title, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pro_inventory_search);
        getWindow().setBackgroundDrawable(null);

        context = this;

        userSettings = LocationManager2.getSavedLocation(context);

        Analytics.trackScreen(this, "Inventory Search Options");

        AppEventsLogger.newLogger(context).logEvent("Inventory Search Options");

        // searchData must be in the intent, because loadSettings is called on it right away.
        searchData = getIntent().getParcelableExtra("searchData");

        // Load the current settings

        searchData.loadSettings(context);

        // Build the search form fragment

        // Use the PriceSearchFragment if in Price mode

        if (searchData.getSearchField() != InventorySearchField.PRICE)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.inventory_search_content_frame, new SearchFragment()).commit();
        } else
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.inventory_search_content_frame, new PriceSearchFragment()).commit();
        }


        // Build the layout and actionbar

        contentFrame = (FrameLayout) findViewById(R.id.inventory_search_content_frame);

        loadingLayout = (RelativeLayout) findViewById(R.id.proInventorySearchLoadingLayout);


        LayoutInflater inflater = (LayoutInflater) getSupportActionBar().getThemedContext().getSystemService

                (Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent; the action bar receives its layout params below.
        View v = inflater.inflate(R.layout.actionbar_custom_view_search_next, null);

        v.findViewById(R.id.actionbar_search).setOnClickListener(new SearchClickListener(this));

        v.findViewById(R.id.actionbar_next).setOnClickListener(new NextClickListener(this));

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);

        actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        // Fix up the navigation bar

        BottomNavigationView bottomNavigation = (BottomNavigationView) findViewById(R.id.NavigationBar);

        BottomNavigationHelper.styleBottomNavigation(this, bottomNavigation);
    }

    @Override
    public void onResume()
    {
        // Assumes searchData has a current field; a null field would throw here.
        Log.d("TEST", "Actvity Search Step: " + searchData.getSearchField().name());

        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        // Override to return result to search data so the inventory list view refreshes

        Intent data = new Intent();

        // searchData is returned with RESULT_OK even if no search ran.
        data.putExtra("searchData", searchData);

        // The result must be set before super finishes the activity, or the caller gets nothing.
        setResult(RESULT_OK, data);

        super.onBackPressed();
    }

    // Adds and removes the loading indicator layout

    public final void setLoading(boolean show)
    {
        if (show)
        {
            loadingLayout.setVisibility(View.VISIBLE);

        } else
        {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    // Go to the next search step

    public final void goNext()
    {
        // Check if there are no next steps and run a search

        if (!searchData.isLastStep())
        {
            // Advance the step by one and pull in the new field set from the searchData object

            searchData.nextStep();

            // Signal the field data has changed

            searchData.setFieldChanged(true);

            // Rebuild the search form

            // Use the PriceSearchFragment if in Price mode

            if (searchData.getSearchField() != InventorySearchField.PRICE)
            {
                getSupportFragmentManager().beginTransaction().replace(R.id.inventory_search_content_frame, new SearchFragment()).commit();
            } else
            {
                getSupportFragmentManager().beginTransaction().replace(R.id.inventory_search_content_frame, new PriceSearchFragment()).commit();
            }


        } else
        {
            // Run the validation

            new SearchValidateTask(this).execute();


        }
    }

    // Method to run the actual search

    public final void runSearch()
    {
        // Run the task to pull the data

        new SearchTask(this).execute(this, searchData.getQuery(true));
    }
}
