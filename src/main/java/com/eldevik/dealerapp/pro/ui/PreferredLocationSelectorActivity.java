/*
 * Fills a list with the names from LocationManager2.getEnabledLocationNames, while the list from
 * getVisibleLocations is kept in the package-private locations field. That field can be reached by
 * code that holds this activity, such as the click listener it is given. A tapped row's position
 * indexes the names list, so any lookup into locations by that position relies on both lists
 * matching in order and length.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;

import java.util.ArrayList;

/**
 * Lists locations by name for choosing a preferred one. A tapped row is handled by
 * PreferredLocationClickListener.
 */
public class PreferredLocationSelectorActivity extends ActionBarActivity {
	Context activityContext;
	
	ListView listView;
	ArrayList locations;
	
	RelativeLayout progressLayout;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_list_view);

		activityContext = this;
		
    	//Tracking
        Analytics.trackScreen(this, "Preferred Location Selector");	       
        
        listView = (ListView) findViewById(R.id.genericListView);
        progressLayout = (RelativeLayout) findViewById(R.id.genericListViewProgressBarLayout);
        
        ActionBarHelper.setupActionBar(PreferredLocationSelectorActivity.this, false, null);
        
        //load locations
        locations = (ArrayList) LocationManager2.getVisibleLocations(activityContext);
        
        //load location names
        ArrayAdapter adapter = new ArrayAdapter(activityContext, android.R.layout.simple_list_item_1, LocationManager2.getEnabledLocationNames(activityContext));
		// The adapter wraps the names list as returned; nothing here sorts or filters it.
		listView.setAdapter(adapter);
        
		//Setup listview item click listener
		listView.setOnItemClickListener(new PreferredLocationClickListener(PreferredLocationSelectorActivity.this));
        
    }
	
}
