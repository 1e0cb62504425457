package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.TileType;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;
import com.eldevik.dealerapp.pro.ui.inventory.InventoryListViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import dealerserver.DealerServer;

/** J22: a message opened from the board (subject, action button, read mark, share). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class PushMessageDetailActivityTest {

    @Test
    public void aSalesMessageOpensFromItsRow_isMarkedRead_andItsButtonListsTheMatchingInventory() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs tabs = InfoScreens.openTab(TileType.POSTBOARD);
            RecyclerView list = (RecyclerView) tabs.findViewById(R.id.proPostBoardListView);
            ToolScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
            Intent open = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (LauncherRun.texts(list.getChildAt(i)).contains("The 2026 Veloran Tallis is here")) {
                    list.getChildAt(i).performClick();
                    open = shadowOf(tabs).getNextStartedActivity();
                }
            }
            assertNotNull(open);
            PushMessage message = open.getParcelableExtra("pushMessage");
            assertFalse(message.isRead(tabs));

            PushMessageDetailActivity detail = Robolectric.buildActivity(PushMessageDetailActivity.class, open).setup().get();
            assertTrue(message.isRead(detail));
            assertEquals("The 2026 Veloran Tallis is here",
                    ((TextView) detail.findViewById(R.id.proPostBoardMessageDetailSubject)).getText().toString());
            assertEquals(View.GONE, detail.findViewById(R.id.pushMessageDetailAttachmentBtn).getVisibility());
            detail.findViewById(R.id.pushMessageActionButton).performClick();
            Intent[] started = new Intent[1];
            ToolScreens.waitFor(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
            assertEquals(InventoryListViewActivity.class.getName(), started[0].getComponent().getClassName());
            assertTrue(started[0].getStringExtra("appendString"), started[0].getStringExtra("appendString").contains("Tallis"));
            assertTrue(started[0].getIntExtra("numOfVehicles", 0) > 0);

            detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_pm_detail_share));
            Intent chooser = shadowOf(detail).getNextStartedActivity();
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("The 2026 Veloran Tallis is here", share.getStringExtra(Intent.EXTRA_SUBJECT));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aServiceMessageOpensItsAttachment_callFromTheMenuFirstAsksForThePhonePermission() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            ActionBarTabs tabs = InfoScreens.openTab(TileType.POSTBOARD);
            RecyclerView list = (RecyclerView) tabs.findViewById(R.id.proPostBoardListView);
            ToolScreens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
            Intent open = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (LauncherRun.texts(list.getChildAt(i)).contains("Winter check-up: $25 off")) {
                    list.getChildAt(i).performClick();
                    open = shadowOf(tabs).getNextStartedActivity();
                }
            }
            PushMessageDetailActivity detail = Robolectric.buildActivity(PushMessageDetailActivity.class, open).setup().get();
            assertEquals(View.VISIBLE, detail.findViewById(R.id.pushMessageDetailAttachmentBtn).getVisibility());
            detail.findViewById(R.id.pushMessageDetailAttachmentBtn).performClick();
            Intent[] attachment = new Intent[1];
            ToolScreens.waitFor(() -> (attachment[0] = shadowOf(detail).getNextStartedActivity()) != null);
            assertEquals(WebViewActivity.class.getName(), attachment[0].getComponent().getClassName());
            assertTrue(attachment[0].getStringExtra("url").endsWith("/images/coupon.png"));
            assertEquals("Call Service", ((TextView) detail.findViewById(R.id.pushMessageActionButton)).getText().toString());

            shadowOf(detail.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, false);
            detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_pm_detail_phone));
            assertEquals(detail.getString(R.string.noPhoneMessage), ShadowToast.getTextOfLatestToast());
            shadowOf(detail.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
            detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_pm_detail_phone));
            assertEquals(android.Manifest.permission.CALL_PHONE,
                    shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(detail).getNextStartedActivity().getAction());
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
