package com.eldevik.dealerapp.pro.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.estimote.sdk.service.BeaconService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import dealerserver.DealerServer;

/** The dealer-information screens as a tile opens them: ActionDispatcher from a screen, then the tab host it starts. */
final class InfoScreens {
    private InfoScreens() {
    }

    /** The server stand-in on the app's port, once no other run holds it (at most 5 min). */
    static DealerServer startServer() throws Exception {
        return com.eldevik.dealerapp.LauncherRun.startServer();
    }

    /** The bundled dealer data (location 1), then the tab host started by the tile of that type, its tab up. */
    static ActionBarTabs openTab(TileType type) throws Exception {
        return openTab(type, true);
    }

    /** The same, on the dealer data installed before when installData is false. */
    static ActionBarTabs openTab(TileType type, boolean installData) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (installData) {
            ToolScreens.installBundledData(app);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class),
                Robolectric.setupService(BeaconService.class).onBind(null));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionDispatcher.handleAction(host, type, "", "toolkit");
        Intent tabs = shadowOf(host).getNextStartedActivity();
        ActionBarTabs activity = Robolectric.buildActivity(ActionBarTabs.class, tabs).setup().get();
        ToolScreens.idle();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the first run's welcome screen is left behind
        }
        return activity;
    }
}
