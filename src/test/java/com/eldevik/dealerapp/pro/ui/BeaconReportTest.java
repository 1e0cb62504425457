/*
 * Drives the app from launch to home against a local test server while Robolectric's shadow
 * Bluetooth LE scanner serves three canned iBeacon results, then reads the sightings the server
 * recorded. setUp starts the server and queues the beacons before each test launches the app, so
 * they are there for the first scan, and tearDown stops the server. scanPeriod advances the main
 * looper past one scan period and then waits for the background task pool to go quiet. beacon
 * builds each advertisement byte by byte. One test checks what gets posted; the other removes the
 * region UUID from the served data and checks that no scan is started.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import dealerserver.DealerServer;

/** Beacons of the main data's region, seen by a Bluetooth scan, are reported to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class BeaconReportTest {
    /**
     * Same text as the BeaconUUID entry of the served app.json, which the second test deletes by
     * matching on this value.
     */
    private static final String REGION_UUID = "5A4BCFCE-174E-4BAC-A814-092E77F6B7E5";

    private final Application app = RuntimeEnvironment.getApplication();
    private DealerServer server;
    private ShadowBluetoothLeScanner scanner;

    @Before
    public void setUp() throws Exception {
        server = InfoScreens.startServer();
        // Bluetooth is switched on before the scanner is fetched and before the app starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // beacons around the phone when the app starts: two of the dealer's region, one of another
        scanner.addScanResult(beacon("00:11:22:33:44:01", REGION_UUID, 7, 101));
        scanner.addScanResult(beacon("00:11:22:33:44:02", REGION_UUID, 7, 102));
        // The third beacon differs from the others only in its UUID, so it is the one that must
        // not reach the server.
        scanner.addScanResult(beacon("00:11:22:33:44:03", "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", 7, 103));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachBeaconOfTheRegionIsPostedOnceWithItsMajorAndMinor_anotherRegionsIsNot() throws Exception {
        new LauncherRun(System.out).toHome();
        // Exactly one service connection is bound once home is shown.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        scanPeriod();
        // The second scan period runs only after both sightings have arrived, so a repeat post of
        // the same beacons would show up as extra entries below.
        ToolScreens.waitFor(() -> server.getBeaconSightings().size() >= 2);
        scanPeriod();

        List<String> seen = new ArrayList<>();
        for (Map<String, String> sighting : server.getBeaconSightings()) {
            seen.add(sighting.get("ma") + "/" + sighting.get("mi"));
            assertEquals(REGION_UUID, sighting.get("uuid"));
            assertEquals(UserPrefs.getRegId(app), sighting.get("token"));
            assertEquals("android", sighting.get("platform"));
        }
        // Natural string order, so the check does not depend on which beacon was posted first.
        seen.sort(null);
        // An exact list: a duplicate sighting or the other region's "7/103" would fail it.
        assertEquals(List.of("7/101", "7/102"), seen);
    }

    @Test
    public void mainDataWithoutABeaconUuidWatchesNoRegion_homeStillComesUp() throws Exception {
        // Deletes the key, its value and the trailing comma from the served main data before
        // launch.
        server.editData("app.json", "\"BeaconUUID\": \"" + REGION_UUID + "\",", "");
        Activity home = new LauncherRun(System.out).toHome();
        assertTrue(((ViewGroup) home.findViewById(R.id.homeScreenFragmentGridLayout)).getChildCount() > 0);

        scanPeriod();
        // No scan callback is registered at all, not merely none that matched.
        assertTrue(scanner.getScanCallbacks().isEmpty());
        assertEquals(0, server.getBeaconSightings().size());
    }

    /** Lets the beacon service's scan period (5 s in the background) end, then the tasks it starts (quiet 200 ms, at most 10 s). */
    private static void scanPeriod() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // i caps the loop at 500 rounds; quiet counts consecutive rounds in which the pool had no
        // running and no queued task, and it drops back to 0 on any busy round, so a pool still
        // busy at round 7 restarts the count there.
        for (int i = 0, quiet = 0; i < 500 && quiet < 10; i++) {
            ToolScreens.idle();
            Thread.sleep(20);
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    /** An iBeacon advertisement (Apple's manufacturer data: 02 15, UUID, major, minor, tx power). */
    private static ScanResult beacon(String address, String uuid, int major, int minor) {
        UUID proximity = UUID.fromString(uuid);
        // 9 header bytes + 16 UUID bytes + 2 major + 2 minor + 1 tx power = 30, the buffer's full
        // size; major and minor go in as big-endian shorts, ByteBuffer's default order.
        ByteBuffer record = ByteBuffer.allocate(30)
                .put(new byte[] {2, 1, 6, 26, (byte) 0xFF, 0x4C, 0, 2, 0x15})
                .putLong(proximity.getMostSignificantBits()).putLong(proximity.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) -59);
        // Signal strength of -65 and a timestamp of 0.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address),
                ScanRecord.parseFromBytes(record.array()), -65, 0);
    }
}
