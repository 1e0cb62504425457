package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.ConfigXmlReader;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.data.xml.LocationRepository;
import com.eldevik.dealerapp.pro.logic.adapters.DepartmentAdapter;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapUtils;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.DealerSettings;
import com.eldevik.dealerapp.pro.logic.models.LocationItem;
import com.eldevik.dealerapp.pro.ui.IdentityActivity;
import com.eldevik.dealerapp.pro.ui.MailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Drives the contact screen, a list that switches between the main level and one department.
 * Background images are cached in private app storage.
 */
public final class AboutUsController {

    Context context;
    /* Our background view */
    ImageView backgroundView;
    /* List view that contains departments*/
    ListView departmentList;
    /* Department Adapter */
    DepartmentAdapter adapter;
    /* Department Model */
    ConfigXmlReader departments;
    /* Dealer info from model*/
    AppConfig dealerInfo;
    /* Flag to see if we are at main or department level */
    boolean isMainDept;

    private LinearLayout container;
    
    private final String deptSection = "main";

    private final String defaultSection = "inventory";
    
    private String currentType;
	/**
	* Constructs a new instance of {@link AboutUsController}
	*
	* @param context Sending object's host context
	* @param backgroundView the background image view
	* @param departmentList the ListView that house departments
	* @see DepartmentItemClickListener
	*/

	public AboutUsController(Context context, ImageView backgroundView, ListView departmentList, LinearLayout container)
	{
		this.context = context;
		this.backgroundView = backgroundView;
		this.departmentList = departmentList;
		this.container = container;
		// Captured once. showMainImage and the file names in the click listener look the location
		// up again instead.
		dealerInfo = LocationManager2.getCurrentLocation(context);
		
		isMainDept = true;
		currentType = deptSection;
		// Fire off the request to populate the department background images
		new DownloadBackgroundImagesTask(this).execute();

		// Retrieve complete list of departments from XML
		departments = new ConfigXmlReader(this.context);

		// Update view for main dept (initial load)
		adapter = new DepartmentAdapter(this.context, departments, true);
		this.departmentList.setAdapter(adapter);
		this.departmentList.setOnItemClickListener(new DepartmentItemClickListener(this));
	}

	/**
	 * Checks the app's private files directory, the same place openFileOutput writes to.
	 */
	final boolean fileExists(String filename)
	{
		return context.getFileStreamPath(filename).exists();
	}

