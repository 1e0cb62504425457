/*
 * Checks the links tab as a LINKS tile opens it, against a local server from
 * InfoScreens.startServer. It checks which buttons appear, that a saved icon file is drawn on its
 * button, and where each button leads. It then opens the BANKS chooser from the same tab host and
 * picks an entry. Bank links show up only in that chooser, never among the tab's buttons. The
 * finally block stops the server so the port is released.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.ActionDispatcher;
import com.eldevik.dealerapp.pro.logic.TileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.List;

import dealerserver.DealerServer;

/** The links tab (rate, share, Facebook like, other links with their saved icons) and the bank chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class LinksFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachLinkDoesItsJob_banksOnlyInTheBankChooser() throws Exception {
        DealerServer server = InfoScreens.startServer();
        try {
            // the icon the start saved for link 43 of location 1
            Bitmap icon = Bitmap.createBitmap(9, 13, Bitmap.Config.ARGB_8888);
            // The file name pairs location 1 with link 43; the odd 9 by 13 size lets the test
            // prove this exact file is the icon drawn on the button.
            try (FileOutputStream out = app.openFileOutput("Loc1Link43.png", 0)) {
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ActionBarTabs tabs = InfoScreens.openTab(TileType.LINKS);
            ViewGroup buttons = (ViewGroup) tabs.findViewById(R.id.linkButtonsLayout);
            List<String> names = LauncherRun.texts(buttons);
            // Order and content of the buttons: the bank link is absent here and shown only by the
            // bank chooser below.
            assertEquals(List.of("Owner's Manuals", "Share This App", "Rate This App", "Like Us on Facebook"), names);
            assertFalse(names.contains("Bayview Auto Credit"));

            Button manuals = button(buttons, "Owner's Manuals");
            // The icon is the left compound drawable, decoded from the saved file.
            Bitmap shown = ((BitmapDrawable) manuals.getCompoundDrawables()[0]).getBitmap();
            assertEquals(9, shown.getWidth());
            assertEquals(13, shown.getHeight());
            manuals.performClick();
            Intent web = shadowOf(tabs).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            // Web links open WebViewActivity on a page served by the local server on port 8089.
            assertEquals("http://127.0.0.1:8089/pages/manuals.html", web.getStringExtra("url"));

            button(buttons, "Share This App").performClick();
            // Share goes through a chooser whose EXTRA_INTENT wraps the ACTION_SEND intent.
            Intent share = shadowOf(tabs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getString(R.string.bundle_id)));

            button(buttons, "Rate This App").performClick();
            // Rate opens the store listing through a market URI built from the app's bundle id.
            assertEquals("market://details?id=" + app.getString(R.string.bundle_id), shadowOf(tabs).getNextStartedActivity().getDataString());

            button(buttons, "Like Us on Facebook").performClick();
            assertEquals("http://127.0.0.1:8089/pages/facebook.html", shadowOf(tabs).getNextStartedActivity().getStringExtra("url"));

            // Dispatching BANKS on the tab host shows the bank chooser as a dialog.
            ActionDispatcher.handleAction(tabs, TileType.BANKS, "", "toolkit");
            Dialog banks = ShadowDialog.getLatestDialog();
            ListView list = (ListView) banks.findViewById(R.id.bankDialogListView);
            assertEquals(2, list.getAdapter().getCount());
            View second = list.getAdapter().getView(1, null, list);
            assertTrue(LauncherRun.texts(second).contains("Veloran Financial Services"));
            // Choosing the second bank opens its page and dismisses the dialog.
            list.performItemClick(second, 1, 1);
            assertEquals("http://127.0.0.1:8089/pages/veloran_finance.html", shadowOf(tabs).getNextStartedActivity().getStringExtra("url"));
            assertFalse(banks.isShowing());
        } finally {
            server.stop();
        }
    }

    /**
     * Returns the first Button child whose text equals the name exactly; other child views are
     * skipped, and no match fails the test with the name as message.
     */
    private static Button button(ViewGroup buttons, String name) {
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button && ((Button) buttons.getChildAt(i)).getText().toString().equals(name)) {
                return (Button) buttons.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }
}
