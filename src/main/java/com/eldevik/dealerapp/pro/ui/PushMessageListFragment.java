/*
 * Shows the post board's two message lists. The left tab lists push messages from PushMessageStore
 * for the saved location, and the right tab lists messages from UserMessageLoader. Messages are
 * read from the store when they were last loaded within an hour. Otherwise a
 * PushMessageDownloadTask2 is started, and loadPushMessages stamps the load time that this
 * one-hour check reads. currentTab, set by the tab listeners, tells showContent which list to
 * reveal. The host activity must be an ActionBarTabs, because onStart and onResume cast to it to
 * read its flags.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.data.xml.PushMessageStore;
import com.eldevik.dealerapp.pro.data.xml.UserMessageLoader;
import com.eldevik.dealerapp.pro.logic.adapters.PostMessageAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.PushMessageComparator;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.Collections;

public final class PushMessageListFragment extends android.support.v4.app.Fragment {
    /**
     * Set in onAttach only when the context is an Activity. It is passed to both adapters and cast
     * to ActionBarTabs.
     */
    Activity activity;
    PostMessageAdapter adapter;
    PostMessageAdapter adapter2;
    AppConfig dealerInfo;
    RelativeLayout listEmptyLayout;
    RelativeLayout loadingLayout;
    /**
     * 1 selects listView1 (left tab) and 2 selects listView2 (right tab). showContent reads it.
     */
    int currentTab = 1;
    LinearLayout leftTab;
    LinearLayout rightTab;
    TextView leftTabText;
    TextView rightTabText;
    RelativeLayout tabsHeader;
    RecyclerView listView1;
    RecyclerView listView2;
    /**
     * Messages for the left list. loadPushMessages replaces it, and setupRecyclerViews defaults it
     * to an empty list when it is null.
     */
    ArrayList pushMessages;
    /**
     * Guards the divider decoration so that repeated setupRecyclerViews calls from onResume do not
     * stack dividers on the lists.
     */
    boolean dividerAdded = false;
    Context context;

    /**
     * Leaves only the loading layout visible, hiding both lists, the tab header and the empty
     * view. showContent reverses this.
     */
    static void showLoading(PushMessageListFragment fragment) {
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.listView1.setVisibility(View.GONE);
        fragment.listView2.setVisibility(View.GONE);
        fragment.tabsHeader.setVisibility(View.GONE);
        fragment.listEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * Fades the loading view out and reveals the list for currentTab. If that list has no adapter
     * or no items, the empty layout is shown instead.
     */
    static void showContent(PushMessageListFragment fragment) {
        Animation fadeIn = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in_anim);
        Animation fadeOut = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_out_anim);
        fragment.loadingLayout.startAnimation(fadeOut);
        fragment.loadingLayout.setVisibility(View.GONE);
        if (fragment.currentTab == 1) {
            if (fragment.listView1.getAdapter() != null && fragment.listView1.getAdapter().getItemCount() > 0) {
                fragment.listView1.startAnimation(fadeIn);
                fragment.listView1.setVisibility(View.VISIBLE);
            } else {
                fragment.listEmptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (fragment.listView2.getAdapter() != null && fragment.listView2.getAdapter().getItemCount() > 0) {
            fragment.listView2.startAnimation(fadeIn);
            fragment.listView2.setVisibility(View.VISIBLE);
        } else {
            fragment.listEmptyLayout.setVisibility(View.VISIBLE);
        }
        fragment.tabsHeader.startAnimation(fadeIn);
        fragment.tabsHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the stored list position to 0 after a refresh and moves touch focus to the left list.
     */
    static void resetListPosition(PushMessageListFragment fragment) {
        fragment.context.getSharedPreferences("UserData", Context.MODE_PRIVATE).getInt("pushMessageListPosition", 0);
        fragment.listView1.requestFocusFromTouch();
        UserPrefs.saveInt(fragment.context, "pushMessageListPosition", 0);
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = null;
        // With no container, the fragment returns no view and registers no options menu.
        if (container != null) {
            setHasOptionsMenu(true);
            view = inflater.inflate(R.layout.pro_postboard_tab, container, false);
        }

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are found through getActivity().findViewById, so the fragment's layout must
        // already be attached to the activity at this point.
        context = getActivity();
        ((ImageView) getActivity().findViewById(R.id.postBoardBgLayout)).setImageBitmap(HomeBackgrounds.loadBackgroundOrDefault(getActivity()));

        loadingLayout = (RelativeLayout) getActivity().findViewById(R.id.ProPostBoardLoadingLayout);
        listEmptyLayout = (RelativeLayout) getActivity().findViewById(R.id.proPostBoardEmpty);
        listView1 = (RecyclerView) getActivity().findViewById(R.id.proPostBoardListView);
        listView2 = (RecyclerView) getActivity().findViewById(R.id.proPostBoardPersonalListView);
        dealerInfo = LocationManager2.getSavedLocation(getActivity());

        tabsHeader = (RelativeLayout) getActivity().findViewById(R.id.postBoardTabsHeader);
        leftTab = (LinearLayout) getActivity().findViewById(R.id.postBoardTabsBtnLeft);
        rightTab = (LinearLayout) getActivity().findViewById(R.id.postBoardTabsBtnRight);
        leftTabText = (TextView) getActivity().findViewById(R.id.postBoardTabsBtnLeftText);
        rightTabText = (TextView) getActivity().findViewById(R.id.postBoardTabsBtnRightText);
        leftTabText.setTypeface(null, Typeface.BOLD);
        // These calls give the selected look: bold white text on opaque black. Both tab
        // listeners repeat it.
        leftTabText.setTextColor(Color.WHITE);
        leftTab.setBackgroundColor(Color.BLACK);
        leftTab.setOnClickListener(new LeftTabClickListener(this));
        rightTab.setOnClickListener(new RightTabClickListener(this));

        // Reuse the stored messages if they were loaded within the last hour and no download was requested.
        if (UserPrefs.getLastPushMessageView(context, dealerInfo.id) >= System.currentTimeMillis() - 3600000L && UserPrefs.getLastPushMessageView(context, dealerInfo.id) != 0L && !UserPrefs.isRequestPushMessageDownload(context)) {
            // For example, a load 30 minutes ago is 1,800,000 ms old, within the 3,600,000 ms
            // window, so the store is read. A stamp of 0 means never loaded and always leads to a
            // download.
            loadPushMessages();
        } else {
            PushMessageDownloadTask2 downloadTask = new PushMessageDownloadTask2(this);
            downloadTask.execute(new Void[0]);
            // Clearing the flag here means that onStart, which runs next, reloads only if the
            // activity was opened from a push.
            UserPrefs.setRequestPushMessageDownload(context, false);
        }
    }

    /**
     * Rebuilds the left adapter from pushMessages on every call. It sets a right adapter only when
     * UserMessageLoader returns a non-empty list. When listView2 then has no adapter, the tab
     * listeners and showContent show the empty layout for it.
     */
    private void setupRecyclerViews() {
        if (pushMessages == null) {
            pushMessages = new ArrayList();
        }

        adapter = new PostMessageAdapter(activity, pushMessages, 1);
        if (!this.dividerAdded) {
            DividerItemDecoration divider = new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL);
            divider.setDrawable(getResources().getDrawable(R.drawable.standard_card_list_divider));
            this.listView1.addItemDecoration(divider);
            this.listView2.addItemDecoration(divider);
            this.dividerAdded = true;
        }

        android.view.animation.LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this.context, R.anim.layout_animation_from_bottom);
        this.listView1.setLayoutAnimation(controller);
        this.listView2.setLayoutAnimation(controller);
        LinearLayoutManager manager = new LinearLayoutManager(this.context);
        this.listView1.setAdapter(adapter);
        this.listView1.setLayoutManager(manager);
        if (UserMessageLoader.parseMessages(context) != null) {
            if (UserMessageLoader.parseMessages(context).size() > 0) {
                this.adapter2 = new PostMessageAdapter(this.activity, UserMessageLoader.parseMessages(context), 2);
                this.listView2.setAdapter(adapter2);
                LinearLayoutManager manager2 = new LinearLayoutManager(this.context);
                this.listView2.setLayoutManager(manager2);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // When the host asks to open on the user list, clicking the right tab selects it, styles
        // it, and may reload or download through selectTab.
        if (((ActionBarTabs) this.activity).postboardToUser) {
            this.rightTab.performClick();
        }

        // A pending download request or a launch from a notification reloads from the store. Both
        // flags are then cleared so the next start does not repeat the reload.
        if (UserPrefs.isRequestPushMessageDownload(context) || ((ActionBarTabs) this.activity).openedFromPush) {
            UserPrefs.setRequestPushMessageDownload(context, false);
            loadPushMessages();
            ((ActionBarTabs) this.activity).openedFromPush = false;
        }

        Analytics.trackScreen(this.context, "Push Messages List");
        // The Facebook SDK is initialised on first need, before an app event is logged.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this.activity);
        }

        AppEventsLogger logger = AppEventsLogger.newLogger(this.activity);
        logger.logEvent("Push Messages List");
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        // The adapters are rebuilt on every resume from the current pushMessages and from
        // UserMessageLoader.
        setupRecyclerViews();
        // The right-tab click is repeated here as well as in onStart, so each resume lands on the
        // user list while postboardToUser is set.
        if (((ActionBarTabs) this.activity).postboardToUser) {
            this.rightTab.performClick();
        }

        super.onResume();
    }

    /**
     * Reads the location's messages from the store, passes them through removeMatchingMessages,
     * sorts them with PushMessageComparator and rebuilds the adapters. The timestamp written last
     * is what the one-hour checks compare against.
     */
    final void loadPushMessages() {
        this.pushMessages = PushMessageStore.findMessagesByLocation(this.context, this.dealerInfo.id);
        this.pushMessages = PushMessageStore.removeMatchingMessages(this.context, this.pushMessages, this.dealerInfo.id);
        Collections.sort(this.pushMessages, new PushMessageComparator());
        setupRecyclerViews();

        UserPrefs.setLastPushMessageView(this.context, this.dealerInfo.id, System.currentTimeMillis());
    }

    @Override
    public final void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.postboard_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            case R.id.menu_refresh:
                String category = "push_messages_list";
                String action = "button_press";
                Analytics.trackEvent(this.context, category, action, "refresh");
                // Refresh always starts a download, ignoring the one-hour window.
                PushMessageDownloadTask2 downloadTask = new PushMessageDownloadTask2(this);
                downloadTask.execute(new Void[0]);
                break;
            case R.id.notification_settings:
                Analytics.trackEvent(this.context, "push_messages_list", "button_press", "notification_settings");
                Intent intent = new Intent(this.context, NotificationSettingsActivity.class);
                this.activity.startActivity(intent);
                break;
            default:
                // Other items go to the default handling, and its result is returned.
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }

        return handled;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    // Dims every tab except the chosen one, then reloads or downloads the messages.
    static void selectTab(PushMessageListFragment fragment, String side) {
        // Any side other than "left" dims the left tab, so an unknown side dims both tabs.
        if (!side.equalsIgnoreCase("left")) {
            fragment.leftTabText.setTypeface(null, Typeface.NORMAL);
            fragment.leftTabText.setTextColor(Color.parseColor("#bebebe"));
            fragment.leftTab.setBackgroundColor(Color.TRANSPARENT);
        }

        if (!side.equalsIgnoreCase("right")) {
            fragment.rightTabText.setTypeface(null, Typeface.NORMAL);
            fragment.rightTabText.setTextColor(Color.parseColor("#bebebe"));
            fragment.rightTab.setBackgroundColor(Color.TRANSPARENT);
        }

        // Uses the same one-hour window as onActivityCreated but ignores the requested-download
        // flag. For example, a stamp two hours old (7,200,000 ms) starts PushMessageDownloadTask2
        // instead of reading the store.
        if (UserPrefs.getLastPushMessageView(fragment.context, fragment.dealerInfo.id)
                >= System.currentTimeMillis() - 3600000L
                && UserPrefs.getLastPushMessageView(fragment.context, fragment.dealerInfo.id) != 0L) {
            fragment.loadPushMessages();
        } else {
            new PushMessageDownloadTask2(fragment).execute(new Void[0]);
        }
    }
}
