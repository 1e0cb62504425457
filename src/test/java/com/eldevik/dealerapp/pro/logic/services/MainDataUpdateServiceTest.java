/*
 * Checks the refresh of MainData.json that the home screen starts through MainDataUpdateService. A
 * download happens only when the dealer server's LastModified changes, and while offline the
 * service retries every five seconds. Each test takes the service intent the home screen started
 * and runs it with handleIntent. Because the file is written in the background, tests poll the
 * saved file and call waitQuiet before building the next home screen. The server is started before
 * and stopped after each test.
 */
package com.eldevik.dealerapp.pro.logic.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.eldevik.dealerapp.pro.ui.ToolScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import dealerserver.DealerServer;

/** The main-data refresh the home screen starts, against the dealer's LastModified. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class MainDataUpdateServiceTest {
    /**
     * editData swaps OLD for NEW in the served app.json, so whether the saved MainData.json
     * contains OLD or NEW shows whether a download happened.
     */
    private static final String OLD = "Veloran News";
    private static final String NEW = "Veloran Headlines";

    private final Application app = RuntimeEnvironment.getApplication();
    private DealerServer server;

    @Before
    public void startServer() throws Exception {
        server = DealerServer.start(8089);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aChangedMainDataIsDownloaded_homeShowsTheNewTilesOnItsNextLoad() throws Exception {
        // The intent is taken from what the launched home screen actually started, so the service
        // runs with the home screen's own extras.
        Intent started = serviceStartedBy(new LauncherRun(System.out).toHome());
        server.editData("app.json", OLD, NEW);
        // LastModified is set an hour (3,600,000 ms) ahead of now, so it differs from the value
        // the app last saw.
        server.setMainDataModified(System.currentTimeMillis() + 3_600_000);

        Robolectric.buildIntentService(MainDataUpdateService.class, started).handleIntent();
        ToolScreens.waitFor(() -> mainData().contains(NEW));
        // Nothing may still be writing when the next home screen reads the file.
        waitQuiet();

        // A newly built home screen loads the saved file, so its tiles show the renamed one.
        List<String> tiles = tilesOf(nextHome());
        assertTrue(tiles.toString(), tiles.contains("Veloran Headlines"));
        assertFalse(tiles.contains("Veloran News"));
    }

    @Test
    public void anEditWithTheSameLastModifiedIsNotDownloaded() throws Exception {
        Intent started = serviceStartedBy(new LauncherRun(System.out).toHome());
        Robolectric.buildIntentService(MainDataUpdateService.class, started).handleIntent();
        waitQuiet();
        // Only the content changes here; LastModified stays as the first run saw it.
        server.editData("app.json", OLD, NEW);

        Intent again = serviceStartedBy(nextHome());
        Robolectric.buildIntentService(MainDataUpdateService.class, again).handleIntent();
        waitQuiet();
        // The unchanged LastModified means no download, so the file and the new home screen's
        // tiles still show OLD.
        assertTrue(mainData().contains(OLD));
        assertTrue(tilesOf(nextHome()).contains("Veloran News"));

        // Moving LastModified forward is enough for the same intent to download the edited
        // content.
        server.setMainDataModified(System.currentTimeMillis() + 3_600_000);
        Robolectric.buildIntentService(MainDataUpdateService.class, again).handleIntent();
        ToolScreens.waitFor(() -> mainData().contains(NEW));
        assertTrue(mainData().contains(NEW));
        waitQuiet();
    }

    @Test
    public void offlineItRetriesEveryFiveSecondsUntilANetworkIsThere() throws Exception {
        Intent started = serviceStartedBy(new LauncherRun(System.out).toHome());
        server.editData("app.json", OLD, NEW);
        server.setMainDataModified(System.currentTimeMillis() + 3_600_000);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the offline part.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Robolectric.buildIntentService(MainDataUpdateService.class, started).handleIntent();
        // Two five-second steps of the main looper each fire a retry that finds no network, so the
        // file still holds OLD after 5 s and after 10 s.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitQuiet();
            assertTrue(mainData().contains(OLD));
        }

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, the next five-second step lets the retry download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ToolScreens.waitFor(() -> mainData().contains(NEW));
        assertTrue(mainData().contains(NEW));
        waitQuiet();
    }

    /** The service the screen started (and what else it started is passed over). */
    private Intent serviceStartedBy(Activity screen) {
        // Started services are taken off the queue until the main-data service appears; any others
        // the screen started before it are discarded. If there is none, the test fails naming the
        // screen.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(MainDataUpdateService.class.getName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " started no MainDataUpdateService");
    }

    /** The home screen as the splash screen opens it. */
    private ActionBarTabs nextHome() {
        // Built from a plain ActionBarTabs intent, so it loads whatever MainData.json is saved at
        // that point.
        ActionBarTabs home = Robolectric.buildActivity(ActionBarTabs.class, new Intent(app, ActionBarTabs.class)).setup().get();
        ToolScreens.idle();
        return home;
    }

    private static List<String> tilesOf(Activity home) {
        return LauncherRun.texts(home.findViewById(R.id.homeScreenFragmentGridLayout));
    }

    private String mainData() {
        try {
            // An unreadable or missing file reads as an empty string, so the contains checks
            // polled by waitFor are simply false instead of throwing.
            return new String(Files.readAllBytes(new File(app.getFilesDir(), "MainData.json").toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Runs the main looper until the background tasks and the looper have been idle a while (at most 10 s). */
    private static void waitQuiet() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls every 20 ms for at most 500 rounds (10 s). quiet counts consecutive rounds with no
        // active or queued AsyncTask work and an idle main looper, and it drops to 0 on any
        // activity. The loop ends after 10 quiet rounds in a row, about 200 ms.
        for (int i = 0, quiet = 0; i < 500 && quiet < 10; i++) {
            ToolScreens.idle();
            Thread.sleep(20);
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }
}
