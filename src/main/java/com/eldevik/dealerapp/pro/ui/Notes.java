/*
 * Lets the user edit a free-text service note that is shared with the service guide summary
 * through its static comments field. onCreate logs the screen to analytics and app events, fills
 * the editor from that field when it holds more than one character, and styles the bottom
 * navigation. The save menu item writes the text back to the same field and closes the screen, but
 * only for text longer than two characters. Shorter text leaves the field unchanged and shows a
 * toast.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideSummary;

public class Notes extends ActionBarActivity {
	EditText noteEditText;
	Context activityContext;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_notes);
		
        Analytics.trackScreen(Notes.this, "Service Notes");
    	com.facebook.appevents.AppEventsLogger.newLogger(Notes.this).logEvent("Service Notes");
        
        activityContext = this;
    	
        ActionBarHelper.setupActionBar(Notes.this, false, "Notes");
    	
        noteEditText = (EditText) findViewById(R.id.notesEditText);
        
        // A one-character comment is not shown, so the editor starts empty in that case.
        if (ScheduleServiceGuideSummary.comments.length() > 1) {
        	noteEditText.setText(ScheduleServiceGuideSummary.comments);
        }
        
        //bottom navigation bar
    	BottomNavigationView bottomNavigation = (BottomNavigationView) findViewById(R.id.NavigationBar);
    	BottomNavigationHelper.styleBottomNavigation(Notes.this, bottomNavigation);
    	
	}


	@Override 
    public boolean onCreateOptionsMenu(Menu menu) { 
        MenuInflater inflater = getMenuInflater(); 
        inflater.inflate(R.menu.save_menu, menu); 
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override    
	public boolean onOptionsItemSelected(MenuItem item) { 
        // Handle item selection
		boolean result = false;
		switch (item.getItemId()) { 
		case R.id.menu_save: 
			String message = noteEditText.getText().toString();
		    
			// Example: "ok" (length 2) is rejected with a toast, while "oil" (length 3) is saved
			// and the screen finishes.
			if (message.length() > 2) {
					Analytics.trackEvent(activityContext,"my_garage_schedule_service_guide_service_notes", "button_press", "save");
					ScheduleServiceGuideSummary.comments = message;
			        Notes.this.finish();				
			} else {
				Toast.makeText(Notes.this, "Please enter a message.", Toast.LENGTH_SHORT).show();
			}
			// The save item counts as handled even when the text was rejected, so the superclass
			// never receives it.
			result = true; 
			break; 
		default: 
		    result = super.onOptionsItemSelected(item); 
		}
	    return result; 
	}
}
