/*
 * Follows the custom form's video field through VideoCaptureActivity. The form is opened, filled
 * and sent with CustomFormFragmentTest's helpers. Each pick of "Capture video" starts the capture
 * screen for a result; the test builds that screen from the started intent and hands its result
 * back to the tabs activity itself. Surface callbacks are played by hand, and button taps start,
 * stop and finish recording. The test supplies the clip's bytes, sends the form, and compares the
 * server's upload byte for byte with them.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.mailforms.CustomFormFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.Arrays;
import java.util.Map;

import dealerserver.DealerServer;

/** The form's "Capture video": record, stop, and the clip goes back to the form (cancel brings nothing). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class VideoCaptureActivityTest {
    @Test
    public void recordStopAndTheClipReturnsToTheForm() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs tabs = CustomFormFragmentTest.openForm("5");
            ViewGroup fields = CustomFormFragmentTest.waitForForm(tabs);

            // Cancelled the first time: nothing comes back.
            CustomFormFragmentTest.pick(fields, "Video", "Capture video");
            // allow is called only before the first capture; the second pick starts the screen
            // without it.
            CustomFormFragmentTest.allow(tabs);
            ShadowActivity.IntentForResult first = shadowOf(tabs).getNextStartedActivityForResult();
            // The capture screen is built from the intent the form started and taken through
            // setup, which creates, starts and resumes it.
            VideoCaptureActivity cancelled = Robolectric.buildActivity(VideoCaptureActivity.class, first.intent).setup().get();
            cancelled.findViewById(R.id.VideoCaptureCancelButton).performClick();
            assertTrue(cancelled.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
            // The cancelled result is handed to the tabs activity with null data, as the form
            // would receive it.
            shadowOf(tabs).receiveResult(first.intent, Activity.RESULT_CANCELED, null);

            CustomFormFragmentTest.pick(fields, "Video", "Capture video");
            ShadowActivity.IntentForResult second = shadowOf(tabs).getNextStartedActivityForResult();
            VideoCaptureActivity capture = Robolectric.buildActivity(VideoCaptureActivity.class, second.intent).setup().get();
            SurfaceView surface = (SurfaceView) capture.findViewById(R.id.VideoCaptureCameraView);
            // Each registered callback sees the surface created, destroyed and created again, in
            // that order.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
                // to the background and back before recording: the surface goes and comes again
                callback.surfaceDestroyed(shadowOf(surface).getFakeSurfaceHolder());
                callback.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
            }
            // The recorder is configured for H264 at 640 px width, 30 fps and 512,000 bits per
            // second.
            ShadowMediaRecorder recorder = shadowOf(capture.recorder);
            assertEquals(MediaRecorder.VideoEncoder.H264, recorder.getVideoEncoder());
            assertEquals(640, recorder.getVideoWidth());
            assertEquals(30, recorder.getVideoFrameRate());
            assertEquals(512000, recorder.getVideoEncodingBitRate());
            // The output file lies under MotorMedia and is named VID_, eight digits, an
            // underscore, six digits, then .mp4.
            assertTrue(recorder.getOutputPath().matches(".*/MotorMedia/VID_\\d{8}_\\d{6}\\.mp4"));

            // The first tap starts recording.
            capture.captureButton.performClick();
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
            // The second tap stops: recording is false, stopRequested is set, and the screen stays
            // open.
            capture.captureButton.performClick();
            assertFalse(capture.recording);
            assertTrue(capture.stopRequested);
            assertFalse(capture.isFinishing());
            // The third tap finishes the screen. Its result data has the recorder's output path as
            // its path.
            capture.captureButton.performClick();
            assertTrue(capture.isFinishing());
            Uri clipUri = shadowOf(capture).getResultIntent().getData();
            assertEquals(recorder.getOutputPath(), clipUri.getPath());
            // These bytes stand as the recorded clip; recorded puts them behind the clip's URI so
            // the upload has content to compare.
            byte[] clip = "twelve seconds around the car".getBytes("UTF-8");
            CustomFormFragmentTest.recorded(clipUri, clip);
            // The capture's result code and intent go back to the tabs activity as the form's
            // activity result.
            shadowOf(tabs).receiveResult(second.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

            // The text fields are filled before the form is sent through the menu.
            CustomFormFragmentTest.type(fields, "Vehicle year, make and model", "2018 Norvik Tern");
            CustomFormFragmentTest.type(fields, "Mileage", "61800");
            shadowOf(tabs).clickMenuItem(R.id.menu_send);
            CustomFormFragmentTest.sent();
            // Exactly one upload arrives. Its bytes, looked up by the path of the Video answer,
            // equal the clip, and Photo has no answer.
            assertEquals(1, server.getUploads().size());
            Map<String, String> answers = CustomFormFragmentTest.answers(server.getCompletedForms().get(0));
            assertTrue(Arrays.equals(clip, server.getUploads().get(Uri.parse(answers.get("Video")).getPath())));
            assertEquals(null, answers.get("Photo"));
        } finally {
            server.stop();
        }
    }
}
