package com.eldevik.dealerapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import dealerserver.DealerServer;

/**
 * The app's start (README: mvn -q test -Dtest=Start): the dealer-server stand-in on port 8089, then
 * the launcher activity under Robolectric, followed screen by screen to the home screen, of which a
 * screenshot is written to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        DealerServer server = DealerServer.start(8089);
        try {
            Activity home = new LauncherRun(System.out).toHome();
            File png = LauncherRun.screenshot(home, new File("target/screens/home.png"));
            System.out.println("home screen: " + png);
        } finally {
            server.stop();
        }
    }
}
