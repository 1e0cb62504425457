/*
 * Robolectric tests of the custom mail form, run against a local dealer server on port 8089 with
 * native graphics so bitmaps can really be encoded and decoded. The main test reaches the trade-in
 * tile from home, goes through the profile dialog and the identity screen, and fills text, date,
 * photo and video fields. It then checks that both files are uploaded and that one completed form
 * arrives with its answers in field order. The other two tests check that a missing video file, or
 * a form that fails to load, leaves nothing submitted. The static helpers play the system's part
 * by hand: each screen the form starts is read from the shadow activity and played out, and its
 * result is fed back with receiveResult.
 */
package com.eldevik.dealerapp.pro.ui.mailforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.ui.ActionBarTabs;
import com.eldevik.dealerapp.pro.ui.IdentityActivity;
import com.eldevik.dealerapp.pro.ui.ToolScreens;
import com.eldevik.dealerapp.pro.ui.VideoCaptureActivity;
import com.estimote.sdk.service.BeaconService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import dealerserver.DealerServer;

/** The custom form of the home tile, with a photo and a recorded video, uploaded then submitted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomFormFragmentTest {
    /**
     * The test application, whose package manager, content resolver and permissions the tests set
     * up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tradeInTile_profileFirst_thenEachFileIsUploadedAndTheAnswersSubmittedAsTyped() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            ActionBarTabs tabs = (ActionBarTabs) new LauncherRun(System.out).toHome();
            // The shadow package manager reports a camera before the tile is tapped.
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
            ToolScreens.tapHomeTile(tabs, "Trade-In Appraisal");
            // Empties every start-for-result the tabs have recorded so far, so the next one read
            // is the one the profile dialog causes.
            while (shadowOf(tabs).getNextStartedActivityForResult() != null) {
                // the first run's welcome screen is behind the user by now
            }
            ViewGroup fields = waitForForm(tabs);
            assertEquals("Trade-In Appraisal", tabs.getSupportActionBar().getTitle().toString());

            // No profile yet: the form asks for one, and the profile screen brings the form back.
            AlertDialog profile = ShadowAlertDialog.getLatestAlertDialog();
            // No name is stored yet, so the form first asks for a profile.
            assertEquals("Profile Required", shadowOf(profile).getTitle().toString());
            profile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ToolScreens.idle();
            ShadowActivity.IntentForResult identity = shadowOf(tabs).getNextStartedActivityForResult();
            // The identity screen must be started with request code 5. Its result is delivered
            // below under the same intent.
            assertEquals(5, identity.requestCode);
            Activity id = Robolectric.buildActivity(IdentityActivity.class, identity.intent).setup().get();
            int[] profileFields = {R.id.proMailFirstName, R.id.proMailLastName, R.id.proMailPhone, R.id.proMailEmail};
            String[] profileTexts = {"Tomas", "Lindqvist", "555-0163", "tomas.l@mail.example"};
            for (int i = 0; i < profileFields.length; i++) {
                ((EditText) id.findViewById(profileFields[i])).setText(profileTexts[i]);
            }
            // Saving finishes the identity screen, and its result is read at that moment.
            shadowOf(id).clickMenuItem(R.id.menu_identity_save);
            // the result as it stands at finish(), as the system takes it (the save's reply sets another later)
            assertTrue(id.isFinishing());
            // The result is handed back to the tabs by hand, because Robolectric does not route
            // one built activity's result to another.
            shadowOf(tabs).receiveResult(identity.intent, shadowOf(id).getResultCode(), shadowOf(id).getResultIntent());
            // The form is built again after the profile returns, so its six field rows are awaited
            // anew.
            fields = waitForForm(tabs);

            type(fields, "Vehicle year, make and model", "2019 Veloran Strand");
            // Mileage is required: Send with it blank marks it and sends nothing.
            shadowOf(tabs).clickMenuItem(R.id.menu_send);
            assertEquals("Some required fields are blank.", ShadowToast.getTextOfLatestToast());
            // The blank required field shows its error on the edit text inside its row.
            assertEquals("Field cannot be blank.", ((EditText) fields.findViewWithTag("Mileage").findViewById(R.id.textEditCompoundEditText)).getError().toString());
            type(fields, "Mileage", "48210");
            type(fields, "Condition notes", "Small dent on the rear door, små riper.");
            // Tapping the date field opens a date picker. Its month is zero-based, so month 0 is
            // submitted as 01.
            fields.findViewWithTag("Preferred appraisal date").findViewById(R.id.textEditCompoundEditText).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
            date.updateDate(2027, 0, 9);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ToolScreens.idle();

            // The photo: the camera, once allowed, writes its picture where the form asked.
            pick(fields, "Photo", "Capture image");
            // The camera permission request comes first and is granted before the capture intent
            // is read.
            allow(tabs);
            Intent camera = shadowOf(tabs).getNextStartedActivityForResult().intent;
            assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
            // The capture intent carries an output Uri, and the test writes a 64 x 48 JPEG there
            // as a camera would.
            try (OutputStream out = app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra("output"))) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // RESULT_OK comes with an empty intent, because the picture is already at the output
            // Uri rather than in the result.
            shadowOf(tabs).receiveResult(camera, Activity.RESULT_OK, new Intent());

            // The video: the capture screen, once camera and microphone are allowed.
            pick(fields, "Video", "Capture video");
            allow(tabs);
            ShadowActivity.IntentForResult capture = shadowOf(tabs).getNextStartedActivityForResult();
            assertEquals(VideoCaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
            // These bytes only need to come back unchanged from the server.
            byte[] clip = "a short walk-around clip".getBytes("UTF-8");
            VideoCaptureActivity recorder = record(capture.intent);
            // The capture screen chooses the file location. The test writes the clip to the Uri it
            // returned and registers its media metadata before the result is delivered.
            recorded(shadowOf(recorder).getResultIntent().getData(), clip);
            shadowOf(tabs).receiveResult(capture.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

            shadowOf(tabs).clickMenuItem(R.id.menu_send);
            sent();
            // One submission and two uploads, the photo and the video.
            assertEquals(1, server.getCompletedForms().size());
            assertEquals(2, server.getUploads().size());
            Map<String, String> answers = answers(server.getCompletedForms().get(0));
            // The profile answers come first, then each form field in its order, so the key order
            // itself is asserted.
            assertEquals("[First Name, Last Name, User Email, User Phone, Vehicle year, make and model, Mileage, Condition notes, "
                    + "Preferred appraisal date, Photo, Video]", answers.keySet().toString());
            // Only the first eight answers are compared, because the Photo and Video answers hold
            // upload locations, checked next by path.
            assertEquals("[Tomas, Lindqvist, tomas.l@mail.example, 555-0163, 2019 Veloran Strand, 48210, Small dent on the rear door, små riper., 01/09/2027]",
                    new ArrayList<>(answers.values()).subList(0, 8).toString());
            // Robolectric's MediaStore hands the app a blank bitmap for any picture file: only its JPEG form is checked.
            byte[] jpeg = server.getUploads().get(Uri.parse(answers.get("Photo")).getPath());
            assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
            // The video upload must equal the clip byte for byte.
            assertTrue(Arrays.equals(clip, server.getUploads().get(Uri.parse(answers.get("Video")).getPath())));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedUploadSubmitsNothing() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            // openForm stores a name beforehand, so this form opens without the profile dialog.
            ActionBarTabs tabs = openForm("5");
            ViewGroup fields = waitForForm(tabs);
            type(fields, "Vehicle year, make and model", "2021 Norvik Tern");
            type(fields, "Mileage", "15020");
            pick(fields, "Video", "Capture video");
            allow(tabs);
            ShadowActivity.IntentForResult capture = shadowOf(tabs).getNextStartedActivityForResult();
            VideoCaptureActivity recorder = record(capture.intent);
            Uri video = shadowOf(recorder).getResultIntent().getData();
            recorded(video, "clip".getBytes("UTF-8"));
            shadowOf(tabs).receiveResult(capture.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
            // The clip is gone by the time the user sends: its upload fails, and the answers stay unsent.
            assertTrue(new java.io.File(video.getPath()).delete());

            // Send starts the upload of a file that no longer exists.
            shadowOf(tabs).clickMenuItem(R.id.menu_send);
            ToolScreens.waitFor(() -> "Upload has failed. Please check connection and try again.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Upload has failed. Please check connection and try again.", ShadowToast.getTextOfLatestToast());
            // Neither an upload nor the answers reached the server.
            assertEquals(0, server.getUploads().size());
            assertEquals(0, server.getCompletedForms().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFormThatFailsToLoad_sendsNothingAndStaysOpen() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            // startForm is used rather than openForm, because this form's fields never arrive and
            // waitForForm would time out.
            ActionBarTabs tabs = startForm("404");
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // Waits until no background task runs and the loading layout is hidden, so formFields
            // is read after the load has ended.
            ToolScreens.waitFor(() -> form(tabs) != null && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && tabs.findViewById(R.id.CustomFormFragmentLoadingLayout).getVisibility() == android.view.View.GONE);
            // A form that failed to load keeps formFields null, and Send must then submit nothing.
            assertEquals(null, form(tabs).formFields);
            shadowOf(tabs).clickMenuItem(R.id.menu_send);
            ToolScreens.idle();
            assertEquals(0, server.getCompletedForms().size());
        } finally {
            server.stop();
        }
    }

    /** The form of that id in the tab host, as a custom-form tile opens it from outside the tabs, for a user with a profile. */
    public static ActionBarTabs openForm(String id) throws Exception {
        ActionBarTabs tabs = startForm(id);
        waitForForm(tabs);
        return tabs;
    }

    /** The tab host with the form of that id opening, before its fields have come. */
    static ActionBarTabs startForm(String id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Bundled data, a stored name and a switched-off welcome screen let the tab host open
        // straight onto the form.
        ToolScreens.installBundledData(app);
        UserPrefs.setFirstName(app, "Ines");
        UserPrefs.setLastName(app, "Moreau");
        UserPrefs.setShowWelcomeScreen(app, false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Binding the beacon service returns the binder of a Robolectric-built instance, so the
        // tab host's bind gets a real binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class),
                Robolectric.setupService(BeaconService.class).onBind(null));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dispatcher only records an activity start from the plain host, and that intent is
        // then built into the tab host.
        ActionDispatcher.handleAction(host, TileType.CUSTOM_FORM, id, "home");
        return Robolectric.buildActivity(ActionBarTabs.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The capture screen as the form starts it: the surface comes up, record, stop, done. */
    public static VideoCaptureActivity record(Intent intent) {
        VideoCaptureActivity activity = Robolectric.buildActivity(VideoCaptureActivity.class, intent).setup().get();
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.VideoCaptureCameraView);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Robolectric's fake surface is never created on its own, so each registered callback is
        // told by hand that it exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // After the third tap the screen must be finishing, with its result code and intent set
        // for the caller.
        for (int tap = 0; tap < 3; tap++) {
            activity.findViewById(R.id.VideoCaptureMainButton).performClick();
        }
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** What the camera recorded into the file: the clip, a 2 s, 64 x 48 video to the media reader. */
    public static void recorded(Uri video, byte[] clip) throws Exception {
        String path = video.getPath();
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(clip);
        }
        // The shadow retriever keys metadata by file path, so the values are registered under the
        // very path the form reads: width 64, height 48, duration 2000 ms.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // A 64 x 48 frame is registered at 1,000,000 microseconds, the midpoint of the 2000 ms
        // duration.
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
    }

    /** Waits for "Form sent!", then until nothing more runs: every submission has reached the server by then. */
    public static void sent() throws InterruptedException {
        ToolScreens.waitFor(() -> "Form sent!".equals(ShadowToast.getTextOfLatestToast()));
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The toast can show before the last task ends, so the pool queue, the active count and
        // the main looper are also waited on.
        ToolScreens.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals("Form sent!", ShadowToast.getTextOfLatestToast());
    }

    public static ViewGroup waitForForm(ActionBarTabs tabs) throws InterruptedException {
        ToolScreens.idle();
        // The trade-in form counts as built once it has six rows. Fewer rows mean the fields are
        // still being added.
        ToolScreens.waitFor(() -> form(tabs) != null && form(tabs).formFields != null && form(tabs).formContainer.getChildCount() == 6);
        assertEquals(6, form(tabs).formContainer.getChildCount());
        return form(tabs).formContainer;
    }

    public static CustomFormFragment form(ActionBarTabs tabs) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            // Only a fragment still added counts, so one removed from the manager is skipped. When
            // none is found the result is null.
            if (fragment instanceof CustomFormFragment && fragment.isAdded()) {
                return (CustomFormFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Each field row is tagged with its label, and its edit text has the compound edit-text id.
     */
    public static void type(ViewGroup fields, String label, String text) {
        ((EditText) fields.findViewWithTag(label).findViewById(R.id.textEditCompoundEditText)).setText(text);
    }

    /** Taps the attachment's picker and chooses that source ("Capture ..." or the gallery) in its dialog. */
    public static void pick(ViewGroup fields, String label, String source) {
        ((ViewGroup) fields.findViewWithTag(label)).getChildAt(1).performClick();
        // The row's second child is the picker, and it opens a dialog titled "Select". Item 0 is
        // capture and item 1 the other source.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(source.startsWith("Capture") ? 0 : 1);
        ToolScreens.idle();
    }

    /** Answers each permission request the screen makes, as a user allowing them. */
    public static void allow(Activity activity) {
        // At most three permission requests are answered in a row. The first started activity that
        // is not a request ends the loop and stays queued for the caller.
        for (int i = 0; i < 3; i++) {
            ShadowActivity.IntentForResult ask = shadowOf(activity).peekNextStartedActivityForResult();
            if (ask == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(ask.intent.getAction())) {
                return;
            }
            shadowOf(activity).getNextStartedActivityForResult();
            String[] names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(activity.getApplication()).grantPermissions(names);
            // A new int array is all zeros, which is PERMISSION_GRANTED for every requested name.
            int[] granted = new int[names.length];
            shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
            ToolScreens.idle();
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> answers(Object completed) {
        // LinkedHashMap keeps the order of the server's responses, which the key-order assertion
        // relies on. A repeated label keeps its first position but takes the last answer.
        Map<String, String> answers = new java.util.LinkedHashMap<>();
        // The completed form is a map whose "Responses" list holds maps with "FieldLabel" and
        // "Response" entries.
        for (Object a : (List<Object>) ((Map<String, Object>) completed).get("Responses")) {
            answers.put((String) ((Map<String, Object>) a).get("FieldLabel"), (String) ((Map<String, Object>) a).get("Response"));
        }
        return answers;
    }
}
