/*
 * Shows one push message. onCreate reads a PushMessage from the intent and uses its subject as the
 * action-bar title. It loads the image through a CachingImageLoader, or hides the image view when
 * there is no URL. Last, it fills in the body text and styles the bottom navigation bar.
 */
package com.eldevik.dealerapp.pro.ui;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.image.CachingImageLoader;
import com.eldevik.dealerapp.pro.logic.image.ImageLoader;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;

public class MessageActivity extends ActionBarActivity {
	/**
	 * Intent extra key. The caller must put a PushMessage under it, since onCreate reads
	 * message.subject with no null check.
	 */
	public static String EXTRA_MESSAGE = "message";
	
	/**
	 * Created in onCreate and used for the single message image.
	 */
	private ImageLoader imageLoader;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_message);
		
		final PushMessage message = (PushMessage) getIntent().getParcelableExtra(EXTRA_MESSAGE);
		
		ActionBarHelper.setupActionBar(this, false, message.subject);
		
		getResources().getDisplayMetrics();
		   
	        this.imageLoader = new CachingImageLoader(this, 800);
	        
	        final ImageView image = (ImageView) findViewById(R.id.MessageActivityMainImage);
	        
	        // A null or empty URL sets the image view to GONE, so it takes no space in the layout
	        // rather than leaving a blank area.
	        if (message.imageUrl != null && message.imageUrl.length() > 0) {
	        	imageLoader.load(message.imageUrl, image);
	        } else {
	        	image.setVisibility(View.GONE);
	        }
						
			final TextView bodyText = (TextView) findViewById(R.id.MessageActivityBodyText);
			bodyText.setText(message.body);
			
			final BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.NavigationBar);
		BottomNavigationHelper.styleBottomNavigation(this, navigation);
	}
	
	@Override 
	protected void onRestart() {
		super.onRestart();
	}

}
