package com.eldevik.dealerapp.pro.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;

import java.util.ArrayList;
import java.util.List;

/** The home screen's own controls as a user works them: bottom-bar items and side-menu rows. */
public final class HomeScreens {
    private HomeScreens() {
    }

    /** Launcher to home (the first location), with the screens it started (the welcome) left behind. */
    public static ActionBarTabs home() throws Exception {
        ActionBarTabs home = (ActionBarTabs) new LauncherRun(System.out).toHome();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the first run's welcome screen
        }
        return home;
    }

    /** Taps the bottom-bar item with that title. */
    public static void tapBottomBar(ActionBarTabs tabs, String title) {
        ViewGroup items = (ViewGroup) ((BottomNavigationView) tabs.findViewById(R.id.NavigationBar)).getChildAt(0);
        find(items, title).performClick();
        ToolScreens.idle();
    }

    /** Touches the side-menu row showing that title (a tap: down, then up). */
    public static void tapMenuRow(ActionBarTabs tabs, String title) throws InterruptedException {
        ToolScreens.waitFor(() -> tabs.findViewById(R.id.menu_activity_list) != null);
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.menu_activity_list);
        int position = 0;
        while (!LauncherRun.texts(bound(list, position)).contains(title)) {
            position++;
        }
        list.scrollToPosition(position);
        ToolScreens.idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ToolScreens.idle();
    }

    /** The texts of the side menu's rows, open groups' rows included. */
    public static List<String> menuRows(ActionBarTabs tabs) {
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.menu_activity_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.addAll(LauncherRun.texts(bound(list, i)));
        }
        return rows;
    }

    /** The row the adapter makes for that position (an error past the last row). */
    private static View bound(RecyclerView list, int position) {
        if (position >= list.getAdapter().getItemCount()) {
            throw new AssertionError("no such row in the menu");
        }
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static View find(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (LauncherRun.texts(group.getChildAt(i)).contains(title)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not among " + LauncherRun.texts(group));
    }
}
