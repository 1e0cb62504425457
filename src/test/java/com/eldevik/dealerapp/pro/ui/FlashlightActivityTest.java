/*
 * Opens the flashlight from the toolkit after home has come up, and checks that the torch follows
 * the screen's lifecycle. While shown, the screen is at full brightness with a previewing camera
 * in torch mode. On pause the camera is released with the flash off, and on resume a camera is
 * back in torch mode.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.eldevik.dealerapp.LauncherRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import dealerserver.DealerServer;

/** The flashlight. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class FlashlightActivityTest {

    @Test
    public void toolkitOpensIt_torchOnWhileShownOffWhenLeftOnAgainOnReturn() throws Exception {
        // Started directly on port 8089 rather than through InfoScreens, and stopped in finally.
        DealerServer server = DealerServer.start(8089);
        try {
            Activity home = new LauncherRun(System.out).toHome();
            // Done before the tool opens, so the torch mode is supported when the activity first
            // opens the camera.
            cameraWithTorch();
            Intent intent = ToolScreens.openTool(home, "Flashlight");
            ActivityController<FlashlightActivity> screen = Robolectric.buildActivity(FlashlightActivity.class, intent).setup();
            FlashlightActivity flashlight = screen.get();
            assertEquals(1.0f, flashlight.getWindow().getAttributes().screenBrightness, 0f);
            // Kept in a local so the released camera can still be checked after pause clears the
            // field.
            Camera camera = flashlight.camera;
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
            assertTrue(shadowOf(camera).isPreviewing());

            screen.pause();
            assertNull(flashlight.camera);
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
            assertTrue(shadowOf(camera).isReleased());

            screen.resume();
            // After resume the field holds a camera in torch mode again.
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashlight.camera.getParameters().getFlashMode());
            assertTrue(shadowOf(flashlight.camera).isPreviewing());
        } finally {
            server.stop();
        }
    }

    /** The device's back camera has a torch (Robolectric's camera reports no flash modes). */
    private static void cameraWithTorch() {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // Robolectric's camera lists no flash modes by default, so off and torch are added here.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        // Released after the change so the camera is free for the activity to open.
        camera.release();
    }
}
