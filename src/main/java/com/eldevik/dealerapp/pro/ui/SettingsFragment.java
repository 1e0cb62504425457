/*
 * Settings screen that wires its buttons in onActivityCreated and keeps the identity label up to
 * date. Each button gets its own listener class, which holds this fragment and reads its context
 * or loadingLayout. Identity opens the profile editor with request code 1, push settings opens
 * notification settings, and update runs UpdateChecker. A debug button appears only when the
 * stored phone equals "999999999". context is assigned first in onActivityCreated, because
 * refreshIdentityText and the listeners read it.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.facebook.appevents.AppEventsLogger;

public final class SettingsFragment extends Fragment{
    TextView identityText;
    Context context;
    AppConfig profile;
    /**
     * Assigned at the end of onActivityCreated. UpdateCheckClickListener reads it when clicked,
     * which happens after that method returns.
     */
    LinearLayout loadingLayout;

    public SettingsFragment()
    {
    }

    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        context = getActivity();
        Analytics.trackScreen(context, "Settings");
        AppEventsLogger.newLogger(context).logEvent("Settings");
        profile = LocationManager2.getSavedLocation(context);
        RelativeLayout identityButton = (RelativeLayout)getActivity().findViewById(R.id.settings_identity_button);
        // Runs after context is set, because refreshIdentityText reads the stored names through
        // it.
        refreshIdentityText();
        identityButton.setOnClickListener(new IdentityClickListener(this));
        // This field holds the push message text view; refreshIdentityText writes to
        // settings_identity_text through its own local variable.
        identityText = (TextView)getActivity().findViewById(R.id.settings_push_message_text);
        RelativeLayout pushButton = (RelativeLayout)getActivity().findViewById(R.id.settings_push_message_btn);
        pushButton.setOnClickListener(new PushMessageClickListener(this));
        RelativeLayout btnUpdate = (RelativeLayout)getActivity().findViewById(R.id.settings_check_update_btn);
        btnUpdate.setOnClickListener(new UpdateCheckClickListener(this));
        String phone = UserPrefs.getPhone(context);
        // Only this exact phone string shows the debug button and its border; otherwise both keep
        // their layout visibility.
        if(phone.equals("999999999"))
        {
            RelativeLayout debugButton = (RelativeLayout)getActivity().findViewById(R.id.settings_debug_btn);
            LinearLayout debugBorder = (LinearLayout)getActivity().findViewById(R.id.settings_debug_border);
            debugButton.setVisibility(View.VISIBLE);
            debugBorder.setVisibility(View.VISIBLE);
            debugButton.setOnClickListener(new DebugClickListener(this));
        }
        loadingLayout = (LinearLayout)getActivity().findViewById(R.id.proSettingsLoadingLayout);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Other request codes, or a result other than RESULT_OK, leave the label unchanged.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            refreshIdentityText();
        }
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // With no container, no view is returned.
        return viewgroup != null ? layoutinflater.inflate(R.layout.pro_settings_fragment, viewgroup, false) : null;
    }

    private void refreshIdentityText(){
        String firstName = UserPrefs.getFirstName(context);
        String lastName = UserPrefs.getLastName(context);

        // With an empty first name the label keeps its layout text. First name A with last name B
        // gives "Edit Profile: A B"; an empty last name leaves a trailing space.
        if(!firstName.equals("")){
            String label = "Edit Profile: "+firstName+" "+lastName;
            TextView identityText =
                    (TextView) getActivity().findViewById(R.id.settings_identity_text);
            identityText.setText(label);
        }

    }
}
