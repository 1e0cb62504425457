/*
 * Drives the home-screen widget through Robolectric's widget shadow. Each test creates a widget
 * from the pro_widget layout, reads its text views, and clicks its root layout to see which
 * activity starts. With no booked drop-off, the widget is expected to offer scheduling and open
 * the guide's first step. After a drop-off is booked on the local dealer server, its status is set
 * to confirmed and the booking is opened, which refreshes the stored status. The widget is then
 * expected to show the pending label and open the drop-off screen.
 */
package com.eldevik.dealerapp.pro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.ToolScreens;
import com.eldevik.dealerapp.pro.ui.VehicleDropOffActivity;
import com.eldevik.dealerapp.pro.ui.serviceguide.GuideRig;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import dealerserver.DealerServer;

/** The home-screen widget shows the drop-off status the ticket refresh stored; a tap opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class MyWidgetProviderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the whole widget layout, then lets queued main-looper work run. It then takes the
     * next activity the application started. Taking it consumes that intent, so a later tap in the
     * same test reads a fresh one.
     */
    private Intent tap(View widget) {
        widget.findViewById(R.id.proWidgetLayout).performClick();
        ToolScreens.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void withoutADropOffItOffersTheGuide() {
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.pro_widget);
        View widget = widgets.getViewFor(id);
        assertEquals("Schedule Service", text(widget, R.id.proWidgetBlank));
        assertEquals(ScheduleServiceGuideStep1.class.getName(), tap(widget).getComponent().getClassName());
    }

    @Test
    public void theRefreshedTicketStatusShowsAndOpensTheDropOff() throws Exception {
        DealerServer server = GuideRig.server();
        try {
            int id = widgets.createWidget(MyWidgetProvider.class, R.layout.pro_widget);
            Intent booked = GuideRig.bookDropOff();
            // The status is changed on the server after booking, so the refresh started by opening
            // the booking has a confirmed status to pick up.
            server.setDropOffStatus(server.getDropOffIds().get(0), "confirmed");
            GuideRig.open(booked).get();
            // Waits for the preference the refresh writes before waiting for the widget text. The
            // stored value is the raw status, while the widget shows a display label for it.
            ToolScreens.waitFor(() -> "confirmed".equals(UserPrefs.getVdoStatus(app)));
            ToolScreens.waitFor(() -> "Pending Drop Off".equals(text(widgets.getViewFor(id), R.id.proWidgetText)));
            View widget = widgets.getViewFor(id);
            assertEquals("Vehicle Status", text(widget, R.id.proWidgetStatus));
            assertEquals("Pending Drop Off", text(widget, R.id.proWidgetText));
            Intent open = tap(widget);
            assertEquals(VehicleDropOffActivity.class.getName(), open.getComponent().getClassName());
            // The tap must also carry the fromOutside extra set to true. The false default makes a
            // missing extra fail the check.
            assertTrue(open.getBooleanExtra("fromOutside", false));
        } finally {
            server.stop();
        }
    }
}
