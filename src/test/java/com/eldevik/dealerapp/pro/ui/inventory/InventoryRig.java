package com.eldevik.dealerapp.pro.ui.inventory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dealerserver.DealerServer;

/**
 * The dealer-server stand-in with the app holding its dealer config and main data (as the start
 * downloads them) and a chosen location; screens are opened from the intents the app builds.
 */
public final class InventoryRig {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    public static DealerServer start(int locationId) throws Exception {
        DealerServer server = LauncherRun.startServer();
        LauncherRun.returningUser(locationId);
        return server;
    }

    /** The INVENTORY tile tapped on a screen outside the tabs: the tabs open on the inventory tab. */
    public static InventoryFragment openInventoryTab() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActionDispatcher.createClickListener(caller, TileType.INVENTORY, "", "home_screen").onClick(null);
        ActionBarTabs tabs = InventoryRig.<ActionBarTabs>open(shadowOf(caller).getNextStartedActivity());
        InventoryFragment[] tab = new InventoryFragment[1];
        waitFor(() -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof InventoryFragment && f.getView() != null) {
                    tab[0] = (InventoryFragment) f;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** A finger tap on the row at that position of a list. */
    public static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The list of a button of the inventory tab, loaded; its rows tapped open the detail pager. */
    public static InventoryListViewActivity openList(int buttonId) throws Exception {
        InventoryFragment tab = openInventoryTab();
        tab.getView().findViewById(buttonId).performClick();
        InventoryListViewActivity list = open(next(tab.getActivity(), InventoryListViewActivity.class));
        waitFor(() -> list.vehicles.size() > 0 && list.inventoryListView.getChildCount() > 0);
        return list;
    }

    /** The detail page the pager shows. */
    public static InventoryDetailFragment shownPage(InventoryFragmentStatePager pager) throws InterruptedException {
        InventoryDetailFragment[] page = new InventoryDetailFragment[1];
        waitFor(() -> {
            for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
                if (f instanceof InventoryDetailFragment && f.getView() != null && f.isMenuVisible()
                        && f.getArguments().getInt("num") == pager.inventoryPager.getCurrentItem()) {
                    page[0] = (InventoryDetailFragment) f;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** Runs the main looper while background tasks work, until done (at most 20 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 20_000);
    }

    private static void waitFor(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the background tasks are done. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle(), 45_000);
    }

    /** The next screen of that class the activity starts (the tabs' first-run welcome is passed by). */
    public static Intent next(Activity activity, Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return InventoryRig.<T>openController(intent).get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> openController(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(screen);
        return screen;
    }

    /** Closes one screen the test opened, as Back does. */
    public static void close(Activity screen) {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (OPENED.get(i).get() == screen) {
                OPENED.remove(i).pause().stop().destroy();
            }
        }
    }

    /** Closes the screens the test opened (their tasks are cancelled), then the server. */
    public static void stop(DealerServer server) {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
        server.stop();
    }
}
