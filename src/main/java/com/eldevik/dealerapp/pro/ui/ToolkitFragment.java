/*
 * Shows the toolkit grid built from the saved location's toolkit items, falling back to default
 * names when there are none, and sets a blended background whose upper part is faded out. A layout
 * listener on the grid is handed this fragment, and updateBackground uses the grid's height, its
 * row count and the background view's measured height. Destroying the fragment starts
 * CleanCacheTask.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.adapters.ToolkitGridAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.ImageBlender;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.ToolkitItem;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;

public final class ToolkitFragment extends Fragment {

    AppConfig dashboardConfig;
    RelativeLayout headerLayout;
    RelativeLayout rssProgressLayout;
    TextView loadingText;
    TextView noFeedsText;
    ImageView headerImage;
    ImageView bgImage;
    Context context;
    GridView toolkitGrid;
    ToolkitGridAdapter toolkitAdapter;
    View fragmentView;
    /**
     * Grid height in the same units as bgImage's measured height; updateBackground reads it, so it
     * must be set before that method runs.
     */
    int gridHeight;

    /**
     * Draws the foreground into a new bitmap, erases its top with a vertical gradient, then blends
     * it over the background (or default) and shows the result in bgImage.
     */
    static void updateBackground(ToolkitFragment fragment) {
        Bitmap background = HomeBackgrounds.loadBackgroundOrDefault(fragment.getActivity());
        Bitmap foreground = HomeBackgrounds.loadBackground(fragment.context);
        int measuredHeight = fragment.bgImage.getMeasuredHeight();
        // The grid's items (the defaults when the config has none), rounded up to whole rows. For
        // example, 7 items in 3 columns give 3 rows.
        int rows = (fragment.toolkitAdapter.getCount() + fragment.toolkitGrid.getNumColumns() - 1) / fragment.toolkitGrid.getNumColumns();
        // gridHeight less half a row's height; with gridHeight 600 and 3 rows this is 600 - 600/6
        // = 500.
        int gridOffset = fragment.gridHeight - fragment.gridHeight / (rows * 2);
        int width = foreground.getWidth();
        int height = foreground.getHeight();
        Bitmap faded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(faded);
        canvas.drawBitmap(foreground, 0.0F, 0.0F, null);
        // The fraction of the height above gridOffset; with a measured height of 1000 and
        // gridOffset 500 it is 0.5.
        float fadeEnd = 1.0F - (float) gridOffset / measuredHeight;
        int[] colors = {Color.BLACK, Color.BLACK, Color.TRANSPARENT, Color.TRANSPARENT};
        // With fadeEnd 0.5 the stops are 0, 0.3, 0.5 and 1: the top 30% is fully erased, 30% to
        // 50% fades in, and everything below 50% is kept. These fractions apply to the bitmap's
        // height, though fadeEnd came from the view's height.
        float[] positions = {0.0F, fadeEnd - 0.4F * fadeEnd, fadeEnd, 1.0F};
        LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 0.0F, height, colors, positions, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(gradient);
        paint.setColor(Color.BLACK);
        // DST_OUT erases the image where the gradient is opaque, leaving only its lower part
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawRect(0.0F, 0.0F, width, height, paint);
        // The foreground is recycled once copied into faded and must not be used after this line.
        foreground.recycle();
        Bitmap blended = ImageBlender.blend(fragment.context, background, faded);
        fragment.bgImage.setImageBitmap(blended);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if (container == null) {
            return null;
        }
        fragmentView = inflater.inflate(R.layout.pro_toolkit_fragment, container, false);
        return fragmentView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        dashboardConfig = LocationManager2.getSavedLocation(context);
        // The background view is looked up in this fragment's own view; the other views are looked
        // up in the activity.
        bgImage = (ImageView) getView().findViewById(R.id.dashBoardBgLayout);
        headerLayout = (RelativeLayout) getActivity().findViewById(R.id.dashBoardTitleHeader);
        rssProgressLayout = (RelativeLayout) getActivity().findViewById(R.id.dashBoardRssProgressBarLayout);
        loadingText = (TextView) getActivity().findViewById(R.id.dashBoardRssLoadingTextView);
        noFeedsText = (TextView) getActivity().findViewById(R.id.dashBoardRssNoFeeds);
        headerImage = (ImageView) getActivity().findViewById(R.id.dashBoardCustomHeaderImageView);
        toolkitGrid = (GridView) getActivity().findViewById(R.id.toolKitGridView);
        ToolkitItem[] toolkitItems;
        toolkitItems = dashboardConfig.toolkitItems;
        // An empty config list is replaced by items that carry only a name from the
        // default_toolkit_items array.
        if (toolkitItems.length ==0) {
            String[] iconNames = getResources().getStringArray(R.array.default_toolkit_items);
            toolkitItems = new ToolkitItem[iconNames.length];
            for (int i = 0; i < iconNames.length; i++) {
                toolkitItems[i] = new ToolkitItem();
                toolkitItems[i].setName(iconNames[i]);
            }
        }
        toolkitAdapter = new ToolkitGridAdapter(context, toolkitItems);
        toolkitGrid.setAdapter(toolkitAdapter);
        ViewTreeObserver vto = toolkitGrid.getViewTreeObserver();
        // The listener is called on each global layout of the grid and receives this fragment.
        vto.addOnGlobalLayoutListener(new LayoutHeightListener(this));
    }

    @Override
    public final void onStart(){
        super.onStart();
        Analytics.trackScreen(context, "Toolkit");
        AppEventsLogger.newLogger(context).logEvent("Toolkit");
    }

    @Override
    public final void onStop(){
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy(){
        try{
            // Any exception from creating or starting CleanCacheTask is printed and ignored, so
            // super.onDestroy still runs.
            new CleanCacheTask(this).execute();
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Deletes children depth-first because File.delete fails on a non-empty directory, and stops
     * at the first failure, returning false with the rest left in place. A null argument returns
     * false; a plain file is deleted directly.
     */
    static boolean deleteRecursively(File directory) {
        if (directory != null && directory.isDirectory()) {
            for (String filename : directory.list()) {
                if (!deleteRecursively(new File(directory, filename))) {
                    return false;
                }
            }
        }
        return directory != null && directory.delete();
    }
}
