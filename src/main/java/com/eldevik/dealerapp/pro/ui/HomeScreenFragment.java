/*
 * Builds the home screen as a grid of 2 columns by 5 rows filled with tiles parsed from
 * configuration. onActivityCreated loads the tiles and the background and registers
 * HomeScreenLayoutListener, which waits for the grid to be measured, sets cellWidth and
 * cellHeight, and calls layoutGrid. layoutGrid therefore needs those cell sizes set first; until
 * then they are zero. It places tiles in list order, each at the first free cell scanning rows
 * from the top and columns from the left.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.data.xml.HomeScreenParser;
import com.eldevik.dealerapp.pro.data.xml.NavBarLoader;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.models.HomeScreenTile;

import java.lang.reflect.Array;
import java.util.List;

public final class HomeScreenFragment extends Fragment {
    public List models;
    public GridLayout gridLayout;
    /**
     * Pixel size of one grid cell, written by HomeScreenLayoutListener from the grid's measured
     * size.
     */
    int cellWidth;
    int cellHeight;
    View rootView;
    private final int rows = 5;
    private final int columns = 2;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (viewGroup == null) {
            return null;
        }
        this.rootView = layoutInflater.inflate(R.layout.home_screen_fragment, viewGroup, false);
        return this.rootView;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Tiles are parsed again every time the activity is created, replacing any previous list.
        this.models = HomeScreenParser.parseHomeScreens(getContext());
        this.gridLayout = (GridLayout) getView().findViewById(R.id.homeScreenFragmentGridLayout);
        ((ImageView) getActivity().findViewById(R.id.homeScreenFragmentBgLayout)).setImageBitmap(HomeBackgrounds.loadBackgroundOrDefault(getActivity()));
        // When the nav bar is reported as not visible, the grid keeps 56dp free at its bottom.
        if (!NavBarLoader.isNavBarVisible(getContext())) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, BitmapLoader.dpToPx(56, getContext()));
            this.gridLayout.setLayoutParams(layoutParams);
        }
        // Placement waits for a layout pass because the grid's measured size is zero before it.
        this.gridLayout.getViewTreeObserver().addOnGlobalLayoutListener(new HomeScreenLayoutListener(this));
    }

    final void layoutGrid() {
        // occupied[column][row] for a grid of 2 columns and 5 rows
        boolean[][] occupied = (boolean[][]) Array.newInstance(Boolean.TYPE, new int[]{2, 5});
        Point point = new Point(0, 0);
        int index = 0;
        while (index < this.models.size()) {
            int spanX = ((HomeScreenTile) this.models.get(index)).getSize().x;
            int spanY = ((HomeScreenTile) this.models.get(index)).getSize().y;
            RelativeLayout buildView = ((HomeScreenTile) this.models.get(index)).buildView(getActivity());
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // A tile's size is its span times the cell size, e.g. a 2x1 tile with 540x320 cells
            // gets 1080x320 pixels.
            layoutParams.width = this.cellWidth * spanX;
            layoutParams.height = this.cellHeight * spanY;
            layoutParams.columnSpec = GridLayout.spec(point.x, spanX);
            layoutParams.rowSpec = GridLayout.spec(point.y, spanY);
            buildView.setLayoutParams(layoutParams);
            // The last tile needs no next position, so marking and searching are skipped for it.
            if (index < this.models.size() - 1) {
                for (int dy = 0; dy < spanY; dy++) {
                    for (int dx = 0; dx < spanX; dx++) {
                        // Every cell the tile covers is marked; a span that runs past 2 columns or
                        // 5 rows from its start cell throws ArrayIndexOutOfBoundsException.
                        occupied[point.x + dx][point.y + dy] = true;
                    }
                }
                // find the first free cell, scanning rows from the top
                int row = 0;
                boolean found = false;
                int column;
                while (true) {
                    // If all 10 cells are taken, the next start falls back to column 0, row 0.
                    if (row >= 5) {
                        column = 0;
                        break;
                    }
                    for (column = 0; column < 2; column++) {
                        if (!occupied[column][row]) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                    row++;
                }
                point.x = column;
                point.y = row;
            }
            if (buildView.getParent() != null) {
                ((GridLayout) buildView.getParent()).removeView(buildView);
            }
            RelativeLayout tileView = ((HomeScreenTile) this.models.get(index)).buildView(getActivity());
            this.gridLayout.addView(tileView);
            index++;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("GET_URL", "HomeScreenFrag - " + requestCode);
        // Only request code 1 with RESULT_OK runs the placement again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            layoutGrid();
        }
    }
}
