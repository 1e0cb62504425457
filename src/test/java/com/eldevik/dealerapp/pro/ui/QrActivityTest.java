/*
 * Walks the VIN scan path from the garage. The add-vehicle dialog's Scan Vin item opens the scan
 * activity, and the camera permission is first denied with a rationale, then granted.
 * CameraActivity is then handed one preview frame that holds a Code 39 barcode, and the decoded
 * VIN must arrive in VehicleInputVinActivity's input field. GarageRig starts and stops the server
 * around each test and opens each next activity from the intent the previous one started. The
 * answer and frame helpers take the place of the system permission dialog and the camera hardware.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.mygarage.GarageRig;
import com.eldevik.dealerapp.pro.ui.mygarage.VehicleInputVinActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import dealerserver.DealerServer;

/** The VIN scan from the add-vehicle dialog: camera permission, a scanned frame, the VIN screen. */
@RunWith(RobolectricTestRunner.class)
public class QrActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DealerServer server;

    @Before
    public void startServer() throws Exception {
        server = GarageRig.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Answers the system's permission dialog the activity opened. */
    private static void answer(Activity activity, int result) throws Exception {
        // The test expects requestPermissions to have started an activity with
        // ACTION_REQUEST_PERMISSIONS, and it fails here if the activity asked in some other way.
        Intent dialog = GarageRig.next(activity);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        String[] names = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // The requested names are echoed back with one result, the same shape the system dialog
        // returns. The helper therefore only fits a request for a single permission.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
    }

    /** A greyscale preview frame showing the VIN barcode as printed on a door post (Code 39). */
    private static byte[] frame(String text, int width, int height) {
        // The bars take up a third of the frame height. For a 640x480 frame they are 160 rows
        // tall, written into rows 160 to 319.
        BitMatrix bars = new Code39Writer().encode(text, BarcodeFormat.CODE_39, width, height / 3);
        byte[] grey = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels inside the middle band where a bar is set become 0, which is black. All
                // other pixels become 255, which is white: stored as the signed byte -1, but read
                // as 255 when treated as unsigned luminance.
                grey[y * width + x] = (byte) (y >= height / 3 && y < 2 * height / 3 && bars.get(x, y - height / 3) ? 0 : 255);
            }
        }
        return grey;
    }

    @Test
    public void scannedVinOpensTheVinScreenAfterTheCameraIsAllowed() throws Exception {
        Activity garage = GarageRig.open(new Intent(app, ActionBarTabs.class).putExtra("initialFragment", "my_garage"));
        garage.findViewById(R.id.myGarageAddVehicleBtn).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = choice.getListView().getAdapter();
        // The Scan Vin item is looked up by its label, so a change in the order of the dialog's
        // items does not break the test.
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).equals("Scan Vin")) {
                shadowOf(choice).clickOnItem(i);
            }
        }
        Activity scan = GarageRig.open(GarageRig.next(garage));

        // With the rationale flag set, a denial has to lead to the app's explanation dialog
        // instead of a silent stop.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        scan.findViewById(R.id.scanButton).performClick();
        answer(scan, PackageManager.PERMISSION_DENIED);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.camera_permission_rationale), shadowOf(rationale).getMessage().toString());

        // The positive button must ask again: the second answer call asserts a fresh permission
        // request intent.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The grant is also recorded on the application, so a later permission check agrees with
        // the granted result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answer(scan, PackageManager.PERMISSION_GRANTED);
        Intent camera = GarageRig.next(scan);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());

        CameraActivity scanner = GarageRig.open(camera);
        // The preview size is set to the 640x480 of the frame handed in below, so the size read
        // from the camera matches the bytes.
        Camera.Parameters parameters = scanner.mCamera.getParameters();
        parameters.setPreviewSize(640, 480);
        scanner.mCamera.setParameters(parameters);
        // Robolectric gives the preview no surface to start on, so the test plays the camera
        // handing a frame to the preview callback.
        scanner.previewCallback.onPreviewFrame(frame("INRV1BRK3XM0000004", 640, 480), scanner.mCamera);

        Intent vin = GarageRig.next(scanner);
        assertEquals(VehicleInputVinActivity.class.getName(), vin.getComponent().getClassName());
        // The barcode encodes 18 characters starting with I, and the screen receives the 17 after
        // it, so the first character is dropped on the way. The three extras are joined with
        // spaces so that a single assertion covers all of them.
        assertEquals("NRV1BRK3XM0000004 vinReader my_garage", vin.getStringExtra("vin") + " "
                + vin.getStringExtra("fromWhatActivity") + " " + vin.getStringExtra("originalActivity"));
        Activity verify = GarageRig.open(vin);
        // The VIN screen must show the received VIN in its input field, ready for the user to
        // check.
        assertEquals("NRV1BRK3XM0000004", ((EditText) verify.findViewById(R.id.proVehicleVinActivityInput))
                .getText().toString());
    }
}
