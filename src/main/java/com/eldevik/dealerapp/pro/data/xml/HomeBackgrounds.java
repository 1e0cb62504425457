/*
 * Loads the home-screen background bitmap from app-private files and looks up drawable ids for
 * icon keys. loadBackground reads a file named after the saved location id.
 * loadBackgroundOrDefault prefers a separate blurred file and otherwise blurs the result of
 * loadBackground, so both paths decode through decodeOrPlaceholder. When decoding gives null,
 * decodeOrPlaceholder returns a flat grey bitmap the size of the screen instead. Icon ids come
 * from a static map that is built on first lookup.
 */
package com.eldevik.dealerapp.pro.data.xml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapUtils;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;

import java.io.File;
import java.util.HashMap;

public final class HomeBackgrounds {
	
	/**
	 * Null until the first getSocialIconResource call; it is then kept for the life of the class
	 * and shared by all callers.
	 */
	static HashMap<String, Integer> iconResources;
	
	/** 
	 * Loads the main background
	 */
	public static Bitmap loadBackground(Context c) {
		Bitmap bg;
		
		// The file name comes from the saved location id, so id 2 reads "Background2.png", the
		// name ImageSaver writes.
		String locationId;
		
		AppConfig savedLocation = LocationManager2.getSavedLocation(c);
		locationId = savedLocation.id;
		
		// getFileStreamPath only resolves a path in the app's private files directory; it does not
		// check that the file exists, which is left to decodeOrPlaceholder.
		File file = c.getFileStreamPath("Background" + locationId + ".png");
		bg = decodeOrPlaceholder(c, file);
		return bg;
	}
	
	/** 
	 * Loads the main background pre-blurred, or blurs the default one if the blurred asset is not found.
	 */
	public static Bitmap loadBackgroundOrDefault(Context c) {
		Bitmap bg;
		
		File file = c.getFileStreamPath(FileNames.getBlurredBackgroundFileName(c));
		
		// The blur in the else branch is computed on every call and is not written back to the
		// blurred file here, so later calls blur again until that file exists.
		if (file.exists()) {
			bg = decodeOrPlaceholder(c, file);
		} else {
			bg = BitmapUtils.blur(loadBackground(c));
		}
		return bg;
	}
	
	private static Bitmap decodeOrPlaceholder(Context context, File file) {
		DisplayMetrics metrics;
		Bitmap bg;
		
		metrics = context.getResources().getDisplayMetrics();
		
		// Passes the screen height to decodeFile; a null result, for whatever reason decodeFile
		// gives one, leads to the placeholder below.
		bg = BitmapUtils.decodeFile(file, metrics.heightPixels);
		if (bg == null) {
			Rect dstRect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
	        Bitmap.Config config;
	        
	        // Below the memory threshold the placeholder uses RGB_565 at two bytes per pixel
	        // instead of four; for a 1080x1920 screen that is about 4.1 MB rather than 8.3 MB.
	        if (BitmapLoader.getMemorySize(context) < 5L) {
	            config = Bitmap.Config.RGB_565;
	        } else {
	            config = Bitmap.Config.ARGB_8888;
	        }
	        
	        // set up a background if one doesn't exist.
			System.gc();
			// The System.gc() call just above only requests a collection before this full-screen
			// allocation.
			bg = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, config);
			Canvas canvas = new Canvas(bg);
	        // Opaque mid-grey; dstRect matches the bitmap size, so the whole bitmap is filled.
	        int color = Color.argb(255, 128, 128, 128);
	        Paint paint = new Paint();
	        paint.setColor(color);
	        canvas.drawRect(dstRect, paint);
		}
		return bg;
	}
	
	/**
	 * The map is filled once, on first use. A key that is not in the map gives 0, no resource.
	 */
	public static int getSocialIconResource(String key) {
		// An empty map is refilled as well as a null one, so a map cleared elsewhere is rebuilt on
		// the next lookup.
		if (iconResources == null || iconResources.isEmpty()) {
			iconResources = new HashMap<String, Integer>();
			iconResources.put("inventory_detail_button_carfax", R.drawable.toolkit_black_carfax);
			iconResources.put("inventory_detail_button_details", R.drawable.toolkit_black_details);
			iconResources.put("inventory_detail_button_phone", R.drawable.toolkit_black_phone);
			iconResources.put("inventory_detail_button_quote", R.drawable.toolkit_black_quote);
			iconResources.put("inventory_detail_button_vehicle_question", R.drawable.toolkit_black_vehicle_question);
			iconResources.put("inventory_detail_button_loan_calculators", R.drawable.toolkit_black_loan_calculators);
			iconResources.put("inventory_detail_button_credit_form", R.drawable.toolkit_black_credit_form);
			// The simple credit form key shares the credit form icon.
			iconResources.put("inventory_detail_button_simple_credit_form", R.drawable.toolkit_black_credit_form);
			iconResources.put("inventory_detail_button_test_drive", R.drawable.toolkit_black_test_drive);
			
			iconResources.put("bank", R.drawable.bankofamerica_payment_icon);
			iconResources.put("gas_prices", R.drawable.gas_prices_socialmedia_icon);
			iconResources.put("wordpress", R.drawable.wordpress_socialmedia_icon);
			iconResources.put("youtube", R.drawable.dashboard_feed_area_row_icon_youtube);
			iconResources.put("facebook", R.drawable.dashboard_feed_area_row_icon_facebook);
			iconResources.put("twitter", R.drawable.dashboard_feed_area_row_icon_twitter);
			iconResources.put("flickr", R.drawable.dashboard_feed_area_row_icon_flickr);
			iconResources.put("blog", R.drawable.blogger_socialmedia_icon);
			iconResources.put("linkedin", R.drawable.linkedin_socialmedia_icon);
			iconResources.put("dealerrater", R.drawable.dashboard_feed_area_row_icon_dealerrater);
			iconResources.put("ebay", R.drawable.dashboard_feed_area_row_icon_ebay);
			iconResources.put("foursquare", R.drawable.dashboard_feed_area_row_icon_foursquare);
			iconResources.put("google+", R.drawable.dashboard_feed_area_row_icon_google_plus);
			iconResources.put("instagram", R.drawable.dashboard_feed_area_row_icon_instagram);
			iconResources.put("pinterest", R.drawable.dashboard_feed_area_row_icon_pinterest);
		}
		
		// containsKey is checked first because unboxing the null that get returns for a missing
		// key into an int would throw NullPointerException.
		return iconResources.containsKey(key) ? iconResources.get(key) : 0;
	}
}
