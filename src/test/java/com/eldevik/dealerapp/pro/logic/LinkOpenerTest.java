/*
 * Checks the routes LinkOpener.openLink takes from a plain host activity by reading the intent
 * each call starts: app links, mailto, sms, PDF links and bare host names. It also builds the
 * in-app browser from such an intent to check its toolbar title and its Back handling. Each
 * openLink call is followed by taking the next started activity off the queue, so one call's
 * intent is never read for the next.
 */
package com.eldevik.dealerapp.pro.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.ToolScreens;
import com.eldevik.dealerapp.pro.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The link opener's routes and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class LinkOpenerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appLinksLaunchTheAppOrExplainIt_mailSmsPdfAndBareHostsTakeTheirPaths() throws Exception {
        // A bare Activity is enough as host, because openLink is given only the activity and the
        // link string.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The third comma-separated field is a package name. With no activity for that package
        // known, a dialog titled with app_needed_dialog_title appears, and its positive button
        // opens that package's market page.
        LinkOpener.openLink(host, "APP_LINK,Roadside,com.example.roadside");
        AlertDialog needed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.app_needed_dialog_title), shadowOf(needed).getTitle().toString());
        needed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ToolScreens.idle();
        assertEquals("market://details?id=com.example.roadside", shadowOf(host).getNextStartedActivity().getDataString());

        // Registers a MAIN/LAUNCHER activity for the package, so the same link now launches the
        // app directly, with no data URI set.
        ComponentName launcher = new ComponentName("com.example.roadside", "com.example.roadside.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        LinkOpener.openLink(host, "APP_LINK,Roadside,com.example.roadside");
        Intent launched = shadowOf(host).getNextStartedActivity();
        assertEquals("com.example.roadside", launched.getComponent().getPackageName());
        assertNull(launched.getData());

        LinkOpener.openLink(host, "mailto:service@harborpoint.example");
        // The mail intent comes wrapped in the started intent's EXTRA_INTENT extra, as
        // ACTION_SENDTO with the mailto address kept whole.
        Intent mail = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("service@harborpoint.example", mail.getData().getSchemeSpecificPart());

        // An sms link is started as ACTION_VIEW with the link unchanged as its data.
        LinkOpener.openLink(host, "sms:555-0150");
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:555-0150", sms.getDataString());

        // A link ending in .pdf is opened through the Google Docs viewer, with embedded=true and
        // the PDF's address as the url parameter.
        LinkOpener.openLink(host, "http://127.0.0.1:8089/pages/warranty.pdf", "WebView Warranty");
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8089/pages/warranty.pdf",
                shadowOf(host).getNextStartedActivity().getStringExtra("url"));
        // The viewer's url parameter decodes back to the full address, including
        // "?lang=en&year=2016", so the PDF address's own & and = were encoded and not read as the
        // viewer's parameters.
        LinkOpener.openLink(host, "http://127.0.0.1:8089/pages/warranty.pdf?lang=en&year=2016", "WebView Warranty");
        String viewer = shadowOf(host).getNextStartedActivity().getStringExtra("url");
        assertEquals("http://127.0.0.1:8089/pages/warranty.pdf?lang=en&year=2016", Uri.parse(viewer).getQueryParameter("url"));

        LinkOpener.openLink(host, "www.harborpoint.example", "WebView Site");
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.harborpoint.example", web.getStringExtra("url"));
        assertEquals("WebView Site", web.getStringExtra("ganScreenTitle"));
    }

    /**
     * The browser first shows "Harbor Point" as its title and switches to the page's title once
     * the page finishes. Back steps back through the page history while there is any, and after
     * that Back no longer calls goBack.
     */
    @Test
    public void theBrowserShowsThePageTitle_andBackWalksItsHistoryBeforeLeaving() throws Exception {
        ToolScreens.installBundledData(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinkOpener.openLink(host, "http://127.0.0.1:8089/pages/manuals.html", "WebView Owner's Manuals");
        // The browser is built from the exact intent openLink started, so it reads the same url
        // extra.
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:8089/pages/manuals.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Harbor Point", browser.getSupportActionBar().getTitle().toString());

        // the engine reports the page loaded
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:8089/pages/manuals.html");
        assertEquals(web.getTitle(), browser.getSupportActionBar().getTitle().toString());

        // the engine's history after a link on the page was followed
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:8089/pages/manuals.html");
        web.loadUrl("http://127.0.0.1:8089/pages/service.html");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:8089/pages/service.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is consumed while there is history, and it calls goBack exactly once.
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(web.canGoBack());
        // With no history left, a second Back leaves the goBack count at 1.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}
