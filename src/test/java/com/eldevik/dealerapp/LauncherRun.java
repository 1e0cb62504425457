package com.eldevik.dealerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.estimote.sdk.service.BeaconService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import dealerserver.DealerServer;

/**
 * Runs the app the way its host does: starts the activity the manifest names as launcher and
 * follows each screen it opens, as a user would (allowing the permissions a screen asks for,
 * tapping the first row of a list the screen waits on), until the home screen is up. The main
 * looper is run in step with real time while the AsyncTask threads do their work (and their HTTP).
 */
public final class LauncherRun {
    /** The home screen: the start ends when it is up. */
    public static final String HOME = "com.eldevik.dealerapp.pro.ui.ActionBarTabs";
    /** A phone screen, for Start and StartTest alike. */
    public static final String PHONE = "w360dp-h640dp-xhdpi";

    private static final long TICK_MS = 20;
    private static final long SCREEN_TIMEOUT_MS = 60_000;
    private static final int QUIET_TICKS = 5;
    private static final int SETTLED_TICKS = 50;

    /** The screens in the order they opened (class names). */
    private final List<String> screens = new ArrayList<>();

    private final PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Throwable> backgroundFailures = new ArrayList<>();

    public LauncherRun(PrintStream out) {
        this.out = out;
    }

    /** Starts the launcher activity and follows the screens to the home screen, which it returns. */
    public Activity toHome() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            synchronized (backgroundFailures) {
                backgroundFailures.add(e);
            }
            e.printStackTrace();
        });
        try {
            newProcess();
            bindBeaconService();
            Intent intent = launchIntent();
            ActivityController<? extends Activity> previousScreen = null;
            while (true) {
                if (previousScreen != null) {
                    previousScreen.pause();
                }
                ActivityController<? extends Activity> screen = open(intent);
                if (previousScreen != null) {
                    previousScreen.stop();
                    if (previousScreen.get().isFinishing()) {
                        previousScreen.destroy();
                    }
                }
                Activity activity = screen.get();
                if (activity.getClass().getName().equals(HOME)) {
                    settle();
                    return activity;
                }
                intent = nextScreen(activity);
                previousScreen = screen;
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    /** The server stand-in on 127.0.0.1:8089, for a new process; waits while another run holds the port. */
    public static DealerServer startServer() throws Exception {
        newProcess();
        for (long deadline = System.currentTimeMillis() + 300_000; ; Thread.sleep(500)) {
            try {
                return DealerServer.start(8089);
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
            }
        }
    }

    /** The app as a returning user has it after the start: dealer config and main data downloaded, that location chosen. */
    public static void returningUser(int locationId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class),
                Robolectric.setupService(BeaconService.class).onBind(null));
        BitmapLoader.downloadXml(app.getString(R.string.appcenter) + app.getString(R.string.api_path)
                + "api_key=" + app.getString(R.string.api_key) + "&app_type=" + app.getString(R.string.liteOrPro)
                + "&bundle_id=" + app.getString(R.string.bundle_id) + "&testing=" + app.getString(R.string.testing)
                + "&version=" + app.getString(R.string.version), app);
        BitmapLoader.downloadToFile("MainData.json", ApiUrls.getAppUrl(app), app);
        LocationManager2.clearCache();
        UserPrefs.setNewLocIdSystem(app, true);
        LocationManager2.saveLocation(app, locationId);
    }

    /** A new process: no locations or images cached by an earlier test in this JVM. */
    public static void newProcess() throws ReflectiveOperationException {
        LocationManager2.clearCache();
        java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    /** The intent the system would start the app with: MAIN/LAUNCHER of the manifest. */
    private Intent launchIntent() {
        PackageManager pm = app.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
        }
        return intent;
    }

    /** Robolectric hands out no binder for bindService unless given one: the beacon manager's service. */
    private void bindBeaconService() {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class),
                Robolectric.setupService(BeaconService.class).onBind(null));
    }

    private ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app.getPackageManager());
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        screens.add(type.getName());
        out.println("screen " + screens.size() + ": " + type.getSimpleName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        failOnBackgroundError();
        return controller;
    }

    /**
     * Runs the screen until it starts the next one. A permission request is granted; a screen that
     * has gone quiet without moving on and shows a list gets its first row tapped.
     */
    private Intent nextScreen(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + SCREEN_TIMEOUT_MS;
        boolean tapped = false;
        int quiet = 0;
        while (System.currentTimeMillis() < deadline) {
            tick();
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    return next;
                }
                grant(activity, next);
            }
            quiet = isQuiet() ? quiet + 1 : 0;
            if (quiet >= QUIET_TICKS && !tapped) {
                tapped = tapFirstRow(activity);
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no next screen within "
                + SCREEN_TIMEOUT_MS / 1000 + " s; it shows " + texts(activity.getWindow().getDecorView()));
    }

    /** Answers the system's permission dialog the way a user allowing everything does. */
    private void grant(Activity activity, Intent dialog) {
        String[] permissions = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        out.println("  asks for " + Arrays.toString(permissions) + ": granted");
        shadowOf(app).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private boolean tapFirstRow(Activity activity) {
        AdapterView<?> list = findList(activity.getWindow().getDecorView());
        if (list == null) {
            return false;
        }
        Adapter adapter = list.getAdapter();
        View row = list.getChildAt(0) != null ? list.getChildAt(0) : adapter.getView(0, null, list);
        out.println("  picks the first row: " + texts(row));
        list.performItemClick(row, 0, adapter.getItemId(0));
        return true;
    }

    private static AdapterView<?> findList(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null
                && ((AdapterView<?>) view).getAdapter().getCount() > 0) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AdapterView<?> found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a view shows, in view order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Runs the main looper until the screen's background work is done and a second has passed
     * quietly (images that other threads fetch arrive and fade in), at most a screen's timeout.
     */
    private void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + SCREEN_TIMEOUT_MS;
        int quiet = 0;
        while (quiet < SETTLED_TICKS && System.currentTimeMillis() < deadline) {
            tick();
            quiet = isQuiet() ? quiet + 1 : 0;
        }
    }

    private void tick() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
        failOnBackgroundError();
        Thread.sleep(TICK_MS);
    }

    private static boolean isQuiet() {
        boolean poolIdle = true;
        if (AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            poolIdle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
        }
        return poolIdle && shadowOf(Looper.getMainLooper()).isIdle();
    }

    private void failOnBackgroundError() {
        synchronized (backgroundFailures) {
            if (!backgroundFailures.isEmpty()) {
                throw new AssertionError("a background task failed", backgroundFailures.get(0));
            }
        }
    }

    /** Draws the activity's window into a PNG file (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        return file.getAbsoluteFile();
    }
}
