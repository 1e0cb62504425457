package com.eldevik.dealerapp.pro.ui.inventory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.estimote.sdk.service.BeaconService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import dealerserver.DealerServer;

/**
 * The dealer-server stand-in with the app holding its dealer config and main data (as the start
 * downloads them) and a chosen location; screens are opened from the intents the app builds.
 */
final class InventoryRig {
    static DealerServer start(int locationId) throws Exception {
        DealerServer server = null;
        for (long deadline = System.currentTimeMillis() + 180_000; server == null; Thread.sleep(500)) {
            try {
                server = DealerServer.start(8089);
            } catch (BindException e) {
                // another test run on this machine holds the port for a while
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
            }
        }
        Application APP = RuntimeEnvironment.getApplication();
        shadowOf(APP).setComponentNameAndServiceForBindService(new ComponentName(APP, BeaconService.class),
                Robolectric.setupService(BeaconService.class).onBind(null));
        BitmapLoader.downloadXml(APP.getString(R.string.appcenter) + APP.getString(R.string.api_path)
                + "api_key=" + APP.getString(R.string.api_key) + "&app_type=" + APP.getString(R.string.liteOrPro)
                + "&bundle_id=" + APP.getString(R.string.bundle_id) + "&testing=" + APP.getString(R.string.testing)
                + "&version=" + APP.getString(R.string.version), APP);
        BitmapLoader.downloadToFile("MainData.json", ApiUrls.getAppUrl(APP), APP);
        LocationManager2.clearCache();
        LocationManager2.saveLocation(APP, locationId);
        return server;
    }

    /** The INVENTORY tile tapped on a screen outside the tabs: the tabs open on the inventory tab. */
    static InventoryFragment openInventoryTab() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActionDispatcher.createClickListener(caller, TileType.INVENTORY, "", "home_screen").onClick(null);
        ActionBarTabs tabs = open(shadowOf(caller).getNextStartedActivity());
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

    /** Runs the main looper while background tasks work, until done (at most 20 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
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

    /** The next screen the activity starts. */
    static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
