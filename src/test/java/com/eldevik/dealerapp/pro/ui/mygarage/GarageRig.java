package com.eldevik.dealerapp.pro.ui.mygarage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.pro.data.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import dealerserver.DealerServer;

/**
 * The dealer-server stand-in and the app as a returning user has it after the start: the dealer
 * config and main data downloaded, location 1 chosen. Screens are opened from the intents the app
 * builds.
 */
public final class GarageRig {
    private GarageRig() {
    }

    public static DealerServer start() throws Exception {
        Application APP = RuntimeEnvironment.getApplication();
        DealerServer server = LauncherRun.startServer();
        LauncherRun.returningUser(1);
        UserPrefs.setShowWelcomeScreen(APP, false);
        return server;
    }

    /** Runs the main looper while background tasks work, until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The next screen the activity (or, for null, the application) starts. */
    public static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = activity != null ? shadowOf(activity).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
