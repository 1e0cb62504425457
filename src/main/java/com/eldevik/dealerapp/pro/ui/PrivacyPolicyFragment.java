/*
 * Shows the terms of use and privacy statement, held as one inline HTML string, in a WebView, and
 * optionally lets the user accept it. The host activity's launch intent picks the mode through the
 * boolean extra "displayAcceptDeclineButtons". That extra decides which name is sent to the
 * analytics helper and to the Facebook app events logger, and whether the buttons row stays
 * visible. onCreateView only inflates the layout, and all wiring happens later in
 * onActivityCreated: it finds the views, gives the accept button its listener, installs the
 * link-handling client and loads the HTML. accept() records a fixed acceptance string in UserPrefs
 * and finishes the host activity with RESULT_OK and a "termsAccepted" extra.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;

/**
 * Its view fields stay null until onActivityCreated assigns them, so no code may use them earlier
 * in the fragment lifecycle.
 */
public class PrivacyPolicyFragment extends Fragment {

    /**
     * WebView that renders the policy HTML; it gets its client before the page is loaded, so link
     * taps always go through PrivacyWebViewClient.
     */
    WebView webView;
    /**
     * Row holding the accept control; it is set to GONE unless the intent asks for the buttons, so
     * with no extra present it is hidden.
     */
    LinearLayout buttonsLayout;
    /**
     * Accept control; it is wired in both modes, even when its row is hidden afterwards.
     */
    Button acceptButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot, so the inflated view comes back unattached and the
        // fragment machinery adds it to the container itself; attaching it here as well would give
        // the view a second parent.
        return inflater.inflate(R.layout.privacy_policy_fragment, container, false);
    }

    /**
     * Runs after onCreateView, so the inflated layout already exists; everything that depends on
     * the host activity's intent or views is done here rather than in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle b) {
        // The framework requires this super call, and the support Fragment reports a failure when
        // it is missing.
        super.onActivityCreated(b);

        // The extra defaults to false, so a launch without it counts as read-only viewing. For
        // example, an intent with the extra set to true takes this branch and keeps the buttons
        // row, while an intent with no extra takes the else branch and hides the row. The same
        // extra is read again at the end of this method, and the two reads must stay in agreement.
        if(getActivity().getIntent().getBooleanExtra("displayAcceptDeclineButtons", false)) {
            // The screen name here and the one in the else branch are the only thing that tells
            // the two modes apart in the analytics helper's records.
            com.eldevik.dealerapp.pro.logic.helpers.Analytics.trackScreen(getActivity(), "Privacy Policy Action");
            // A new app events logger is created for each call and logs one named event; these
            // event names are literals separate from the screen names, so each one has to be
            // edited on its own.
            com.facebook.appevents.AppEventsLogger.newLogger(getActivity()).logEvent("Privacy Policy Action");
        }
        else {
            // Screen name for read-only viewing, paired with the logger event on the next line.
            com.eldevik.dealerapp.pro.logic.helpers.Analytics.trackScreen(getActivity(), "Privacy Policy View");
            // This event name is not the same literal as the screen name above, so the two
            // reporting channels record different strings for this mode.
            com.facebook.appevents.AppEventsLogger.newLogger(getActivity()).logEvent("Privacy Policy Viewer");
        }

        // Views are looked up through the host activity rather than this fragment's own view, so
        // these ids must resolve in the activity's hierarchy. A missing id gives null here, which
        // then fails on first use, such as the setOnClickListener call below.
        webView = (WebView) getActivity().findViewById(R.id.privacyPolicyWebView);
        // Kept in a field so its visibility can be set at the end of the method, once the mode has
        // been checked again.
        buttonsLayout = (LinearLayout) getActivity().findViewById(R.id.privacyPolicyButtonsLayout);
        acceptButton = (Button) getActivity().findViewById(R.id.privacyPolicyAcceptButton);
        // The listener is given this fragment instance as its only argument.
        acceptButton.setOnClickListener(new PrivacyAcceptListener(this));

        // The text is already HTML, so characters such as '&' must be written as entities like
        // "&amp;". The effective date in the first paragraph and the literal stored by accept()
        // are separate strings, so a new policy text needs both updated together.
        String text = "<p><strong>Terms of Use &amp; Privacy Statement<br/> </strong></p>" +
                "<p>Effective April 16, 2015</p><p>This mobile application " +
                "(Application) is powered by Redwood Mobile and licensed and maintained as a service " +
                "for customers of the dealership or dealership group listed on the Application " +
                "(collectively Dealership). By downloading and using this Application, you agree to be " +
                "legally bound by this Terms of Use &amp; Privacy Statement.</p>" +
                "<p>You agree that your use of this Application and related services is to " +
                "facilitate the delivery and communication of Dealership’s automobile sales and service " +
                "information via your mobile device(s). You further agree that your use of this " +
                "Application is subject to the terms and conditions that you may have previously " +
                "agreed to, as well as the additional terms described herein.</p>" +
                "<p><strong><br/> Application Availability</strong></p>" +
                "<p>Not all of the Dealership’s services will be available on the Application. In " +
                "addition, the Application may be inoperative from time to time for a variety of " +
                "reasons, including routine maintenance, system changes, and system failures. When " +
                "such occurs, the information and services allowed by the Application may be " +
                "unavailable in whole or in part. The Dealership and/or Redwood Mobile will not " +
                "be liable to you for any service interruptions or other Application unavailability.</p>" +
                "<p>The Dealership and/or Redwood Mobile reserve the right to change, suspend, " +
                "remove, or disable access to the Application at any time without notice. In no " +
                "event will the Dealership or Redwood Mobile be liable for the removal of or " +
                "disabling of access to the Application. Limits may also be imposed on the use of " +
                "or access to certain services or information provided by the Application, in any " +
                "case and without notice or liability.</p>" +
                "<p><strong><br/> Location Services</strong><br/> Some services on this Application " +
                "make use of location-based data. If you allow these services, we will collect " +
                "information about the Wi-Fi routers closest to you, the cell IDs of the towers " +
                "closest to you and GPS data.</p>" +
                "<p>We use this information to provide the requested location-based service (not " +
                "to identify you) including, but not necessarily limited to:</p>" +
                "<p>– Providing you content based upon your location.<br/> – Checking you in to a " +
                "store or other location to enable you to earn loyalty rewards or let others know " +
                "where you are.<br/> – Providing you with local search results.<br/> – Providing " +
                "you with special local offers.<br/> – Enabling designated individuals to track " +
                "your location or you to track the location of others.<br/> – Mapping routes " +
                "and providing directions to locations that you specify.</p>" +
                "<p><strong><br/> Collection and Use</strong></p>" +
                "<p>We collect the following personal information from you:</p>" +
                "<p>– Contact Information such as name, email address, mailing address, phone " +
                "number<br/> – Unique Identifiers such as user name, account number, password" +
                "<br/> – Preferences Information you provide such as product or content " +
                "interests, or communication or marketing preferences<br/> – Usage activity about " +
                "how you interact with us such as purchase history, what content you viewed, " +
                "and which areas of our Application you visited.<br/> – Dealership Provided " +
                "Services may request information such as your name, date of birth, driver’s " +
                "license number and other sensitive information.<br/> – Device Information<br/> " +
                "– Information about your mobile device such as your mobile device id (similar " +
                "to a website IP address), device type, mobile service carrier, IP address, OS " +
                "version and browser type.<br/> -This Application includes the use of third-party " +
                "services which use browser cookies, web beacons, and other tracking technologies " +
                "that may track you across the websites you visit.</p>" +
                "<p><strong style=\"line-height: 1.5;\"><br/>" +
                " We use this information to:</strong></p>" +
                "<p>– Fulfill your order<br/> – Send you an order confirmation<br/> – Assess " +
                "your needs to determine suitable products or services<br/> – Send you requested " +
                "product or service information<br/> – Send product updates or warranty inform" +
                "ation<br/> – Respond to customer service requests<br/> – Schedule an appointment" +
                "<br/> – Send you push notifications when you are using our app. If you do not want " +
                "these notifications, you can manage your preference through your device, depending " +
                "on your device type.<br/> – Send you marketing communications<br/> – Administer " +
                "contests and sweepstakes you entered<br/> – Improve our Application and marketing" +
                " efforts<br/> – Conduct research and analysis<br/> – Respond to your questions " +
                "and concerns<br/> – Display content based upon your interests<br/> – Send you " +
                "a catalog<br/> – Facilitate your transactions with other users<br/> – Perform " +
                "other purposes and functions not prohibited by law</p>" +
                "<p><strong>Sharing Your Information</strong></p>" +
                "<p>We may provide your personal information to companies that provide services to " +
                "help us with our business activities. These third parties are authorized to use " +
                "your personal information only as necessary to provide these services to us or " +
                "the Dealership.</p>" +
                "<p><strong>Use of Third Party Services/Security</strong></p>" +
                "<p>The Application incorporates the use of third-party services that Redwood " +
                "Mobile does not control and which may conduct online behavioral advertising, " +
                "analytics, and other data collection and sharing. These third-party services " +
                "include, for example, GasBuddy, OfferLogix, Kelly Bluebook, and Google. This " +
                "privacy disclosure does not govern third party practices. You should consult " +
                "the privacy policy of any third-party whose services you use, in order to learn " +
                "about their privacy practices. THE FUNCTIONALITY OF REDWOOD MOBILE AND RELATED " +
                "USER EXPERIENCE IS DEPENDENT UPON DATA USE/THIRD PARTY DATA SHARING AS DESCRIBED " +
                "HEREIN. AS SUCH, IT IS NOT PRACTICAL OR POSSIBLE TO PROVIDE USERS WITH THE ABILITY " +
                "TO EXERCISE CHOICE REGARDING THE COLLECTION OF PERSONALLY IDENTIFIABLE INFORMATION " +
                "ABOUT AN INDIVIDUAL USER’S ONLINE ACTIVITIES AND ACROSS THIRD-PARTY WEBSITES OR ONLINE " +
                "SERVICES. You may delete the Application at any time by following the removal " +
                "protocol required by your mobile device or relevant software. We will retain your " +
                "information for as long as your account is active, as needed to provide you " +
                "services, or obtained independent of the Application from information provided " +
                "by Dealership. If you wish to cancel your account or request that we no longer " +
                "use your information to provide you with Application-related services, please " +
                "contact us at support@redwoodmobile.example. Regardless of the foregoing, we will " +
                "retain and use your information as necessary to comply with our legal obligations, " +
                "resolve disputes, provide lawful non-Application communications to you, and enforce " +
                "our agreements.</p>" +
                "<p>The security of your personal information is important to us. When you provide " +
                "sensitive information to us, we encrypt the transmission of that information " +
                "using secure socket layer technology (SSL).  We follow generally accepted " +
                "industry standards to protect the personal information submitted to us, both " +
                "during transmission and once we receive it. No method of transmission, or method " +
                "of electronic storage, is 100% secure. Therefore, we cannot guarantee its " +
                "absolute security.</p>" +
                "<p>You agree that you will only use the Application on a mobile device owned by " +
                "you. You agree to keep your mobile device and login information secure. As a " +
                "registered user of this Application, it is your responsibility to maintain " +
                "confidentiality of your password, and you agree not to share your password " +
                "with anyone or allow anyone to use your account. You also agree to take full " +
                "responsibility for any activity that occurs through the use of your account. " +
                "To access this Application, you may be asked to provide personally identifiable " +
                "information such as your name, address, phone number and zip code, etc.  " +
                "Contact information that you provide during registration or through your use " +
                "of the Application will be used to identify and access data in the existing " +
                "relationship with the Dealership. Information you enter during registration " +
                "may replace information on your Dealership customer record.</p>" +
                "<p><strong>Use of Dealership Provided Services</strong></p>" +
                "<p>The Application incorporates the use of Dealership Provided Services that " +
                "Redwood Mobile does not control and which you may choose not to use.  " +
                "These services may collect personally identifiable information such as name," +
                " date of birth, driver’s license number and other information which may be " +
                "collected for financing or scheduling appointments and may be considered " +
                "sensitive in nature.  You should consult the privacy policy of the Dealership" +
                " to learn about their privacy practices.</p><p>We may disclose your personal " +
                "information</p><p>– As required by law, such as to comply with a subpoena, or " +
                "similar legal process.<br/> – When we or the Dealership believe in good faith" +
                " that disclosure is necessary to protect our rights, protect your safety or " +
                "the safety of others, investigate fraud, or respond to a government request." +
                "<br/> – If we or the Dealership is involved in a merger, acquisition, or sale " +
                "of all or a portion of its assets, you will be notified via email and/or a " +
                "prominent notice on our Web site of any change in ownership or uses of your" +
                " personal information, as well as any choices you may have regarding your" +
                " personal information.<br/> – To any other third party as described herein.</p>" +
                "<p><strong>Disclaimer of Warranties</strong></p>" +
                "<p>REDWOOD MOBILE AND THE DEALERSHIP MAKE NO WARRANTIES OR REPRESENTATIONS, " +
                "EXPRESS OR IMPLIED, (a) THAT THE INFORMATION PROVIDED THROUGH THE REDWOOD " +
                "MOBILE APPLICATION WILL BE FREE FROM ERROR, OMISSION, INTERRUPTION, DEFECT, " +
                "OR DELAY IN OPERATION, OR FROM TECHNICAL INACCURACIES OR TYPOGRAPHICAL ERRORS; " +
                "(b) THAT THE REDWOOD MOBILE APPLICATION WILL BE AVAILABLE AT ANY PARTICULAR " +
                "TIME OR LOCATION; (c) THAT DEFECTS OR ERRORS IN THE SITES WILL BE CORRECTED; " +
                "OR (d) THAT THE CONTENT ON THE SITES WILL BE FREE OF VIRUSES OR OTHER HARMFUL " +
                "COMPONENTS. ANY INFORMATION ON THE REDWOOD MOBILE APPLICATION IS SUBJECT TO " +
                "CHANGE WITHOUT NOTICE, AND REDWOOD MOBILE AND THE DEALERSHIP DISCLAIM ALL " +
                "RESPONSIBILITY FOR THESE CHANGES.</p><p>YOU EXPRESSLY ACKNOWLEDGE AND AGREE " +
                "THAT USE Of THE APPLICATION IS AT YOUR SOLE RISK, AND THAT THE ENTIRE RISK AS " +
                "TO SATISFACTORIY QUALITY, PERFORMANCE, ACCURANCY AND EFFORT IS WITH YOU. THE " +
                "APPLICATION IS PROVIDED &quot;AS IS&quot; WITH NO REPRESENTATIONS OR WARRANTIES OF ANY " +
                "KIND, INCLUDING, WITHOUT LIMITATION, THE IMPLIED WARRANTY OF FITNESS FOR A " +
                "PARTICULAR PURPOSE AND RELATED WARRANTIES AND REPRESENTATIONS. NO ORAL OR " +
                "WRITTEN INFORMATION OR ADVICEGIVE BY REDWOOD MOBILE OR THE DEALERSHIP WILL " +
                "CREATE A WARRANTY NOT EXPRESSLY STATED IN THIS AGREEMENT. SHOULD THE APPLICATION " +
                "PROVE DEFECTIVE, YOU ASSUME THE ENTIRE COST OF ALL NECESSARY SERVICES, REPAIR OR " +
                "CORRECTION.<br/> YOUR SOLE AND EXCLUSIVE REMEDY FOR ANY BREACH OF THIS AGREEMENT " +
                "OR FOR ANY OTHER CAUSE OF ACTION ARISING UNDER THIS AGREEMENT IS YOUR RIGHT TO " +
                "TERMINATE THIS AGREEMENT IMMEDIATELY UPON NOTICE TO REDWOOD MOBILE. YOU " +
                "AGREE THAT REDWOOD MOBILE AND/OR THE DEALERSHIP WILL NOT BE LIABLE UNDER ANY " +
                "CIRCUMSTANCES FOR ANY DIRECT, INDIRECT, CONSEQUENTIAL, SPECIAL, EXEMPLARY, " +
                "PUNITIVE OR OTHER DAMAGES, INCLUDING LOST PROFITS OR COSTS OR ATTORNEY’S FEES, " +
                "ARISING OUT OF OR RELATING TO YOUR USE OF THE REDWOOD MOBILE APPLICATION OR " +
                "YOUR RELATIONSHIP WITH REDWOOD MOBILE OR THE DEALERSHIP UNDER ANY LEGAL THEORY, " +
                "INCLUDING BUT NOT LIMITED TO BREACH OF CONTRACT, BREACH OF WARRANTY, DEFAMATION, " +
                "NEGLIGENCE, OR STRICT LIABILITY. BECAUSE SOME JURISDICTIONS DO NOT ALLOW THE " +
                "EXCLUSION OR LIMITATION OF INCIDENTAL OR CONSEQUENTIAL DAMAGES, LIABILITY IN " +
                "SUCH JURISDICTIONS SHALL BE LIMITED TO THE EXTENT PERMITTED BY LAW, BUT THE " +
                "PROVISIONS OF THIS SECTION SHALL IN ANY CASE BE INTERPRETED TO LIMIT OUR " +
                "LIABILITY TO THE GREATEST EXTENT PERMITTED BY LAW.</p>" +
                "<p><strong>Indemnification &amp; Legal Conditions</strong></p>" +
                "<p>YOU AGREE TO INDEMNIFY REDWOOD MOBILE AND THE DEALERSHIP AND THEIR " +
                "RESPECTIVE OFFICERS, DIRECTORS, OWNERS, EMPLOYEES, AGENTS, INFORMATION PROVIDERS, " +
                "AFFILIATES, PARTNERS, AND LICENSORS (THE REDWOOD MOBILE TECHNOLOGY PARTIES) " +
                "AGAINST, AND HOLD THE REDWOOD MOBILE TECHNOLOGY PARTIES HARMLESS FROM CLAIMS, " +
                "LIABILITY, LOSSES, COSTS, AND EXPENSES (INCLUDING ATTORNEY’S FEES) INCURRED AS " +
                "A RESULT OF OR IN CONNECTION WITH YOUR USE OF THE REDWOOD MOBILE TECHNOLOGY.<br/>" +
                " You agree that exclusive venue for any suit arising under this Terms of Use " +
                "shall be Middlesex County, New Jersey. You consent to the jurisdiction of such " +
                "court and waive any objection to the setting of the venue of any such action or " +
                "proceeding in such court. You agree that service of any court paper may be " +
                "affected on such party by mail or in such other manner as may be provided " +
                "under applicable laws, rules of procedure or local rules.<br/>" +
                " Children’s Online Privacy<br/>" +
                " We do not use the Application to knowingly solicit data from or market to " +
                "children under the age of 13. If a parent or guardian becomes aware that his " +
                "or her child has provided us with information without their consent, he or she " +
                "should contact us at compliance@redwoodmobile.example. We will delete such " +
                "information from our files within a reasonable time.</p>" +
                "<p><strong>Miscellaneous</strong></p>" +
                "<p>This Terms of Use &amp; Privacy Statement shall be construed and enforced under " +
                "and in accordance with the laws of the State of New Jersey, without regard to conflicts " +
                "of laws principles.<br/>" +
                " If any portion of this Terms of Use &amp; Privacy Statement is deemed unlawful, " +
                "void or unenforceable by any court of competent jurisdiction, this Terms of " +
                "Use as a whole shall not be deemed unlawful, void or unenforceable, but only " +
                "that portion of this Terms of Use &amp; Privacy Statement that is unlawful, void or " +
                "unenforceable shall be stricken from this Terms of Use &amp; Privacy Statement.<br/>" +
                " All covenants, agreements, representations and warranties made in this Terms " +
                "of Use &amp; Privacy Statement, as may be amended by Redwood Mobile from time to " +
                "time, shall survive your acceptance of this Terms of Use &amp; Privacy Statement.</p>" +
                "<p><strong>Contact</strong></p>" +
                "<p>Questions related to this Terms of Use &amp; Privacy Statement by writing or email " +
                "us at the address below:</p>" +
                "<p>Redwood Mobile, LLC<br/> 100 Main St<br/> Ste 100<br/> Springfield, NJ 00000" +
                "<br/> Email: compliance@redwoodmobile.example</p>" +
                "<p>By downloading the Application, you expressly acknowledge that you agree to " +
                "Redwood Mobile’s Terms of Use and Privacy Statement. The Terms of Use and " +
                "Privacy Statement may be amended, canceled or modified at the sole discretion " +
                "of Redwood Mobile and your continued use of the Application shall represent " +
                "your consent to amended, canceled, or modified terms. If we amend the Terms of " +
                "Use and Privacy Statement, the revision date will be updated.</p></string>";

        // Replace typographic apostrophes and dashes before loading the text into the WebView.
        String htmlWithEncodedChars = text.replace("’", "'");
        // Only these two characters are rewritten before loading. Apostrophes become plain ASCII
        // quotes and en dashes become a numeric character reference. Any other non-ASCII character
        // added to the text is loaded unchanged.
        htmlWithEncodedChars = htmlWithEncodedChars.replace("–", "&#8211;");

        // The client is installed before loadDataWithBaseURL, so any navigation from the loaded
        // page, including the first link tap, reaches shouldOverrideUrlLoading instead of the
        // WebView's default handling.
        webView.setWebViewClient(new PrivacyWebViewClient());
        // Loads the string as page content with no base URL and no history URL. The MIME type is
        // text/html and the encoding argument declares the string as UTF-8, which is how any
        // non-ASCII character left after the two replacements above is read.
        webView.loadDataWithBaseURL(null, htmlWithEncodedChars, "text/html", "UTF-8", null);

        // Second read of the same extra with the same false default; only an explicit true keeps
        // the buttons row on screen.
        if(!getActivity().getIntent().getBooleanExtra("displayAcceptDeclineButtons", false))
            buttonsLayout.setVisibility(View.GONE);
    }

    /**
     * Non-static inner class, so it can call the enclosing fragment's getActivity() to launch
     * another app.
     */
    class PrivacyWebViewClient extends WebViewClient {

        /**
         *  Pass URLs clicked in the WebView to the user's web browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Parses the clicked URL as it is into an ACTION_VIEW intent, and the system picks the
            // handling app by scheme: for example, an http link goes to a browser and a mailto
            // link to a mail app.
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Launched from the host activity; the policy page in the WebView is left where it
            // was.
            getActivity().startActivity(browser);
            // Returning true tells the WebView that the URL has been handled, so it does not also
            // navigate away from the policy page; returning false would load the link inside the
            // WebView.
            return true;
        }
    }
    
    /**
     * Records acceptance and closes the host activity. The order matters: the analytics event and
     * the preference write come first, then the result is set, and finish() comes last, because a
     * result set after finish() is not delivered to the caller.
     */
    final void accept() {

        // Three fixed strings identify this event to the analytics helper; they differ from the
        // screen names sent in onActivityCreated.
        com.eldevik.dealerapp.pro.logic.helpers.Analytics.trackEvent(getActivity(), "privacy_policy",
                "button_press",
                "privacy_policy_accepted");

        // The value stored is a constant string, not a clock reading, so every acceptance of this
        // text saves the same value whenever it happens.
        UserPrefs.setPolicyAcceptedAt(getContext(), "4-16-2015");
        // The result intent carries only the boolean flag; a caller that started this activity
        // with startActivityForResult reads "termsAccepted" from it in onActivityResult.
        Intent data = new Intent();
        data.putExtra("termsAccepted", true);
        // RESULT_OK is sent together with the extra. Leaving by back press instead of accept keeps
        // the default result, RESULT_CANCELED, with no data.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
