/*
 * Shows one vehicle from the shared inventory list as a page of a swipeable detail pager. The
 * vehicle is chosen by the position in the page's arguments or, without arguments, by the list
 * screen's static chosen index. onCreate resolves the vehicle, builds an analytics suffix from its
 * identifiers and splits its photo list; onCreateView then fills the spec rows, prices, large
 * image, gallery, toolbar and bottom bar, and starts background tasks whose handles are kept so
 * onStop can cancel them. The favorites star reads and writes a FavoritesStore that each method
 * opens and closes around its own queries, and the listener classes call back into the
 * package-private helpers for dialing, messaging, image viewing and menu handling.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.db.FavoritesStore;
import com.eldevik.dealerapp.pro.data.InventoryRepository;
import com.eldevik.dealerapp.pro.data.xml.DepartmentManager;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.BottomNavigationViewBehavior;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ValueChecker;
import com.eldevik.dealerapp.pro.logic.image.ImageLoader;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.ContactInfo2;
import com.eldevik.dealerapp.pro.logic.models.Inventory;
import com.eldevik.dealerapp.pro.logic.models.OfferLogixDeal;
import com.eldevik.dealerapp.pro.ui.IdentityActivity;
import com.eldevik.dealerapp.pro.ui.MailActivity;

import java.util.ArrayList;

public final class InventoryDetailFragment extends Fragment {

    /**
     * Stores the pager position under the key "num"; onCreate reads it back as an index into
     * InventoryRepository's list, so num must be a valid index into that list when the page is
     * created.
     */
    public static Fragment newInstance(final int num) {

        Fragment f = new InventoryDetailFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }
    /**
     * Task handles are kept so onStop can cancel them. Each stays null until onCreateView starts
     * it, and the OfferLogix task starts only when the location config has a non-empty
     * offerLogixId.
     */
    private AsyncTask offerLogixTask;
    private AsyncTask largeImageTask;
    private ButtonsLoadTask buttonsTask;
    private MenuItem favoriteMenuItem;
    AsyncTask dataTask;
    /**
     * screenName is the analytics category for actions logged by logAction; analyticsSuffix is a
     * path-like string of the vehicle's identifiers, appended to every logged label.
     */
    String screenName, analyticsSuffix;
    Context context;
    Inventory vehicle;
    AppConfig config;
    View rootView;
    ImageView thumbnail;
    ImageView largeImage;
    ContactInfo2[] contactInfos;
    /**
     * The comma-split photos string; photos[0] feeds the large image and the shared text.
     */
    String[] photos;
    float density;
    FavoritesStore favoritesStore;
    ArrayList inventoryList;
    /**
     * Set by updateFavoriteIcon from a VIN lookup in the store, and read by the favorite menu item
     * to decide between adding and removing.
     */
    boolean isFavorite;
    OfferLogixDeal[] offerLogixDeals;
    RelativeLayout
            offerLogixLayout;
    TextView offerLogixText;
    /**
     * Vehicles waiting to be saved; after each save or removal it is replaced by the store's full
     * list.
     */
    ArrayList favorites = new ArrayList();

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to this page logs another screen view.
        Analytics.trackScreen(context, "Inventory Vehicle Detail");
        com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("Inventory Vehicle Detail");
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancel(true) interrupts the background work, and AsyncTask then calls onCancelled
        // instead of onPostExecute, so results are not delivered to a stopped page. The null
        // checks cover tasks that were never started.
        if (dataTask != null) {
            dataTask.cancel(true);
        }
        if (offerLogixTask != null) {
            offerLogixTask.cancel(true);
        }
        if (largeImageTask != null) {
            largeImageTask.cancel(true);
        }
        if (buttonsTask != null) {
            buttonsTask.cancel(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached for the later helpers, which all pass it to LocationManager2, DepartmentManager
        // and Analytics; it is the activity, so it is only meaningful while attached.
        context = getActivity();
        getActivity().getWindow().setBackgroundDrawable(null);
        isFavorite = false;

        if (isFavorite) {
            screenName = "inventory_favorite_detail";
        } else {
            screenName = "inventory_vehicle_detail";
        }

        int positionItem;

        // Pager pages pass num; a page built without arguments falls back to the index last tapped
        // in the list screen.
        if (getArguments() != null) {
            positionItem = getArguments().getInt("num");
        } else {
            positionItem = InventoryListViewActivity.chosenVehicle;
        }

        // Both paths index the repository's current list, which InventoryListViewCallback sets
        // just before opening the pager; an index past its end throws.
        inventoryList = InventoryRepository.getInventory();
        vehicle = (Inventory) inventoryList.get(positionItem);

        // Empty or null fields are skipped entirely. For example, stock "A12", no VIN, year "2015"
        // and no make or model gives "/stock_no=A12/year=2015".
        analyticsSuffix = "";
        if (vehicle.stockNumber != null && vehicle.stockNumber.length() > 0) {
            analyticsSuffix += "/stock_no=" + vehicle.stockNumber;
        }
        if (vehicle.vin != null && vehicle.vin.length() > 0) {
            analyticsSuffix += "/vin_no=" + vehicle.vin;
        }
        if (vehicle.year != null && vehicle.year.length() > 0) {
            analyticsSuffix += "/year=" + vehicle.year;
        }
        if (vehicle.make != null && vehicle.make.length() > 0) {
            analyticsSuffix += "/make=" + vehicle.make;
        }
        if (vehicle.model != null && vehicle.model.length() > 0) {
            analyticsSuffix += "/model=" + vehicle.model;
        }
        Analytics.trackEvent(context, "inventory_vehicle_detail", "item_viewed",
                "inventory_vehicle" + analyticsSuffix);

        // The pattern [,] is a plain comma split. An empty photos string yields a single empty
        // element, which onCreateView checks to show the placeholder instead of loading.
        photos = vehicle.photos.split("[,]");

        density = getActivity().getResources().getDisplayMetrics().density;

        // Created once per page but opened and closed inside each method that uses it.
        favoritesStore = new FavoritesStore(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The pager shows this page. Its toolbar menu is filled again, because the page whose toolbar
     * last became the support action bar had its menu cleared by the action bar.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // rootView is null until onCreateView has run, and the pager may call this earlier.
        // Clearing before inflating keeps the items from doubling each time the page is shown
        // again.
        if (menuVisible && rootView != null) {
            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.inventory_detail_menu);
            // Refetched because inflating creates new menu items, and updateFavoriteIcon sets the
            // star on whichever item this field holds.
            favoriteMenuItem = toolbar.getMenu().findItem(R.id.inventory_detail_menu_favorites);
            updateFavoriteIcon();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.pro_inventory_detail_view, container, false);

        // Started before the synchronous view setup below, so its background work overlaps with
        // filling the layout.
        buttonsTask = new ButtonsLoadTask(this);
        buttonsTask.execute();

        // The vehicle's own location, not the saved one; it drives VIN hiding, the OfferLogix
        // check and the dealer name in the share subject.
        config = LocationManager2.findLocationByCode(context, vehicle.locationCode);

        // Counts imageUrls entries, a separate list from photos; the singular label is used only
        // when the split gives exactly one entry.
        String[] images = vehicle.imageUrls.split("[,]");

        View rootView = this.rootView;

        TextView yearModelText = (TextView) rootView.findViewById(R.id.inventoryDetailYearModel);
        yearModelText.setText(vehicle.getTitle(LocationManager2.getSavedLocation(context).getTitleFormat()));

        TextView photoCountLabel = (TextView) rootView.findViewById(R.id.inventoryDetailNumberOfImages);
        if (images.length == 1) {
            photoCountLabel.setText(images.length + " " + getString(R.string.image_available));
        } else {
            photoCountLabel.setText(images.length + " " + getString(R.string.images_available));
        }

        TextView mileageText = (TextView) rootView.findViewById(R.id.inventoryDetailMileage);
        // A value must be longer than one character to count. Here a shorter mileage shows N/A,
        // while the spec rows below hide their whole container instead.
        if (vehicle.mileage != null && vehicle.mileage.length() > 1) {
            mileageText.setText(vehicle.mileage + " " + LocationManager2.getSavedLocation(context).mileageUnit);
        } else {
            mileageText.setText(R.string.n_a);
        }

        TextView retailPriceText = (TextView) rootView.findViewById(R.id.inventoryDetailRetailPrice);
        // Both prices must parse as floats; a null or non-numeric string throws here.
        float salePriceFloat = Float.parseFloat(vehicle.salePrice);
        float retailPriceFloat = Float.parseFloat(vehicle.retailPrice);
        // The struck-through retail price shows only when it is above a positive sale price and
        // the ValueChecker check is false. For example, retail 25000 and sale 23000 show both
        // prices, while sale 0 hides retail and shows call for price.
        if ((retailPriceFloat > salePriceFloat) && salePriceFloat > 0
                && !ValueChecker.containsIgnoreCase(context, "retail_price_strikethrough")) {
            retailPriceText.setText(vehicle.retailPriceText);
            retailPriceText.setPaintFlags(retailPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            retailPriceText.setVisibility(View.GONE);
        }

        TextView salePriceText = (TextView) rootView.findViewById(R.id.inventoryDetailSalePrice);
        if (salePriceFloat > 0) {
            salePriceText.setText(vehicle.salePriceText);
        } else {
            salePriceText.setText(R.string.call_for_price);
        }

        TextView extColor2Text = (TextView) rootView.findViewById(R.id.inventoryDetailExtColor);
        if (vehicle.exteriorColor != null && vehicle.exteriorColor.length() > 1) {
            extColor2Text.setText(vehicle.exteriorColor);
        } else {
            LinearLayout extColorContainer = (LinearLayout) rootView.findViewById(R.id.inventoryDetailExtColorContainer);
            extColorContainer.setVisibility(View.GONE);
        }

        TextView intColor2Text = (TextView) rootView.findViewById(R.id.inventoryDetailIntColor);
        if (vehicle.interiorColor != null && vehicle.interiorColor.length() > 1) {
            intColor2Text.setText(vehicle.interiorColor);
        } else {
            LinearLayout intColorContainer = (LinearLayout) rootView.findViewById(R.id.inventoryDetailIntColorContainer);
            intColorContainer.setVisibility(View.GONE);
        }

        TextView bodyText = (TextView) rootView.findViewById(R.id.inventoryDetailBody);
        if (vehicle.body != null && vehicle.body.length() > 1) {
            bodyText.setText(vehicle.body);
        } else {
            LinearLayout bodyContainer = (LinearLayout) rootView.findViewById(R.id.inventoryDetailBodyContainer);
            bodyContainer.setVisibility(View.GONE);
        }

        TextView trimText = (TextView) rootView.findViewById(R.id.inventoryDetailTrim);
        if (vehicle.trim != null && vehicle.trim.length() > 1) {
            trimText.setText(vehicle.trim);
        } else {
            LinearLayout trimContainer = (LinearLayout) rootView.findViewById(R.id.inventoryDetailTrimContainer);
            trimContainer.setVisibility(View.GONE);
        }

        TextView doorsText = (TextView) rootView.findViewById(R.id.inventoryDetailDoors);
        if (vehicle.doors != null && vehicle.doors.length() > 1) {
            doorsText.setText(vehicle.doors);
        } else {
            LinearLayout doorContainer = (LinearLayout) rootView.findViewById(R.id.inventoryDetailDoorsContainer);
            doorContainer.setVisibility(View.GONE);
        }

        TextView engineText = (TextView) rootView.findViewById(R.id.inventoryDetailEngine);
        if (vehicle.engine != null && vehicle.engine.length() > 1) {
            engineText.setText(vehicle.engine);
        } else {
            LinearLayout engineContainer = (LinearLayout) rootView.findViewById(R.id.inventoryDetailEngineContainer);
            engineContainer.setVisibility(View.GONE);
        }

        TextView tranText = (TextView) rootView.findViewById(R.id.inventoryDetailTrans);
        if (vehicle.transmission != null && vehicle.transmission.length() > 1) {
            tranText.setText(vehicle.transmission);
        } else {
            LinearLayout transContainer = (LinearLayout) rootView.findViewById(R.id.inventoryDetailTransContainer);
            transContainer.setVisibility(View.GONE);
        }

        TextView stockText = (TextView) rootView.findViewById(R.id.inventoryDetailStock);
        if (vehicle.stockNumber != null && vehicle.stockNumber.length() > 1) {
            stockText.setText(vehicle.stockNumber);
        } else {
            LinearLayout stockContainer = (LinearLayout) rootView.findViewById(R.id.inventoryDetailStockContainer);
            stockContainer.setVisibility(View.GONE);
        }

        TextView vinText = (TextView) rootView.findViewById(R.id.inventoryDetailVin);
        if (vehicle.vin != null && vehicle.vin.length() > 1) {
            vinText.setText(vehicle.vin);
        } else {
            vinText.setText(R.string.n_a);
        }

        // Hides the VIN row for vehicles whose type matches hideVinType ignoring case, or for
        // every vehicle when it is "all".
        String hideVinType = config.hideVinType;
        if (hideVinType != null
                && (hideVinType.equalsIgnoreCase(vehicle.type) || hideVinType.equalsIgnoreCase("all"))) {
            LinearLayout vinContainer = (LinearLayout) rootView.findViewById(R.id.inventoryDetailVinLayout);
            vinContainer.setVisibility(View.GONE);
        }

        largeImage = (ImageView) rootView.findViewById(R.id.inventoryDetailLargeImage);
        largeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ProgressBar largeImageProgressBar = (ProgressBar) rootView.findViewById(R.id.inventoryDetailLargeImageProgressBar);

        // The cast requires the host to be InventoryFragmentStatePager, whose ImageLoader is
        // shared by all its pages.
        ImageLoader imageLoader = ((InventoryFragmentStatePager) getActivity()).getImageLoader();
        // With no photo, the placeholder is fitted rather than cropped and no progress task runs,
        // so largeImageTask stays null.
        if (photos[0].length() != 0) {
            imageLoader.load(photos[0], largeImage);
            largeImageTask = new LargeImageLoadTask(this, largeImageProgressBar);
            largeImageTask.execute();
        } else {
            largeImage.setImageResource(R.drawable.inventory_detail_no_image_placeholder);
            largeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        largeImage.setOnClickListener(new LargeImageClickListener(this));

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Get a reference to the Gallery, so we can manipulate it.
        Gallery gallery = (Gallery) this.rootView.findViewById(R.id.inventoryDetailGallery);

        // get params and set the new values
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
        // The left margin is minus two thirds of the screen width. For example, on a 1080 px wide
        // screen 1080 / 1.5 = 720.0, giving a -720 px margin that pulls the gallery left of its
        // slot.
        mlp.setMargins((int) (-(metrics.widthPixels / 1.5)), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);

        gallery.setAdapter(new GalleryAdapter(this, vehicle));

        gallery.setOnItemClickListener(new GalleryItemClickListener(this));

        Button thumbnailButton = (Button) this.rootView.findViewById(R.id.inventoryDetailThumbnailBtn);
        thumbnailButton.setOnClickListener(new ThumbnailClickListener(this));

        offerLogixLayout = (RelativeLayout) this.rootView.findViewById(R.id.inventoryDetailOfferLogixLayout);
        offerLogixText = (TextView) this.rootView.findViewById(R.id.inventoryDetailOfferLogixText);

        BottomNavigationView navigation = (BottomNavigationView) rootView.findViewById(R.id.NavigationBar);
        BottomNavigationHelper.styleBottomNavigation(context, navigation);

        // The layout must place the bottom bar directly in a CoordinatorLayout for this cast; the
        // new behavior is attached through these params.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) navigation.getLayoutParams();
        BottomNavigationViewBehavior behavior = new BottomNavigationViewBehavior();
        layoutParams.setBehavior(behavior);

        // Without a non-empty id nothing is started and the offer area keeps its layout
        // visibility. With one, the area starts hidden and the task is the only code here that can
        // show it again.
        if (config.offerLogixId != null) {
            if (config.offerLogixId.length() > 0) {
                offerLogixLayout.setVisibility(View.GONE);

                offerLogixTask = new OfferLogixTask(this);
                offerLogixTask.execute();
                offerLogixLayout.setOnClickListener(new OfferLogixClickListener(this));
            }
        }

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // Fills the toolbar menu for the first display; setMenuVisibility refills it when a page
        // becomes visible later.
        toolbar.inflateMenu(R.menu.inventory_detail_menu);

        favoriteMenuItem = toolbar.getMenu().findItem(R.id.inventory_detail_menu_favorites);
        updateFavoriteIcon();
        // After setSupportActionBar, the activity's action bar is this page's toolbar, replacing
        // whichever page's toolbar held that role before.
        toolbar.setTitle("Showroom");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Navigation and menu clicks are set on the toolbar itself and routed back into this
        // fragment through the listener objects.
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
        toolbar.setOnMenuItemClickListener(new ToolbarMenuItemListener(this));

        return rootView;
    }

    /**
     * Each pending vehicle's stored row is deleted first, then the vehicle is inserted under
     * "favorites" only when the store has no row with this page's VIN. Afterwards favorites
     * becomes the store's full list, so pending entries are not written again on the next save.
     */
    final void saveFavorites() {
        favoritesStore.open();

        for (int idx = 0; favorites.size() > idx; idx++) {
            favoritesStore.delete((Inventory) favorites.get(idx));
            ArrayList tmpFavArray = favoritesStore.findByVin(vehicle.vin);
            if (tmpFavArray.size() == 0) {
                favoritesStore.insert((Inventory) favorites.get(idx), "favorites");
            }
        }
        favorites = favoritesStore.getAll();
        favoritesStore.close();
    }

    /**
     * Both image views must be set before this call; afterwards both fields are null. Any pending
     * load is cancelled before the drawable is dropped.
     */
    public final void releaseImages() {
        ImageLoader.cancel(thumbnail);
        thumbnail.setImageDrawable(null);
        thumbnail = null;
        ImageLoader.cancel(largeImage);
        largeImage.setImageDrawable(null);
        largeImage = null;
    }

    /**
     * True only when the saved location's historyUrl splits into at least two comma entries. For
     * example, "a,b" gives true, while "a," gives false, because split drops trailing empty
     * strings.
     */
    final boolean hasHistory() {
        boolean has = false;
        if (LocationManager2.getSavedLocation(context).historyUrl != null
                && !LocationManager2.getSavedLocation(context).historyUrl.equalsIgnoreCase("")) {
            String historyUrl = LocationManager2.getSavedLocation(context).historyUrl;
            Log.d("TEST", "HistoryUrl: " + historyUrl);
            String[] historyArray = historyUrl.split(",");
            if (historyArray.length > 1) {
                has = true;
            }
        }
        return has;
    }

    /**
     * Callers must check hasHistory first; with fewer than two entries the index 1 is out of
     * bounds and this throws.
     */
    final String getSecondHistoryUrl() {
        String[] historyArray = LocationManager2.getSavedLocation(
                context).historyUrl.split(",");
        return historyArray[1];
    }

    /**
     * Queries the store by VIN on each call instead of trusting isFavorite, then sets the star;
     * favoriteMenuItem must already hold the item from the inflated toolbar menu.
     */
    final void updateFavoriteIcon() {
        favoritesStore.open();
        isFavorite = favoritesStore.findByVin(vehicle.vin).size() > 0;
        favoritesStore.close();

        if (isFavorite) {
            favoriteMenuItem.setIcon(R.drawable.ic_action_important);
        } else {
            favoriteMenuItem.setIcon(R.drawable.ic_action_not_important);
        }
    }

    /**
     * Uses the vehicle's own location, whose id must parse as an int. New vehicles take "sales";
     * used ones take "used_sales", then "sales". Any other type, or a missing department, returns
     * the empty string.
     */
    final String getDeptId() {
        String deptId = "";
        String savedLocationCode = LocationManager2.findLocationByCode(context, vehicle.locationCode).id;
        int savedLocationId = Integer.parseInt(savedLocationCode);
        int locationIndex = LocationManager2.indexOfLocationId(context, savedLocationId);

        if (vehicle.type.equalsIgnoreCase("new")) {
            if (DepartmentManager.hasDepartment(context, "sales", locationIndex)) {
                deptId = DepartmentManager.getDepartmentId(context, "sales", locationIndex);
            }
        } else if (vehicle.type.equalsIgnoreCase("used")) {
            if (DepartmentManager.hasDepartment(context, "used_sales", locationIndex)) {
                deptId = DepartmentManager.getDepartmentId(context, "used_sales", locationIndex);
            } else if (DepartmentManager.hasDepartment(context, "sales", locationIndex)) {
                deptId = DepartmentManager.getDepartmentId(context, "sales", locationIndex);
            }
        }
        return deptId;
    }

    /**
     * getDeptId never returns null, so this is true exactly when no department applies. It is
     * resolved up to twice per call.
     */
    final boolean isMainDept() {
        boolean isMainDept = false;
        if (getDeptId() == null || getDeptId().equals("")) {
            isMainDept = true;
        }
        return isMainDept;
    }

    /**
     * Does nothing when imageUrls is empty. Otherwise it passes the raw comma photo string, the
     * list screen's static chosen index and the tapped image index.
     */
    void openImageViewer(int index) {
        if (!vehicle.imageUrls.equalsIgnoreCase("")) {
            Intent intent = new Intent(getActivity(), InventoryImageActivity.class);
            intent.putExtra("photos", vehicle.photos);
            intent.putExtra("makeModel", vehicle.make + " " + vehicle.model);
            intent.putExtra("nChosenVehicle", InventoryListViewActivity.chosenVehicle);
            intent.putExtra("nChosenImage", index);
            startActivity(intent);
        }
    }

    /**
     * Builds one button per contactInfos entry, so contactInfos must be set first; an empty array
     * adds nothing. The icon resource is named from each entry's email field and the label comes
     * from its phone field, or from the second history URL for "carfax" entries when hasHistory is
     * true. Each button's view id is set to its index.
     */
    void addDetailButtons(View view) {
        LinearLayout buttonsLayout = (LinearLayout) view.findViewById(R.id.inventoryDetailButtonsLayout);
        LinearLayout rowLayout = new LinearLayout(getActivity());
        for (int idx = 0; contactInfos.length > idx; idx++) {
            LinearLayout buttonLayout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            buttonLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView icon = new ImageView(getActivity());
            icon.setImageResource(HomeBackgrounds.getSocialIconResource("inventory_detail_button_"
                    + contactInfos[idx].getEmail()));
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setLayoutParams(iconParams);
            buttonLayout.addView(icon);

            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView label = new TextView(getActivity());
            label.setText(contactInfos[idx].getPhone());
            if (contactInfos[idx].getEmail().equalsIgnoreCase("carfax") && hasHistory()) {
                label.setText(getSecondHistoryUrl());
            } else {
                label.setText(contactInfos[idx].getPhone());
            }
            label.setTextColor(getResources().getColor(R.color.black));
            label.setGravity(Gravity.CENTER);
            buttonLayout.addView(label, labelParams);
            buttonLayout.setOnClickListener(new DetailButtonClickListener(this, buttonLayout));
            buttonLayout.setId(idx);

            // buttons are laid out three per row
            if (idx % 3 == 0) {
                // A new row starts at indices 0, 3, 6 and so on. Its weight sum of 3 gives each
                // weight-1 button a third of the row width.
                rowLayout = new LinearLayout(getActivity());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.setMargins(0, BitmapLoader.dpToPx(4, context), 0, BitmapLoader.dpToPx(4, context));
                rowLayout.setWeightSum(3.0f);
                rowLayout.setLayoutParams(rowParams);
            }
            rowLayout.addView(buttonLayout, buttonParams);
            // A row is attached when it is full or at the last entry. For example, 5 entries give
            // rows [0,1,2] and [3,4], and the second row leaves its last third empty.
            if ((idx + 1) % 3 == 0 || idx == contactInfos.length - 1) {
                buttonsLayout.addView(rowLayout);
            }
        }
    }

    /**
     * Sets the container height from the drawable's intrinsic size through
     * BitmapLoader.scaleHeight. largeImage must already hold a drawable, or getDrawable returns
     * null and this throws.
     */
    void resizeLargeImageContainer() {
        RelativeLayout imageContainer = (RelativeLayout) rootView.findViewById(R.id.inventoryDetailLargeImageContainer);
        int intrinsicHeight = largeImage.getDrawable().getIntrinsicHeight();
        int intrinsicWidth = largeImage.getDrawable().getIntrinsicWidth();
        imageContainer.getLayoutParams().height = BitmapLoader.scaleHeight(intrinsicHeight, intrinsicWidth, context);
    }

    void openMessageScreen(String typeOfMessage) {
        // without a stored identity the user is asked for it first
        if (getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("firstName", "")
                .equalsIgnoreCase("")) {
            // Both branches send the same extras with request code 0; only the target screen
            // differs.
            Intent intent = new Intent(getActivity(), IdentityActivity.class);
            intent.putExtra("typeOfMessage", typeOfMessage);
            intent.putExtra("deptId", getDeptId());
            intent.putExtra("isMainDept", isMainDept());
            intent.putExtra("nChosenVehicle", vehicle);
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(getActivity(), MailActivity.class);
            intent.putExtra("typeOfMessage", typeOfMessage);
            intent.putExtra("deptId", getDeptId());
            intent.putExtra("isMainDept", isMainDept());
            intent.putExtra("nChosenVehicle", vehicle);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Starts from the location's general number, then overrides it with a department phone by the
     * same new/used rules as getDeptId. The confirmation dialog receives the analytics label
     * phone_number_dialed plus the suffix.
     */
    void dialDealer() {
        logAction("dial_phone_number");
        FragmentActivity activity = getActivity();
        int savedLocationId = Integer.parseInt(LocationManager2.findLocationByCode(context, vehicle.locationCode).id);
        int locationIndex = LocationManager2.indexOfLocationId(context, savedLocationId);
        String phoneNumber = LocationManager2.findLocationByCode(context, vehicle.locationCode).phoneNumber;
        if (vehicle.type.equalsIgnoreCase("new")) {
            if (DepartmentManager.hasDepartment(context, "sales", locationIndex)) {
                phoneNumber = DepartmentManager.getDepartment(context, "sales", locationIndex).phone;
            }
        } else if (vehicle.type.equalsIgnoreCase("used")) {
            if (DepartmentManager.hasDepartment(context, "used_sales", locationIndex)) {
                phoneNumber = DepartmentManager.getDepartment(context, "used_sales", locationIndex).phone;
            } else if (DepartmentManager.hasDepartment(context, "sales", locationIndex)) {
                phoneNumber = DepartmentManager.getDepartment(context, "sales", locationIndex).phone;
            }
        }
        DialogHelper.showCallConfirmation(activity, phoneNumber, screenName, "action_result",
                "phone_number_dialed" + analyticsSuffix);
    }

    /**
     * Takes the first comma entry of the saved location's historyUrl and replaces every "<VIN>" in
     * it with this vehicle's VIN. For example, the template "x?v=<VIN>" and VIN "ABC" give
     * "x?v=ABC".
     */
    String getHistoryUrl() {
        return LocationManager2.getSavedLocation(context).historyUrl.split(",")[0].replace("<VIN>", vehicle.vin);
    }

    void logAction(String action) {
        // Every action shares the "item_viewed" action name; the label is the action plus
        // analyticsSuffix, e.g. "share/stock_no=A12".
        Analytics.trackEvent(context, screenName, "item_viewed", action + analyticsSuffix);
    }

    /**
     * Share sends the first photo URL as text with type text/plain. Favorite toggles on isFavorite,
     * which updateFavoriteIcon refreshes after each change. Unhandled items go to the superclass.
     */
    boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.inventory_detail_menu_share:
                logAction("share");
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        photos[0]);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Found this vehicle for you at " + config.dealerName + "!");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                return true;
            case R.id.inventory_detail_menu_favorites:
                // Adding goes through the pending list and saveFavorites. Removing deletes
                // directly, reloads the list, then drops this vehicle from it by equals; both
                // paths then refresh the star from the store.
                if (!isFavorite) {
                    favorites.add(vehicle);
                    saveFavorites();
                    updateFavoriteIcon();
                    logAction("favorite");
                } else {
                    favoritesStore.open();
                    favoritesStore.delete(vehicle);
                    favorites = favoritesStore.getAll();
                    favoritesStore.close();
                    favorites.remove(vehicle);
                    updateFavoriteIcon();
                    logAction("unfavorite");
                }
                return true;
            case android.R.id.home:
                // Up closes the whole pager activity rather than stepping to another page.
                getActivity().finish();
                return true;
            default:
                break;
        }
        // Fragment's default returns false, so unhandled items report as not consumed.
        return super.onOptionsItemSelected(item);
    }

}
