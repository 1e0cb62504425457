/*
 * Shows the staff directory for the saved location in a RecyclerView with sticky headers. On start
 * it uses the cached staff file when it is under 24 hours old, and otherwise runs
 * StaffDirectoryLoadTask, which downloads the file and calls back into populateList. The contact
 * and message actions run StaffContactTask, which ends by starting that same load task.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.data.StaffLoader;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.StickyHeaderDecoration;
import com.eldevik.dealerapp.pro.logic.adapters.StaffDirectoryAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;
import java.util.List;

public final class StaffDirectoryFragment extends Fragment{

    Context context;
    List staffMembers;
    /**
     * Despite its name this holds the sticky-header decoration; populateList keeps it so it can
     * remove the old one before adding a new one.
     */
    StickyHeaderDecoration directoryAdapter;
    /**
     * Both the load and contact tasks hide and show this list, so they may only run after
     * onActivityCreated has assigned it.
     */
    RecyclerView directoryList;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.staff_directory_fragment, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.context = getActivity();
        directoryList = (RecyclerView) getActivity().findViewById(R.id.StaffDirectoryListView);
        Analytics.trackScreen(context, "Staff Directory");
        AppEventsLogger.newLogger(context).logEvent("Staff Directory");
        setHasOptionsMenu(true);

        File staffData = context.getFileStreamPath(FileNames.getStaffDirectoryDataFileName(LocationManager2.getSavedLocation(context).id));
        long lastStaffDirectoryDownload = UserPrefs.getLastStaffDirectoryDownload(context, LocationManager2.getSavedLocation(context).id);
        long cachingTime = 86400000; // 24 hours
        long currentTime = System.currentTimeMillis();
        // The cache is used only if the file exists, a download time was recorded (0 means none)
        // and that time plus 24 hours has not passed. For example, a download at 10:00 is reused
        // until 10:00 the next day, then fetched again.
        if(staffData!=null && staffData.exists() && lastStaffDirectoryDownload != 0 && lastStaffDirectoryDownload + cachingTime >= currentTime){
            populateList();
            // The list is shown here directly because no load task runs on this path.
            directoryList.setVisibility(View.VISIBLE);
        }else{
            new StaffDirectoryLoadTask(this).execute();
        }
    }

    public final void populateList() {
        staffMembers = StaffLoader.loadStaffList(context);
        StaffDirectoryAdapter directoryAdapter = new StaffDirectoryAdapter(
                getActivity(),
                staffMembers,
                this);
        // Removing the previous decoration stops headers from stacking when the list is rebuilt.
        if(this.directoryAdapter != null){
            directoryList.removeItemDecoration(this.directoryAdapter);
        }
        // The decoration and the RecyclerView share the same StaffDirectoryAdapter instance.
        this.directoryAdapter = new StickyHeaderDecoration(directoryList, directoryAdapter);
        directoryList.addItemDecoration(this.directoryAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        directoryList.setAdapter(directoryAdapter);
        directoryList.setLayoutManager(llm);
    }

    public final void contactStaff(String customerStaffencodedid) {
        new StaffContactTask(this, context,customerStaffencodedid, false).execute();
    }

    public final void messageStaff(String customerStaffencodedid) {
        new StaffContactTask(this, context,customerStaffencodedid, true).execute();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.staff_directory_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Refresh ignores the 24-hour cache and always downloads again; other items fall
            // through to the superclass.
            case R.id.menu_refresh:
                Analytics.trackEvent(context, "staff_directory", "button_press", "refresh");
                new StaffDirectoryLoadTask(this).execute();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
