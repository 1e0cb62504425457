/*
 * Lists inventory vehicles, either from the saved favorites on the device or page by page from the
 * remote inventory API. In favorites mode, onCreate and onResume reload FavoritesStore and fill
 * the adapter directly. In other modes, requests are built by buildQuery from page, sortOrder and
 * the Intent extras and run by InventoryFetchTask, as reloadInventory does. The scroll listener,
 * sort listener and touch callback are all handed this activity, so its package-private fields are
 * shared state. onDestroy starts FavoritesSaveTask only if the screen has resumed at least once.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.FavoritesStore;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.BottomNavigationViewBehavior;
import com.eldevik.dealerapp.pro.logic.RecyclerTouchListener;
import com.eldevik.dealerapp.pro.logic.adapters.InventoryListAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

/**
 * The Class InventoryListViewActivity.
 */
public class InventoryListViewActivity extends ActionBarActivity
{
    /**
     * Both static counters are shared across every instance; neither is written in this class.
     */
    public static int totalVehicles;

    public static int chosenVehicle;

    // Sort String
    String sortOrder;

    /**
     * Category from the launching Intent. "favorites" switches the screen to saved vehicles, "all"
     * leaves new_used out of the query, and any other value is sent as new_used. onResume may
     * change it to "new".
     */
    String newOrUsed;

    RecyclerView inventoryListView;

    /**
     * Shared with the adapter. reloadInventory clears it in place, while favorites loads replace
     * it with a fresh list from the store.
     */
    ArrayList vehicles = new ArrayList();

    FavoritesStore favoritesDb;

    Context context;

    boolean searchMode;

    RelativeLayout noInventoryLayout;

    ProgressBar progressBar;

    int numOfVehicles;

    /**
     * Extra query parameters from the Intent, appended as they are; if they contain inventory_id,
     * buildQuery drops its own location filter.
     */
    String appendString = "";

    /**
     * Page number sent with each request, starting at 1; reloadInventory resets it to 1.
     */
    int page = 1;

    InventoryListAdapter inventoryAdapter;

    String query;

    int pageSize = 20;

    // Tracks the chosen sort order

    static void trackSortOrder(InventoryListViewActivity activity)
    {
        Analytics.trackEvent(activity.context, "inventory_list", "button_press", "sort/order=" + activity.sortOrder);
    }

    // Restarts the list from the first page

    static void reloadInventory(InventoryListViewActivity activity)
    {
        // Resetting page and clearing the shared list together restart paging from the first page.
        // In favorites mode the list is cleared but no fetch and no new adapter follow.
        activity.page = 1;
        activity.vehicles.clear();

        if (!activity.newOrUsed.equals("favorites"))
        {
            activity.inventoryAdapter = new InventoryListAdapter(activity, activity.vehicles);

            // The fetch starts before setupList attaches the new adapter; the task receives this
            // activity and a URL built from the current page and sortOrder.
            new InventoryFetchTask(activity).execute(activity.buildQuery());

            activity.setupList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pro_inventory_list_view);

        context = this;

        //GA Tracking

        Analytics.trackScreen(context, "Inventory List");

        AppEventsLogger.newLogger(context).logEvent("Inventory List");

        //Default sort option Year (New to Old)

        sortOrder = "year_DESC";

        // The progress bar shows and the list stays hidden until data arrives; in favorites mode
        // both are swapped at once below.
        progressBar = (ProgressBar) findViewById(R.id.inventoryProgressBarLayout);

        progressBar.setVisibility(View.VISIBLE);

        noInventoryLayout = (RelativeLayout) findViewById(R.id.inventoryNoInventoryLayout);

        inventoryListView = (RecyclerView) findViewById(R.id.inventorylistView);

        // Set the list to hidden until it is populated

        inventoryListView.setVisibility(View.GONE);

        // Check if we should display this list in Inventory Favorites Mode

        Intent chosenCategory = getIntent();

        // Compared with equals throughout, so the launching Intent must supply this extra.
        newOrUsed = chosenCategory.getStringExtra("newOrUsed");

        // get the keys

        appendString = chosenCategory.getStringExtra("appendString");

        // Get the existing number of vehicles if there is one

        numOfVehicles = chosenCategory.getIntExtra("numOfVehicles", 0);

        // Check if in search mode

        searchMode = chosenCategory.getBooleanExtra("isSearch", false);

        // Create a new connection to the favoritesStore

        favoritesDb = new FavoritesStore(this);

        vehicles.clear();

        // Favorites are read synchronously between open and close, so the list is ready before the
        // action bar is configured.
        if (newOrUsed.equals("favorites"))
        {
            // Get the data

            favoritesDb.open(); // Open the connection
            // Get the saved vehicles

            vehicles = favoritesDb.getAll();

            // Populate the adapter

            inventoryAdapter = new InventoryListAdapter(this, vehicles);

            // Close the connection

            favoritesDb.close();

            // Load ListView

            setupList();

            inventoryListView.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.GONE);
        }

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("");

