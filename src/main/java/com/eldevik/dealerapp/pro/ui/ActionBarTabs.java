/*
 * Runs the app's main screen: a toolbar in the dealer's theme colour, a bottom navigation bar, and
 * a content frame whose fragment is swapped according to a TileType. onCreate builds the views,
 * the image loader and the beacon listeners, then calls loadInitialTab. loadInitialTab picks the
 * starting tab from the saved preference, the repair-order status and the intent extras, and
 * passes an ActionItem to showFragment. showFragment maps the type to a fragment, or opens a link
 * or the location picker instead, commits the fragment and pushes the type onto tabHistory, which
 * onBackPressed unwinds. navigateTo and onActivityResult reach the same path from menu actions and
 * from returned activities.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.MainDataReader;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.data.xml.HomeScreenParser;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.data.xml.NavBarLoader;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.BottomNavigationViewBehavior;
import com.eldevik.dealerapp.pro.logic.LinkOpener;
import com.eldevik.dealerapp.pro.logic.NavigationMenuBuilder;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.image.CachingImageLoader;
import com.eldevik.dealerapp.pro.logic.image.ImageCacheStore;
import com.eldevik.dealerapp.pro.logic.image.ImageLoader;
import com.eldevik.dealerapp.pro.logic.models.ActionItem;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.HomeScreenTile;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;
import com.eldevik.dealerapp.pro.logic.services.MainDataUpdateService;
import com.eldevik.dealerapp.pro.logic.views.CountBadgeDrawable;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryFragment;
import com.eldevik.dealerapp.pro.ui.mailforms.CustomFormFragment;
import com.eldevik.dealerapp.pro.ui.mygarage.MyGarageFragment;
import com.estimote.sdk.b_2;

import java.util.ArrayList;
import java.util.List;

public class ActionBarTabs extends AppCompatActivity
{
    /**
     * Intent action that opens the messages tab with postboardToUser set and shows the message
     * detail screen first.
     */
    private static final String ACTION_LOAD_USER_PM = "LOAD_USER_PUSH_MESSAGE";
    private static final String ACTION_OPEN_POSTBOARD = "OPEN_POSTBOARD";
    /**
     * Static, so every instance shares it; loadInitialTab resets it to "homescreen" and
     * showFragment sets it to the name of each fragment it commits.
     */
    public static String currentTab = "homescreen";

    /**
     * Loaded in onCreate and read for the theme colour, the badge colour and the inventory
     * settings.
     */
    AppConfig dealerConfig;
    Context context;
    private ImageLoader imageCache;            //for loading images in the tabs included with activity
    /**
     * Set true at the start of showFragment and reset after a commit. The CHANGE_LOCATION branch
     * clears it so that nothing is saved or committed while the picker is open.
     */
    boolean pendingTransaction;
    /**
     * Built from the application context in onCreate, which registers two listeners on it through
     * a(...).
     */
    b_2 beaconManager;

    private BottomNavigationView navigationBar;
    CoordinatorLayout mainLayout;
    /**
     * Raw list of TileType values in the order they were visited, used as a back stack; the same
     * type is never added twice in a row.
     */
    private List tabHistory;
    /**
     * Attached to the navigation bar's CoordinatorLayout params in onCreate; showFragment uses it
     * to hide the bar on the home screen.
     */
    private BottomNavigationViewBehavior navigationBehavior;

    public boolean postboardToUser = false;        // when activity loads, open postboard directly to the user postboard section instead of default
    public boolean openedFromPush = false;         //if activity started from push notification, some additional behavior is needed
    /**
     * The fragment last committed by showFragment. Branches that open something outside the
     * activity copy it into pendingFragment, which keeps the history from growing.
     */
    public Fragment currentFragment;
    /**
     * Candidate chosen by showFragment; it is nulled once committed.
     */
    Fragment pendingFragment;

    final int initialValue = 1;

    public ActionBarTabs()
    {
        // Aliases the activity itself, so dialogs, preferences and intents all use the activity as
        // their Context.
        context = this;
    }

    /**
     * Builds a two-button dialog; each button listener receives this activity.
     */
    final void showAddStaffDialog()
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("Add a Staff Member");
        builder.setMessage("Add a staff member to your team. Adding a team member gives you a personalized customer service experience.");
        builder.setPositiveButton("OK", new TutorialOkListener(this));
        builder.setNegativeButton("Not Now", new RefreshDismissListener(this));
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before any findViewById below. navigationBehavior and tabHistory
        // must exist before loadInitialTab, because showFragment uses both.
        super.onCreate(savedInstanceState);

         setContentView(R.layout.pro_slide_menu_navigation);

        //force the dealer location to be reloaded
        LocationManager2.clearCache();

        // Read after the cache clear above, so dealerConfig comes from a fresh load rather than
        // the cached copy.
        dealerConfig = LocationManager2.getSavedLocation(context);

        //set up the toolbar and theme
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Color.parseColor throws IllegalArgumentException if the theme colour string cannot be
        // parsed.
        toolbar.setBackgroundColor(Color.parseColor(dealerConfig.getThemeColor()));
        setSupportActionBar(toolbar);

        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if(Build.VERSION.SDK_INT >= 21)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(BitmapLoader.darkenColor(dealerConfig.getThemeColor()));
        }

        ImageView bg = (ImageView) findViewById(R.id.slideMenuDrawerBg);
        bg.setImageBitmap(HomeBackgrounds.loadBackground(context));

        mainLayout = (CoordinatorLayout) findViewById(R.id.mainLayout);

        //get the size of the display
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // size.x is the display width in pixels and sets the width the image loader works with.
        display.getSize(size);
    
        //create image loader
        imageCache = new CachingImageLoader(this, size.x);
        //set the cache
        imageCache.setCache(ImageCacheStore.getCache(this, "images"));
        //set fade in enabled
        imageCache.setFadeEnabled(true);

        beaconManager = new b_2(getApplicationContext());
        beaconManager.a(new BeaconRegionListener(this));
        beaconManager.a(new BeaconRangeListener(this));

        //get reference to bottom navigation bar
        navigationBar = (BottomNavigationView) findViewById(R.id.NavigationBar);
        BottomNavigationHelper.styleBottomNavigation(this, navigationBar);

        //attach the bottom navigation behavior
        CoordinatorLayout.LayoutParams navParams = (CoordinatorLayout.LayoutParams) navigationBar.getLayoutParams();
        navigationBehavior = new BottomNavigationViewBehavior();
        navParams.setBehavior(navigationBehavior);

        // Starts empty on every create; onSaveInstanceState writes nothing, so history is not
        // restored.
        tabHistory = new ArrayList();

        loadInitialTab();

        if(UserPrefs.getShowWelcomeScreen(context)) {
                Intent intent = new Intent(context, WelcomeActivity.class);
                // Request code 4 is handled in onActivityResult, where an OK result with
                // LOAD_STAFF_DIRECTORY starts BeaconImageDownloadTask.
                startActivityForResult(intent, 4);      //the result may ask to load the staff directory
            }
    }

    @Override
    protected void onResume()
    {
        // Makes onCreateOptionsMenu run again, so the unread badge reflects the current count each
        // time the activity resumes.
        invalidateOptionsMenu();
        com.facebook.appevents.AppEventsLogger.activateApp(this.getApplicationContext());
        // Starts MainDataUpdateService on every resume, not only on the first launch.
        startService(new Intent(this, MainDataUpdateService.class));

        super.onResume();
    }

    /**
     * Each later rule overrides the earlier ones: saved fragment, then repair status, then push
     * action, then the "tab" string, then tab 2, then initialFragment. Example: saved "toolkit",
     * status "in_progress" and action OPEN_POSTBOARD give "messages".
     */
    void loadInitialTab()
    {
        currentTab = "homescreen";
        // Falls back to "homescreen" when no fragment was saved.
        String currentTabId = UserPrefs.getLastFragment(context, currentTab);

        // A saved value of "postboard" is opened under the label "messages".
        if (currentTabId.equals("postboard")) currentTabId = "messages";

        //determine is there is an active repair order and set the view appropriately
        String vdoStatus = UserPrefs.getVdoStatus(context);

        if(getIntent() != null) Log.d("TEST", "Intent Action: " + getIntent().getAction());

        //checks status of VDO, advance user directly to my garage when status is these flags
        if (vdoStatus.equalsIgnoreCase("dropped_off") || vdoStatus.equalsIgnoreCase("in_progress") || vdoStatus.equalsIgnoreCase("ready_for_pickup")) currentTabId = "my_garage";

        //determine if opening activity from a push notification
        if(getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(ACTION_OPEN_POSTBOARD))
        {
            // The extra is null when absent, and then only the board opens.
            PushMessage pm = (PushMessage) getIntent().getParcelableExtra("pushMessage");

            // The detail screen is started only when a message was supplied; the tab choice and
            // flags below are set either way.
            Intent i = new Intent(ActionBarTabs.this, PushMessageDetailActivity.class);
            i.putExtra("pushMessage", pm);
            if(pm != null) startActivity(i);

            currentTabId = "messages";
            postboardToUser = false;
            openedFromPush = true;
        }

        else if(getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(ACTION_LOAD_USER_PM))
        {
            currentTabId = "messages";

            Intent i = new Intent(ActionBarTabs.this, PushMessageDetailActivity.class);
            // The cast selects the putExtra(String, Parcelable) overload.
            i.putExtra("pushMessage", (Parcelable) getIntent().getParcelableExtra("pushMessage"));
            startActivity(i);

            postboardToUser = true;
            openedFromPush = true;
        }

        //a tab label, or tab 2, opens that tab
        if(getIntent() != null && getIntent().getStringExtra("tab") != null) currentTabId = getIntent().getStringExtra("tab");
        // A default of -1 means "no int extra". Only the value 2 has an effect, and the
        // SET_POSTBOARD_TO_USER flag is read only in that case.
        if(getIntent() != null && getIntent().getIntExtra("tab", -1) != -1)
        {
            int fragmentInt = getIntent().getIntExtra("tab", -1);

            Log.d("TEST", "Fragment int " + fragmentInt);

            if(fragmentInt == 2)
            {
                currentTabId = "messages";

                if(getIntent().getBooleanExtra("SET_POSTBOARD_TO_USER", false)) {
                    postboardToUser = true;
                    openedFromPush = true;
                }
            }
        }

        // A non-empty initialFragment wins over every earlier choice; an empty string is ignored.
        if(getIntent() != null && getIntent().getStringExtra("initialFragment") != null && getIntent().getStringExtra("initialFragment").length()>0)
        {
            currentTabId = getIntent().getStringExtra("initialFragment");
        }

        String customFormId = "";

        //grab the form id
        if(getIntent() != null &&
                getIntent().getStringExtra("initialFragment") != null &&
                getIntent().getStringExtra("initialFragment").equalsIgnoreCase("custom_form"))
        {
            // Stays "" unless initialFragment is custom_form; showFragment passes it as the form's
            // CUSTOM_FORM_ID argument.
            customFormId = getIntent().getStringExtra("CUSTOM_FORM_ID");
        }

        TileType type = TileType.fromLabel(currentTabId);
        ActionItem menuItem = NavigationMenuBuilder.getMenuItem(context, type);

        if(menuItem != null)
        {
            showFragment(menuItem, true, customFormId);
        }
        else
        {
            // Taken when the chosen label has no menu item: the type is shown under its home screen
            // tile's title, as navigateTo finds it; an unknown label shows home.
            menuItem = new ActionItem();
            // UPDATE is shown as the home screen. When several tiles share the type, the last
            // matching tile's title wins.
            menuItem.setType(type == TileType.UPDATE ? TileType.HOMESCREEN : type);
            for (HomeScreenTile tile : (ArrayList<HomeScreenTile>) HomeScreenParser.parseHomeScreens(context))
            {
                if (tile.getType() == type) menuItem.setTitle(tile.getTitleText(context));
            }
            showFragment(menuItem, true, customFormId);
        }
    }

    private void showFragment(ActionItem nextAction, boolean addToHistory, String customFormId)
    {
        TileType type = nextAction.getType();
        String url = nextAction.getUrl();
        String title = nextAction.getTitle();

        ActionBar actionBar = getSupportActionBar();
        pendingTransaction = true;
        // Defaults to the current tab, so branches that commit no new fragment save the unchanged
        // tab name again.
        String fragmentName = currentTab;

        if(type == TileType.URL)
        {
            LinkOpener.openLink(context, url, "WebView " + title);
            // With pendingFragment equal to currentFragment, the block below skips the history
            // push and re-commits the fragment already on screen.
            pendingFragment = currentFragment;
        }
        else if(type == TileType.INVENTORY)
        {
            // Order: a non-empty override URL opens a web link; otherwise inventoryEnabled "true"
            // or a non-empty feed loads InventoryFragment; otherwise the fallback URL opens.
            // Example: an empty override, "false" and an empty feed reach the fallback.
            if (dealerConfig.inventoryOverrideUrl != null && dealerConfig.inventoryOverrideUrl.length() > 0)
            {
                LinkOpener.openLink(context, dealerConfig.inventoryOverrideUrl, "WebView Inventory Override");
                pendingFragment = currentFragment;
            }
            else if (dealerConfig.inventoryEnabled.equals("true") || dealerConfig.inventoryFeed != null && dealerConfig.inventoryFeed.length()>0)
            {
                //check to see if inventory module is enabled
                pendingFragment = new InventoryFragment();
                actionBar.setTitle(title);
                fragmentName = "inventory";
            }
            else
            {
                LinkOpener.openLink(context, dealerConfig.inventoryFallbackUrl, "WebView Inventory Fallback");
                pendingFragment = currentFragment;
            }
        }
        else if(type == TileType.HOMESCREEN)
        {
            pendingFragment = new HomeScreenFragment();
            // The home screen title comes from MainDataReader, not from the ActionItem.
            actionBar.setTitle(MainDataReader.getHomeScreenTitle(context));
            fragmentName = "homescreen";
        }
        else if(type == TileType.MY_GARAGE)
        {
            pendingFragment = new MyGarageFragment();
            actionBar.setTitle(title);
            fragmentName = "my_garage";
        }
        else if(type == TileType.POSTBOARD)
        {
            pendingFragment = new PushMessageListFragment();
            actionBar.setTitle(title);
            fragmentName = "messages";
        }
        else if(type == TileType.TOOLKIT)
        {
            pendingFragment = new ToolkitFragment();
            actionBar.setTitle(title);
            fragmentName = "toolkit";
        }
        else if(type == TileType.DEALER_NEWS)
        {
            // Dealer and manufacturer news share RssFeedFragment and differ only in the "feed"
            // argument.
            pendingFragment = new RssFeedFragment();
            Bundle args = new Bundle();
            args.putString("feed", "dealer");
            pendingFragment.setArguments(args);
            actionBar.setTitle(title);
            fragmentName = "dealer_news";
        }
        else if(type == TileType.MANUFACTURER_NEWS)
        {
            pendingFragment = new RssFeedFragment();
            Bundle args = new Bundle();
            args.putString("feed", "manufacturer");
            pendingFragment.setArguments(args);
            actionBar.setTitle(title);
            fragmentName = "manufacturer_news";
        }
        else if(type == TileType.LINKS)
        {
            pendingFragment = new LinksFragment();
            actionBar.setTitle(title);
            fragmentName = "links";
        } else if(type == TileType.CHANGE_LOCATION)
        {
            // need this special case because if user cancels dialog, the pendingTransaction status prevent fragment from loading.
            // need to continue showing the last fragment until a new dealer is selected, then reload
            Intent i = new Intent(context, LocationSelectorActivity.class);
            pendingTransaction = false;
            // Request code 1; onActivityResult clears the intent action and reruns loadInitialTab
            // once the picker returns.
            startActivityForResult(i, 1);
        }
        else if(type == TileType.SETTINGS)
        {
            pendingFragment = new SettingsFragment();
            actionBar.setTitle(title);
            fragmentName = "settings";
        }
        else if(type == TileType.ABOUT_US)
        {
            pendingFragment = new AboutUsActivity();
            actionBar.setTitle(title);
            fragmentName = "about_us";
        }
        else if(type == TileType.CONTACT_US)
        {
            pendingFragment = new ContactUsFragment();
            actionBar.setTitle(title);
            fragmentName = "contact_us";
        }
        else if(type == TileType.PRIVACY_POLICY)
        {
            pendingFragment = new PrivacyPolicyFragment();
            actionBar.setTitle(title);
            fragmentName = "privacy_policy";
        }
        else if(type == TileType.STAFF_DIRECTORY)
        {
            pendingFragment = new StaffDirectoryFragment();
            actionBar.setTitle(title);
            fragmentName = "staff_directory";

        }
        else if(type == TileType.MENU)
        {
            pendingFragment = new MenuFragment();
            actionBar.setTitle(title);
            fragmentName = "menu";
        }
        else if(type == TileType.CUSTOM_FORM)
        {
            // The form id may be "" when the caller gave none.
            Bundle args = new Bundle();
            args.putString("CUSTOM_FORM_ID", customFormId);
            pendingFragment = new CustomFormFragment();
            pendingFragment.setArguments(args);
            fragmentName = "custom_form";
            actionBar.setTitle(title);
        }





        // False only after the CHANGE_LOCATION branch, so the saved tab and the history stay as
        // they were while the picker is open.
        if(pendingTransaction)
        {
            //save the last active tab for next time the tabs are reloaded
            UserPrefs.setLastFragment(context, fragmentName);

            //add to tab history, links that open elsewhere excepted
            if (addToHistory && pendingFragment != currentFragment)
            {
                // Example: with history [HOMESCREEN, TOOLKIT], opening TOOLKIT again adds nothing,
                // while opening HOMESCREEN gives [HOMESCREEN, TOOLKIT, HOMESCREEN].
                if (tabHistory.size() == 0 || tabHistory.get(tabHistory.size() - 1) != type) {
                    tabHistory.add(type);
                }
            }

            //replace current fragment fragment
            FragmentManager fragmentManager = getSupportFragmentManager();

            if(pendingFragment != null)
            {
                // On the home screen the bar is hidden only when NavBarLoader reports it as not
                // visible; every other tab makes it visible.
                if (fragmentName.equalsIgnoreCase("homescreen") && NavBarLoader.isNavBarVisible(context) == false)
                {
                    navigationBehavior.hide(navigationBar);
                    navigationBar.setVisibility(View.GONE);
                }
                else
                {
                    navigationBar.setVisibility(View.VISIBLE);
                }

                // commit() is asynchronous, so the new fragment attaches after this method
                // returns.
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, pendingFragment)
                        .commit();

                //expand the app bar
                AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.toolbarAppBarLayout);
                appBarLayout.setExpanded(true, true);

                //if not home, re-show navigation bar when user leaves home
                if(!fragmentName.equalsIgnoreCase("homescreen"))
                {
                    BottomNavigationViewBehavior.show(navigationBar);
                }

                // Updated only after a commit; currentTab is static, so every instance sees the
                // new value.
                currentTab = fragmentName;
                currentFragment = pendingFragment;
                pendingFragment = null;
                pendingTransaction = false;
            }
        }
    }

    /**
     * Neither calls super nor writes to outState, so no fragment or view state is saved from here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    }

    public final void navigateTo(TileType fragment)
    {
      // Passes "" as the message, which showFragment receives as the custom form id.
      navigateTo(fragment, "");
    }

    public final void navigateTo(TileType fragment, String msg)
    {
        // The lookup has three steps: the last non-header menu item of the type, then the last
        // home screen tile of the type (type, title, URL), then the bare type with no title.
        ActionItem nextActionItem = new ActionItem();
        ActionItem[] items = NavigationMenuBuilder.getMenuItems(context);

        //pick the last non-header menu item of the requested type
        for (ActionItem actionItem: items)
        {
            if(!actionItem.isHeader())
            {
               // Later matches overwrite earlier ones, so the last matching item is used.
               nextActionItem = actionItem.getType() == fragment ? actionItem : nextActionItem;
            }
        }

        if(nextActionItem.getType() == null)
        {
            //look through home screen tiles now
            ArrayList<HomeScreenTile> homeScreenTiles = HomeScreenParser.parseHomeScreens(context);

            for(HomeScreenTile tile : homeScreenTiles)
            {
                if(tile.getType() == fragment)
                {
                    nextActionItem.setTypeFromName(tile.getType().toString());
                    nextActionItem.setTitle(tile.getTitleText(context));
                    nextActionItem.setUrl(tile.getActionUrl());
                }
            }
        }

        if(nextActionItem.getType() == null) nextActionItem.setTypeFromName(fragment.toString());

        // Removes the showing fragment before showFragment commits its replacement.
        getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
        showFragment(nextActionItem, true, msg);
    }

    public final ImageLoader getImageCache()
    {
        return imageCache;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.action_bar_tabs_menu, menu);
        MenuItem item = menu.findItem(R.id.action_vdo_notifications);

        // Example: 3 unread messages put a badge built from the count 3 into the ic_badge layer;
        // with 0 unread the item is hidden.
        if(UserPrefs.getUnreadVdoMessages(context) > 0) {
            // init LayerDrawable
            LayerDrawable icon = (LayerDrawable) item.getIcon();
            // get the unread count
            int count = UserPrefs.getUnreadVdoMessages(context);
            // create drawable
            CountBadgeDrawable badge = new CountBadgeDrawable(Color.parseColor(dealerConfig.getThemeColor()));
            // set count
            badge.setCount(count);
            // set to selected layer
            icon.mutate();
            icon.setDrawableByLayerId(R.id.ic_badge, badge);
        }
        else {
            item.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The superclass result is ignored; the switch alone decides the return value.
        super.onOptionsItemSelected(item);

        switch(item.getItemId())
        {
            // Returning false leaves these items unhandled here, so fragments get a chance to
            // handle them.
            case R.id.menu_refresh:
                return false;

            case R.id.menu_vin_scanner:
                return false;

            case R.id.menu_add_vehicle:
                return false;

            case R.id.action_vdo_notifications:
                Intent i = new Intent(this, VehicleDropOffActivity.class);
                startActivity(i);
                break;

            case R.id.action_contact_us:
                navigateTo(TileType.CONTACT_US);
                break;

            case R.id.menu_send:
                return false;

            case R.id.notification_settings:
                return false;
        }

        // The notifications item, contact_us and any ID not listed report the event as consumed.
        return true;
    }

    /**
     * Shown when a result with request code 3 arrives; each button listener receives this
     * activity.
     */
    final void showAddVehicleDialog()
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("Add a Vehicle");
        builder.setMessage("Add one of your vehicles. This will enable to you to schedule service right from the app.");
        builder.setPositiveButton("OK", new TutorialClickListener(this));
        builder.setNegativeButton("Not Now", new DismissListener(this));
        builder.create().show();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
       super.onActivityResult(requestCode, resultCode, data);
        Log.d("GET_URL", "ActionBarTabs1/2");
        // Request codes: 1 is the location picker, 3 prompts for a vehicle, 4 is the welcome
        // screen, and 5 opens a custom form on OK or the home screen otherwise.
        if(requestCode == 1)
        {
            // The push action was already handled when the activity opened.
            if(getIntent() != null) getIntent().setAction(null);
            // Rebuilds the tab from scratch so the newly selected dealer's config is used.
            loadInitialTab();
        }

        if(requestCode == 4 && resultCode == RESULT_OK && data != null && data.getBooleanExtra("LOAD_STAFF_DIRECTORY", false))
        {
            BeaconImageDownloadTask b = new BeaconImageDownloadTask(this);
            b.execute();
        }

        //request code 3 prompts the user to add a vehicle
        if(requestCode == 3) showAddVehicleDialog();

        if(requestCode == 5 && resultCode == RESULT_OK)
        {
            navigateTo(TileType.CUSTOM_FORM, data.getStringExtra("CUSTOM_FORM_ID"));
        }
        else if(requestCode == 5)
        {
            navigateTo(TileType.HOMESCREEN);
        }

        //pass activity results down to child fragments
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null)
        {
            for(Fragment fragment: fragments)
            {
                if(fragment != null)
                {
                    fragment.onActivityResult(requestCode, resultCode, data);
                    Log.d("GET_URL", "ActionBarTabs2/2");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        //hide keyboard if it is showing before closing fragment
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        // A fresh View that was never attached has no window token, so when nothing has focus the
        // hide call has no window to act on.
        if (view == null) view = new View(this);
        if(inputManager!=null) inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // Example: history [HOMESCREEN, TOOLKIT, LINKS] drops LINKS and shows TOOLKIT without
        // pushing it, leaving [HOMESCREEN, TOOLKIT]. With one entry or none, the default back
        // behaviour runs.
        if(tabHistory.size() > 1) {
            tabHistory.remove(tabHistory.size() - 1);
            ActionItem lastItem = NavigationMenuBuilder.getMenuItem(context, (TileType) tabHistory.get(tabHistory.size() - 1));
            if (lastItem != null) showFragment(lastItem, false, "");
            // A tab without a menu item is looked up again the way navigateTo found it, and recorded again.
            else navigateTo((TileType) tabHistory.remove(tabHistory.size() - 1));
        }
        else {
            super.onBackPressed();
        }
    }
}