	/**
	* Downloads the current department's background image for this screen density and stores it to disk
	*/
	final void saveDepartmentImage()
	{
		DealerSettings department = ConfigXmlReader.getSelectedDealerSettings(context);
		// 120 and 160 dpi share the low image and 240 uses medium. Every other density, such as
		// 213 or 320 and up, uses high.
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		String url;
		if(densityDpi == 120) {
			url = department.backgroundUrlLow;
		} else if(densityDpi == 160) {
			url = department.backgroundUrlLow;
		} else if(densityDpi == 240) {
			url = department.backgroundUrlMedium;
		} else {
			url = department.backgroundUrlHigh;
		}
		// An empty URL skips the download and writes no file, so a later tap on the department
		// tries again.
		if(url.length() > 0) {
			Bitmap img = BitmapLoader.downloadBitmap(url);
			if(img == null) return;
			// The name is keyed by location and department. For example, location 4 and department
			// 7 give "bgLoc4Dept7.png". The click listener and showDepartmentImage must build the
			// same name.
			String filename = "bgLoc" + LocationManager2.getCurrentLocation(context).id + "Dept" + department.id + ".png";
			try {
				Log.d("TEST", "Saving " + filename);
				FileOutputStream stream = context.openFileOutput(filename, Context.MODE_PRIVATE);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				img.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	* Downloads the main background image for this screen density and stores it to disk
	*/
	final void saveMainImage()
	{
		String url;
		if(getDensityDpi() == 120) {
			url = dealerInfo.backgroundUrlLow;
		} else if(getDensityDpi() == 160) {
			url = dealerInfo.backgroundUrlLow;
		} else if(getDensityDpi() == 240) {
			url = dealerInfo.backgroundUrlMedium;
		} else {
			url = dealerInfo.backgroundUrlHigh;
		}
		// URLs pointing at the placeholder "missing.png" are not downloaded.
		if(!url.contains("missing.png")) {
			Bitmap img = BitmapLoader.downloadBitmap(url);
			if(img == null) return;
			// Must match the name showMainImage reads. That method takes the id from a fresh
			// location lookup; this one uses the id captured at construction.
			String filename = "bgLoc" + dealerInfo.id + ".png";
			try {
				FileOutputStream stream = context.openFileOutput(filename, Context.MODE_PRIVATE);
				img.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	* Downloads every manufacturer icon for this screen density and stores them to disk
	*/
	final void saveManufacturerIcons()
	{
		List list = LocationRepository.loadLocationItems(context);
		for(int i = 0; i < list.size(); i++) {
			LocationItem manufacturer = (LocationItem) list.get(i);
			String url;
			if(getDensityDpi() == 120) {
				url = manufacturer.iconUrlLow;
			} else if(getDensityDpi() == 160) {
				url = manufacturer.iconUrlLow;
			} else if(getDensityDpi() == 240) {
				url = manufacturer.iconUrlMedium;
			} else {
				url = manufacturer.iconUrlHigh;
			}
			// Each manufacturer is handled on its own. A failed download or write is caught, and
			// the loop moves on to the next one.
			Bitmap img = BitmapLoader.downloadBitmap(url);
			String filename = "manuIcon" + manufacturer.code + ".png";
			try {
				FileOutputStream stream = context.openFileOutput(filename, Context.MODE_PRIVATE);
				img.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	* Displays a department image that was stored to disk via {@link DownloadBackgroundImagesTask}
	*/
	final void showDepartmentImage()
	{
		String filename = "bgLoc" + LocationManager2.getCurrentLocation(context).id + "Dept" + departments.getDepartmentId() + ".png";
		// Decoded against a size target of 300 dp, converted to pixels for this screen.
		Bitmap img = BitmapUtils.decodeFile(context.getFileStreamPath(filename), BitmapLoader.dpToPx(300, context));

		Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in_anim);
		backgroundView.startAnimation(anim);
		backgroundView.setImageBitmap(img);
	}
	
	/**
	* Displays the main image that was stored to disk via {@link DownloadBackgroundImagesTask}
	*/
	final void showMainImage()
	{
		String filename = "bgLoc" + LocationManager2.getCurrentLocation(context).id + ".png";
		File f = context.getFileStreamPath(filename);
		// Returns null if the file cannot be decoded, which leaves the view empty.
		Drawable d = Drawable.createFromPath(f.toString());

		Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in_anim);
		backgroundView.startAnimation(anim);
		backgroundView.setImageDrawable(d);
	}
	
	final void openMessageScreen(String type, String title)
	{
		try {
			// Check to see if they have put in anything for their name
			Intent i;
			// An empty first name sends the user to IdentityActivity first; any other name goes
			// straight to MailActivity. Any exception, including a failed start, is logged and
			// swallowed.
			if(UserPrefs.getFirstName(context).equalsIgnoreCase("")) {
				i = new Intent(context, IdentityActivity.class);
			} else {
				i = new Intent(context, MailActivity.class);
			}
			i.putExtra("typeOfMessage", type);
			i.putExtra("actionBarTitle", title);
			// Tells the next screen whether the main level or a department was showing.
			if(isMainDept) {
				i.putExtra("isMainDept", true);
			} else {
				i.putExtra("isMainDept", false);
				i.putExtra("deptId", departments.getDepartmentId());
			}
			
			context.startActivity(i);
			
		} catch (Exception e) {
			Log.e("AboutUsScrollWheel", "Failed to send email", e);
		}
	}
	
	/**
	 * Read fresh on each call. The save methods compare it against 120, 160 and 240.
	 */
	final int getDensityDpi() { return context.getResources().getDisplayMetrics().densityDpi; }
}