        // Only non-favorites lists get the sort drop-down, shown in ActionBar list-navigation
        // mode, and SortListener is given this activity.
        if (!newOrUsed.equals("favorites"))
        {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

            String[] items = {
                    getString(R.string.year_new_to_old_),
                    getString(R.string.year_old_to_new_),
                    getString(R.string.make_a_z_),
                    getString(R.string.make_z_a_),
                    getString(R.string.model_a_z_),
                    getString(R.string.model_z_a_),
                    getString(R.string.miles_high_to_low_),
                    getString(R.string.miles_low_to_high_),
                    getString(R.string.price_high_to_low_),
                    getString(R.string.price_low_to_high_)};

            final ArrayAdapter<String> nArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.pro_inventory_sort_list_item_closed, items);

            nArrayAdapter.setDropDownViewResource(R.layout.pro_inventory_sort_list_item);

            SortListener sortListener = new SortListener(this);

            actionBar.setListNavigationCallbacks(nArrayAdapter, sortListener);
        }

        inventoryListView.addOnScrollListener(new InventoryListScrollListener(this));

        inventoryListView.addOnItemTouchListener(new RecyclerTouchListener(context, inventoryListView, new InventoryListViewCallback(this)));

        BottomNavigationView bottomNavigation = (BottomNavigationView) findViewById(R.id.NavigationBar);

        BottomNavigationHelper.styleBottomNavigation(this, bottomNavigation);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNavigation.getLayoutParams();

        // The cast only holds when the navigation bar is a direct child of a CoordinatorLayout;
        // any other parent throws ClassCastException.
        layoutParams.setBehavior(new BottomNavigationViewBehavior());
    }

    /**
     * Builds the query passed to the AsyncTask
     *
     * @return String query
     */

    final String buildQuery()
    {
        // Clear the query!

        query = "";

        // The query
        String nAppRoot = getString(R.string.appcenter) + "/api/inventory_items.xml?api_key=" + getString(R.string.api_key) + "&bundle_id=" + getString(R.string.bundle_id);

        // New or used

        String inventoryType = newOrUsed;

        // Taken from the Intent's locationChosenArray only for a plain category list. Searches,
        // favorites and append strings that already name an inventory_id use "0", which means no
        // location filter.
        String selectedLocation;

        // Check to see if this is not a user initiated search

        if (!searchMode && !newOrUsed.equals("favorites") && (appendString == null || !appendString.contains("inventory_id")))
        {

            // Get the location chosen from the Intent

            ArrayList<String> locationsChosenArray = getIntent().getStringArrayListExtra("locationChosenArray");

            // A missing extra becomes the single location "0", which adds no filter.
            if (locationsChosenArray == null)
            {

                locationsChosenArray = new ArrayList<String>();

                locationsChosenArray.add("0");
            }

            // Build the inventoryId string

            if (locationsChosenArray.size() > 1)
            {

                // Several locations are joined with commas, e.g. ["3","7"] gives "3,7", which is
                // sent as &inventory_id=3,7.
                selectedLocation = "";

                for (int i = 0; i < locationsChosenArray.size(); i++)
                {

                    if (i > 0)
                    {
                        selectedLocation += ",";
                    }

                    Log.d("TEST", "Location chosen is " + locationsChosenArray.get(i));

                    selectedLocation += locationsChosenArray.get(i);
                }
            } else
            {
                selectedLocation = locationsChosenArray.get(0);
            }
        } else
        {
            selectedLocation = "0";
        }

        // Build the query
        if (!selectedLocation.equals("0"))
        {
            query += "&inventory_id=" + selectedLocation;
        }

        if (!inventoryType.equals("all"))
        {
            query += "&new_used=" + inventoryType;
        }

        if (appendString != null)
        {
            query += appendString;
        }

        // The parameters are built before the base URL is put in front. For "used", page 2, the
        // default sort and no location or appendString, the tail is
        // &new_used=used&page=2&sort=year_DESC.
        query += "&page=" + page;
        query += "&sort=" + sortOrder;
        query = nAppRoot + query;// Build the query string

        Log.d("TEST", "This is the query : " + query.replace(getString(R.string.api_key), "***"));

        return query;
    }

    @Override
    protected void onResume()
    {
        ActionBar actionBar = getSupportActionBar();
        // Favorites are reloaded on every resume so the list matches the store each time the
        // screen returns. When none remain, the screen switches to the "new" category and fetches
        // from the server, so later resumes skip this branch.
        if (newOrUsed.equals("favorites"))
        {

            favoritesDb.open(); // Refresh the saved vehicles
            vehicles = favoritesDb.getAll();
            favoritesDb.close();

            // Check if you've deselected all items in the favorites list

            if (vehicles.size() > 0)
            {
                inventoryListView.setVisibility(View.VISIBLE);

                progressBar.setVisibility(View.GONE);

                // Create the adapter

                inventoryAdapter = new InventoryListAdapter(this, vehicles);

                actionBar.setTitle(getString(R.string.favorites) + " (" + vehicles.size() + ")");
            } else
            {
                // Run a search for new inventory and set the action text

                newOrUsed = "new";

                // Create a blank adapter for onResume

                inventoryAdapter = new InventoryListAdapter(this, vehicles);

                // Build the url for the query then set the adapter into place

                new InventoryFetchTask(this).execute(buildQuery());

                actionBar.setTitle(getString(R.string.no_favorites_selected));

                actionBar.setSubtitle(getString(R.string.browse_our_inventory_to_find_a_favorite_));
            }

            setupList();
        }

        // flag the app as having resumed

        hasResumed = true;

        super.onResume();
    }

    /**
     * Set in onResume; onDestroy starts FavoritesSaveTask only once this is true.
     */
    private boolean hasResumed;

    /**
     * Each call attaches the current inventoryAdapter with a fresh LinearLayoutManager and the
     * bottom-up layout animation. The divider is added only once, guarded by dividerAdded, because
     * repeated addItemDecoration calls would stack dividers.
     */
    final void setupList()
    {
        // Set up the line divider

        if (!dividerAdded)
        {
            // Create the vertical dividers between cells

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);

            Drawable verticalDivider = getResources().getDrawable(R.drawable.standard_card_list_divider);

            dividerItemDecoration.setDrawable(verticalDivider);

            inventoryListView.addItemDecoration(dividerItemDecoration);

            dividerAdded = true;
        }

        // load animation

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);

        inventoryListView.setLayoutAnimation(animation);

        LinearLayoutManager nLayoutManager = new LinearLayoutManager(context);

        inventoryListView.setAdapter(inventoryAdapter);

        inventoryListView.setLayoutManager(nLayoutManager);
    }

    private boolean dividerAdded;

    @Override
    public void onDestroy()
    {
        if (hasResumed)
        {
            new FavoritesSaveTask(this).execute();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:

                // Up opens the tab screen at tab index 1 instead of finishing, and the event still
                // goes on to the superclass.
                Intent intent = new Intent(this, ActionBarTabs.class);
                intent.putExtra("tab", 1);
                startActivityForResult(intent, 0);
                break;

            default:

                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
