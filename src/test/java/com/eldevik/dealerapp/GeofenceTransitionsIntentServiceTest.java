package com.eldevik.dealerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;
import com.eldevik.dealerapp.pro.ui.PushMessageDetailActivity;
import com.eldevik.dealerapp.pro.ui.PushXmlDownloadTask;
import com.eldevik.dealerapp.pro.ui.ToolScreens;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.BindException;

import dealerserver.DealerServer;

/** Saving a location fences its geofenced messages; entering a fence notifies the message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class GeofenceTransitionsIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void enteringTheFenceOfASavedLocationsMessageNotifiesIt_theNotificationOpensIt() throws Exception {
        DealerServer server = null;
        // Retries binding port 8089 once a second while another run holds it. The BindException at
        // i == 300 is rethrown, so the wait lasts about five minutes at most.
        for (int i = 0; server == null; i++) {
            try {
                server = DealerServer.start(8089);
            } catch (BindException e) {
                if (i == 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        try {
            ToolScreens.installBundledData(app);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // The push xml is fetched from the local server. The test waits until pushmsgs.xml in
            // the files directory has content before saving the location, so the messages exist
            // when the location is fenced.
            new PushXmlDownloadTask(new com.eldevik.dealerapp.pro.ui.PushMessageFile(app)).execute();
            File xml = new File(app.getFilesDir(), "pushmsgs.xml");
            ToolScreens.waitFor(() -> xml.length() > 0);
            LocationManager2.saveLocation(app, 2);
            ToolScreens.waitFor(() -> false);

            Location inside = new Location("test");
            inside.setLatitude(34.0196);
            inside.setLongitude(-118.4912);
            // A mock fix at fixed coordinates is pushed through the fused location API.
            // ToolScreens.idle then lets the app react before the test takes the service it
            // started.
            LocationServices.FusedLocationApi.setMockLocation(new GoogleApiClient.Builder(app).build(), inside);
            ToolScreens.idle();
            // The started service does not run on its own here, so its intent is taken from the
            // shadow application and handled directly.
            Intent fired = shadowOf(app).getNextStartedService();
            assertNotNull(fired);
            Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, fired).handleIntent();
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(manager).size());
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(PushMessageDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("You're close by: 10% off express service", ((PushMessage) open.getParcelableExtra("pushMessage")).subject);
        } finally {
            // The server is stopped even when an assertion fails, so the port is free for the next
            // test.
            server.stop();
        }
    }
}
