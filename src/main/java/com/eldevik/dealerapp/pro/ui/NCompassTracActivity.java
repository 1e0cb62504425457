/*
 * Shows a rewards-points account through three panels: an edit form for account number and zip
 * code, a loading view, and a read-only balance view. Each switch shows one panel and hides the
 * other two. onCreate binds the views, starts a RefreshPointsTask and prefills the form from
 * UserPrefs. It then starts a PointsLookupTask with the saved account number and zip, or enters
 * edit mode if either is blank. editMode decides which action-bar items onPrepareOptionsMenu
 * shows, and panel switches call invalidateOptionsMenu to reapply it. The static helpers also
 * cache a density-specific rewards image in private storage, one file per saved location id.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.logic.models.VehicleDetails;
import com.facebook.appevents.AppEventsLogger;

import java.io.FileOutputStream;

public class NCompassTracActivity extends ActionBarActivity {
	Context context;
	
	EditText zipCodeEdit;
	EditText accountNumEdit;
	TextView userNameText;
	TextView accountNumLabel;
	TextView pointsBalanceText;
	
	LinearLayout editView;
	RelativeLayout readonlyView;
	RelativeLayout loadingView;
	
	ImageView imageView;

	/**
	 * Must be filled before showReadOnlyView or saveCustomerInfoIfMissing runs, since both read it
	 * with no null check. Its vehicle fields carry rewards data: year holds the points balance and
	 * model the user name.
	 */
	VehicleDetails rewardsInfo;

	/**
	 * True while the edit form is showing. enterEditMode sets it, showReadOnlyView clears it, and
	 * showLoadingView leaves it and the menu as they were.
	 */
	boolean editMode;

	/**
	 * Hides both other panels and fades the loading view in. It touches neither editMode nor the
	 * menu, so the previous items stay until another panel is shown.
	 */
	static void showLoadingView(final NCompassTracActivity activity) {
		activity.editView.setVisibility(View.GONE);
		activity.readonlyView.setVisibility(View.GONE);
		final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
		activity.loadingView.startAnimation(animation);
		activity.loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Writes the card holder's name that the server returns to save to the profile (the fetcher
	 * keeps it in vin and make) only while no customer ID is stored, so a saved profile is never
	 * replaced. rewardsInfo must already be set.
	 */
	static void saveCustomerInfoIfMissing(final NCompassTracActivity activity) {
		if (UserPrefs.getCustomerId(activity.context, "").equals("")) {
			UserPrefs.setFirstName(activity.context, activity.rewardsInfo.getVin());
			UserPrefs.setLastName(activity.context, activity.rewardsInfo.getMake());
		}
	}

	/**
	 * Logs the screen view each time and fills the balance and name from rewardsInfo. It also
	 * shows the saved account number and rebuilds the menu so that Edit and Refresh appear.
	 */
	static void showReadOnlyView(final NCompassTracActivity activity) {
		Analytics.trackScreen(activity.context, "Rewards Points");
		AppEventsLogger.newLogger(activity.context).logEvent("Rewards Points");

		activity.editView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
		activity.readonlyView.startAnimation(animation);
		activity.readonlyView.setVisibility(View.VISIBLE);

		activity.pointsBalanceText.setText(activity.rewardsInfo.getYear());
		activity.userNameText.setText(activity.rewardsInfo.getModel());
		activity.accountNumLabel.setText(UserPrefs.getRewardsNumber(activity.context));
		activity.editMode = false;

		activity.invalidateOptionsMenu();
	}

	/**
	 * Looks for the cached image in the app's private files directory. The file name comes from
	 * the saved location id, the same name downloadImage writes and showCachedImage reads.
	 */
	static boolean isImageCached(final NCompassTracActivity activity) {
		final String fileName = FileNames.getRewardsProgramFileName(LocationManager2.getSavedLocation(activity.context).id);
		boolean exists;
		if (activity.context.getFileStreamPath(fileName).exists()) {
			Log.d("TEST", "File Exists");
			exists = true;
		} else {
			Log.d("TEST", "File doesn't exist");
			exists = false;
		}
		return exists;
	}

	/**
	 * 120 and 160 dpi both use the mdpi image and 240 uses hdpi. Every other density, lower or
	 * higher, gets xhdpi. A URL containing "missing.png" skips the download and writes nothing.
	 * A failed download also writes nothing. Errors while writing the file are caught and
	 * printed.
	 */
	static void downloadImage(final NCompassTracActivity activity) {
		final AppConfig location = LocationManager2.getSavedLocation(activity.context);
		String imageUrl;

		// Pick the image that matches the screen density.
		if (activity.getDensityDpi() == 120) {
			imageUrl = location.getNCompassImageUrlMdpi();
		} else if (activity.getDensityDpi() == 160) {
			imageUrl = location.getNCompassImageUrlMdpi();
		} else if (activity.getDensityDpi() == 240) {
			imageUrl = location.getNCompassImageUrlHdpi();
		} else {
			activity.getDensityDpi();
			imageUrl = location.getNCompassImageUrlXhdpi();
		}

		if (!imageUrl.contains("missing.png")) {
			final Bitmap bitmap = BitmapLoader.downloadBitmap(imageUrl);
			if (bitmap == null) {
				return;
			}
			final String fileName = FileNames.getRewardsProgramFileName(LocationManager2.getSavedLocation(activity.context).id);
			try {
				// MODE_PRIVATE replaces any earlier file of the same name, so a new download
				// overwrites the stored image for that location.
				final FileOutputStream stream = activity.context.openFileOutput(fileName, Context.MODE_PRIVATE);
				// PNG is lossless, so the quality argument of 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Drawable.createFromPath returns null when the file is absent or cannot be decoded, and the
	 * image view is then cleared.
	 */
	static void showCachedImage(final NCompassTracActivity activity) {
		final String fileName = FileNames.getRewardsProgramFileName(LocationManager2.getSavedLocation(activity.context).id);
		final Drawable drawable = Drawable.createFromPath(activity.context.getFileStreamPath(fileName).toString());
		final Animation animation = AnimationUtils.loadAnimation(activity.context, R.anim.fade_in_anim);
		activity.imageView.startAnimation(animation);
		activity.imageView.setImageDrawable(drawable);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ncompass_trac_activity);
		
		this.context = this;

		zipCodeEdit = (EditText) findViewById(R.id.ncompass_trac_zip_code_edit);
		accountNumEdit = (EditText) findViewById(R.id.ncompass_trac_account_num_edit);
		accountNumLabel = (TextView) findViewById(R.id.ncompass_trac_account_num_label);
		userNameText = (TextView) findViewById(R.id.ncompass_trac_user_name);
		pointsBalanceText = (TextView) findViewById(R.id.ncompass_trac_points_balance);
		
		editView = (LinearLayout) findViewById(R.id.ncompass_trac_edit_view);
		readonlyView = (RelativeLayout) findViewById(R.id.ncompass_trac_readonly_view);
		loadingView = (RelativeLayout) findViewById(R.id.ncompass_trac_loading_view);
		
		imageView = (ImageView) findViewById(R.id.ncompass_trac_image);
		
		new RefreshPointsTask(this).execute();
		
		accountNumEdit.setText(UserPrefs.getRewardsNumber(this));
		zipCodeEdit.setText(UserPrefs.getZipcode(this));
		
		// The location's theme color must be a form Color.parseColor accepts, such as "#RRGGBB",
		// or this throws IllegalArgumentException.
		pointsBalanceText.setTextColor(Color.parseColor(LocationManager2.getSavedLocation(this).getThemeColor()));
		
		// If we have both the rewards num and zip, then just run a PointsLookupTask
		// with these values. Otherwise enter edit mode immediately so that the user
		// can provide the required information.
		if (UserPrefs.getRewardsNumber(context) != null && UserPrefs.getRewardsNumber(context).length() > 0 &&
			UserPrefs.getZipcode(context) != null && UserPrefs.getZipcode(context).length() > 0) {
			// Arguments go in the order account number then zip code, the same order the save and
			// refresh paths use.
			new PointsLookupTask(this)
				.execute(UserPrefs.getRewardsNumber(context), UserPrefs.getZipcode(context));
		} else {
			enterEditMode();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ncompass_trac, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean retval;
		
		switch (item.getItemId()) {
			case R.id.ncompass_trac_menu_refresh:
				Analytics.trackEvent(context, "rewards_points", "button_press", "refresh");
				// Refresh reads the saved account number and zip from UserPrefs, not the form, so
				// unsaved edits are ignored.
				new PointsLookupTask(this).execute(UserPrefs.getRewardsNumber(context), UserPrefs.getZipcode(context));
				retval = true;
				break;
			case R.id.ncompass_trac_menu_edit:
				Analytics.trackEvent(context, "rewards_points", "button_press", "edit");
				enterEditMode();
				retval = true;
				break;
			case R.id.ncompass_trac_menu_save:
				Analytics.trackEvent(context, "rewards_points", "button_press", "save");
				boolean isValid = true;
				 
				// Check that an account number and a zip code of at least
				// five characters are entered before fetching.
				if (accountNumEdit.getText().toString().length() == 0) {
					isValid = false;
					showBlankFieldError(R.string.blank_account_number);
				} else if ((zipCodeEdit.getText().toString().length() == 0) || zipCodeEdit.getText().toString().length() < 5) {
					isValid = false;
					showBlankFieldError(R.string.blank_zip_code);
				}
				
				if (isValid) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(zipCodeEdit.getWindowToken(), 0);
					
					final String accountNum = accountNumEdit.getText().toString();
					final String zipCode = zipCodeEdit.getText().toString();
					
					// Both values are stored before the lookup starts, so they persist whatever
					// the lookup returns.
					UserPrefs.setRewardsNumber(this, accountNum);
					UserPrefs.setZipcode(this, zipCode);
					
					new PointsLookupTask(this).execute(accountNum, zipCode);
				}
	   		  
				// Returns true even when validation failed, since the item was handled by showing
				// the alert.
				retval = true;
				break;
			default:
				retval = super.onOptionsItemSelected(item);
		}
		
		return retval;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// Edit mode shows only Save; otherwise Edit and Refresh show and Save is hidden.
		if (editMode) {
			menu.findItem(R.id.ncompass_trac_menu_edit).setVisible(false);
			menu.findItem(R.id.ncompass_trac_menu_save).setVisible(true);
			menu.findItem(R.id.ncompass_trac_menu_refresh).setVisible(false);
		}
		else {
			menu.findItem(R.id.ncompass_trac_menu_edit).setVisible(true);
			menu.findItem(R.id.ncompass_trac_menu_save).setVisible(false);
			menu.findItem(R.id.ncompass_trac_menu_refresh).setVisible(true);
		}
		
		return true;
	}
	
	/**
	 * Shows an alert with R.string.blank_field1 as its title and the given string resource as its
	 * message.
	 */
	private void showBlankFieldError(final int messageId) {
		final String message = getString(messageId);
		DialogHelper.showAlert(this, getString(R.string.blank_field1), message);
	}

	/**
	 * Logs the screen view and fades in the edit form over the other panels. It then rebuilds the
	 * menu so only Save appears.
	 */
	final void enterEditMode() {
		Analytics.trackScreen(context, "Rewards Points Edit Info");
		AppEventsLogger.newLogger(this.context).logEvent("Rewards Points Edit Info");

		readonlyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		final Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		editView.startAnimation(animation);
		editView.setVisibility(View.VISIBLE);
		editMode = true;
		
		invalidateOptionsMenu();
	}

	/**
	 * Returns the screen density in dots per inch, such as 160 on a medium-density screen;
	 * downloadImage uses it to choose an image URL.
	 */
	final int getDensityDpi() {
		return context.getResources().getDisplayMetrics().densityDpi;
	}
}
