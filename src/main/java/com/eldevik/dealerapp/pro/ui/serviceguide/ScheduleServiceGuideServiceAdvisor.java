/*
 * Shows a single-choice list of service advisors. On creation it logs the screen to analytics and
 * the Facebook event logger. It then loads the options from LocationManager2 and binds them
 * through ServiceAdvisorAdapter. The same list object is handed to both the adapter and the click
 * listener, so a tapped row's position refers to the same entry the adapter drew.
 */
package com.eldevik.dealerapp.pro.ui.serviceguide;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.adapters.ServiceAdvisorAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.facebook.appevents.AppEventsLogger;

import java.util.List;

public class ScheduleServiceGuideServiceAdvisor extends ActionBarActivity {
	
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_service_service_advisor);
		context = this;
		Analytics.trackScreen(this, "Service Advisor Selector");
	    	AppEventsLogger.newLogger(this).logEvent("Service Advisor Selector");
	    	
	    	getWindow().setBackgroundDrawable(null);
	    	
	    	ListView serviceAdvisorList = (ListView)findViewById(R.id.ServiceAdvisorListView);
	    	// The raw List is shared with both the adapter and the click listener below, so it
	    	// must not be replaced or reordered separately from them.
	    	List serviceAdvisors = LocationManager2.getAvailableOptions(context);
	    	ServiceAdvisorAdapter serviceAdvisorAdapter = new ServiceAdvisorAdapter(this,serviceAdvisors);
	    	// Rows are made non-focusable so the ListView gets item clicks, and single-choice mode
	    	// keeps one advisor checked at a time.
	    	serviceAdvisorList.setItemsCanFocus(false);
	    	serviceAdvisorList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    	serviceAdvisorList.setAdapter(serviceAdvisorAdapter);
	    	serviceAdvisorList.setOnItemClickListener(new ServiceAdvisorClickListener(this,serviceAdvisors));
	    	
		ActionBarHelper.setupActionBar(this,true,"Service Advisors");
	}

}
