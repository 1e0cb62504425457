/*
 * Opens a configured link string according to its form. An APP_LINK entry launches another
 * installed app by package, or offers a prompt when that app is missing. mailto and sms links go
 * to the system's mail and messaging intents. Anything else is shown in WebViewActivity, after PDF
 * links are wrapped in a viewer URL and a missing scheme is filled in. Each early branch returns
 * once its intent starts, so only the first match applies.
 */
package com.eldevik.dealerapp.pro.logic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.ui.WebViewActivity;

public final class LinkOpener {
	
    public static void openLink(Context contextIn, String url)
    {
    	openLink(contextIn, url, "");
    }
    
    public static void openLink(Context contextIn, String url, String analyticsDest)
    {	
    	// Check for app link
    	if(url.startsWith("APP_LINK")) {
    		// APP_LINK strings are comma-separated and the package id is the third field, e.g.
    		// APP_LINK,Name,com.example.app gives com.example.app.
    		String[] link = url.split(",");
    		String appId = link[2];
    		PackageManager pm = contextIn.getPackageManager();
    		Intent launchIntent = pm.getLaunchIntentForPackage(appId);
    		if(launchIntent != null) {
    			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			if("com.lexus.roadsideassistance".equals(appId)) launchIntent.setData(Uri.parse("lra://com.lexus.roadsideassistance"));
    			contextIn.startActivity(launchIntent);
    		} else {
    			AlertDialog.Builder adb = new AlertDialog.Builder(contextIn);
    			adb.setTitle(contextIn.getString(R.string.app_needed_dialog_title));
    			adb.setMessage(contextIn.getString(R.string.app_needed_dialog_content));
    			// OK option
    			adb.setPositiveButton(contextIn.getString(R.string.app_needed_dialog_positive), new AppNeededListener(appId, contextIn));
    			// Cancel Option
    			adb.setNegativeButton(contextIn.getString(R.string.app_needed_dialog_negative),new DismissClickListener2());
    			adb.show();
    		}
    		return;
    	}
    	
    	// Check for mail link
		if(url.startsWith("mailto:")) {
			// substring(7) drops the seven characters of mailto:, leaving only the address.
			Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", url.substring(7), null));
			i.putExtra(Intent.EXTRA_SUBJECT, "Subject");
			i.putExtra(Intent.EXTRA_TEXT, "Body");
			contextIn.startActivity(Intent.createChooser(i, "Send email..."));
			return;
    	}
		
		//Check for SMS link
		if(url.startsWith("sms:")) {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setData(Uri.parse(url));
			contextIn.startActivity(sendIntent);
			return;
		}
    	
		// Check for PDF link
		if(url.contains(".pdf")) {
			url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url, ":/");
		}
		
    	// Deal with weblinks
		if(!url.startsWith("http")) {
			url = "http://" + url;
		}
		
		Intent intent = new Intent(contextIn, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("ganScreenTitle", analyticsDest);
		contextIn.startActivity(intent);
    }
}
