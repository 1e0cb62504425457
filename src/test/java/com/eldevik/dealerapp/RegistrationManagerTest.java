/*
 * Tests push registration against the local dealer server, whose getDevices map holds each
 * device's posted fields keyed by token. The first test runs the full start twice. It checks that
 * the token is registered with location 1 and then updated to location 2 without a second device
 * appearing. The second test shows that register sends the stored token while refresh obtains a
 * new one. The third shows that a token obtained while the server is down is kept and sent on a
 * later refresh.
 */
package com.eldevik.dealerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.ui.ToolScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import dealerserver.DealerServer;

/** Push registration of the device with the dealer server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class RegistrationManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStartRegistersThePushTokenForTheLocation_theNextStartForTheLocationSavedSince() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            // The full start from launcher to home is what registers the token here; no register
            // call is made directly.
            new LauncherRun(System.out).toHome();
            String token = UserPrefs.getRegId(app);
            // The token itself is the assertion message, so a failure shows the actual value. It
            // must begin with the GCM sender id followed by a colon.
            assertTrue(token, token.startsWith(app.getString(R.string.gcm_sender_id) + ":"));
            ToolScreens.waitFor(() -> server.getDevices().containsKey(token));
            assertEquals("1", server.getDevices().get(token).get("location_id"));

            // Saving location 2 between the two starts must update the same token's entry: the
            // device count asserted below stays at 1.
            LocationManager2.saveLocation(app, 2);
            new LauncherRun(System.out).toHome();
            ToolScreens.waitFor(() -> "2".equals(server.getDevices().get(token).get("location_id")));
            Map<String, String> device = server.getDevices().get(token);
            assertEquals("2", device.get("location_id"));
            assertEquals("android", device.get("platform"));
            assertEquals(1, server.getDevices().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void registerKeepsTheStoredToken_refreshAsksThePushServiceAgain() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            ToolScreens.installBundledData(app);
            UserPrefs.setCustomerId(app, "314");
            // A stored token and customer id are seeded first, so an entry under exactly that
            // token proves register reused it.
            UserPrefs.setRegId(app, "token-from-last-year");
            RegistrationManager manager = new RegistrationManager(Robolectric.buildActivity(Activity.class).get());
            manager.register();
            ToolScreens.waitFor(() -> server.getDevices().containsKey("token-from-last-year"));
            assertEquals("314", server.getDevices().get("token-from-last-year").get("customer_id"));

            manager.refresh();
            // refresh adds a second device entry under a new token, which also replaces the stored
            // one. The customer id "314" carries over to it.
            ToolScreens.waitFor(() -> server.getDevices().size() == 2);
            String token = UserPrefs.getRegId(app);
            assertNotEquals("token-from-last-year", token);
            assertEquals("314", server.getDevices().get(token).get("customer_id"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheServerDownTheTokenIsStillKept_andRegisteredOnTheNextRefresh() throws Exception {
        ToolScreens.installBundledData(app);
        RegistrationManager manager = new RegistrationManager(Robolectric.buildActivity(Activity.class).get());
        manager.refresh();
        // With no server running, this waits until a token is stored and the AsyncTask pool has no
        // active or queued work, so the failed send is over before the server starts.
        ToolScreens.waitFor(() -> UserPrefs.getRegId(app).length() > 0 && idle((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR));
        String token = UserPrefs.getRegId(app);
        assertFalse(token.isEmpty());

        DealerServer server = DealerServer.start(8089);
        try {
            // The empty device map shows nothing from the first refresh reached this server. Only
            // the next refresh registers the kept token.
            assertTrue(server.getDevices().isEmpty());
            manager.refresh();
            ToolScreens.waitFor(() -> server.getDevices().containsKey(token));
            assertTrue(server.getDevices().containsKey(token));
        } finally {
            server.stop();
        }
    }

    private static boolean idle(ThreadPoolExecutor pool) {
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }
}
