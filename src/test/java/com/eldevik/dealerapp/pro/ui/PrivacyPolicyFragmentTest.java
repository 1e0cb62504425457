/*
 * Drives the privacy policy screen along the two routes the app takes to reach it, and checks how
 * they differ. From the menu, the policy shows its text with the button row hidden and hands links
 * to an outside viewer. From the welcome screen, Accept finishes the screen and records the
 * acceptance in shared preferences, and once the result is handed back it ticks the welcome
 * screen's terms box. Each test builds the policy activity by hand from the intent the previous
 * screen queued, because Robolectric records started activities rather than launching them.
 */
package com.eldevik.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.eldevik.dealerapp.LauncherRun;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The privacy policy, view-only from the menu, with Accept from the welcome screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherRun.PHONE)
public class PrivacyPolicyFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void menuEntryShowsThePolicyWithoutButtonsAndOpensLinksOutside() throws Exception {
        // With the welcome flag off, the tabs screen stays in front, so its menu rows can be
        // tapped.
        UserPrefs.setShowWelcomeScreen(app, false);
        ActionBarTabs tabs = SettingsFragmentTest.openTabs(app, "menu");
        HomeScreens.tapMenuRow(tabs, "EXTRAS");
        HomeScreens.tapMenuRow(tabs, "Privacy Policy");
        // Tapping the row only queues the intent; building the activity from it gives the screen
        // exactly as the menu starts it.
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();

        WebView web = (WebView) policy.findViewById(R.id.privacyPolicyWebView);
        // loaded as it stands: a '#' (of "&#8211;") or '%' in plain loadData would cut the text short
        String text = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(text.contains("Terms of Use &amp; Privacy Statement") && text.contains("&#8211; Providing you content"));
        assertEquals(View.GONE, policy.findViewById(R.id.privacyPolicyButtonsLayout).getVisibility());
        // The client returns true for an http link, so the web view does not load it itself and
        // instead starts an ACTION_VIEW intent for the same address.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8089/pages/about.html"));
        Intent link = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:8089/pages/about.html", link.getDataString());
    }

    @Test
    public void acceptFromTheWelcomeScreenIsStoredAndTicksItsBox() throws Exception {
        // With the flag on, opening the tabs starts the welcome screen first, and that queued
        // intent builds the welcome activity below.
        UserPrefs.setShowWelcomeScreen(app, true);
        ActionBarTabs tabs = SettingsFragmentTest.openTabs(app, "settings");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        // The terms box starts unticked; only the accepted result from the policy screen ticks it.
        assertFalse(welcome.termsCheckBox.isChecked());
        welcome.termsView.performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        View accept = policy.findViewById(R.id.privacyPolicyAcceptButton);
        assertTrue(accept.isShown());
        accept.performClick();

        assertTrue(policy.isFinishing());
        // The acceptance is written under its key in the "UserData" preferences file and compared
        // with a fixed string.
        assertEquals("4-16-2015", app.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("policy_accepted_at", null));
        // Robolectric does not deliver activity results by itself; passing the same request intent
        // lets it find the request code the welcome screen used.
        shadowOf(welcome).receiveResult(intent, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
        assertTrue(welcome.termsCheckBox.isChecked());
    }
}
