/*
 * Runs the app's start-up: it asks for the storage permission and then the location permission,
 * and only calls initialize() once both requests are settled or none is needed. initialize() shows
 * the splash layout and records whether this is a first run and whether the app version changed.
 * It reads the launch intent's flags and starts the background tasks. Shared fields carry state
 * between steps: firstRun, locations, prefsEditor and showLocationSelector. Because of this,
 * initialize() must run before onDataLoaded(), and loadLocations() before
 * downloadLocationImages(). onDataLoaded() picks a location and starts SplashLoadTask, and
 * startNextActivity() later leaves the splash screen for the chosen screen.
 */
package com.eldevik.dealerapp.pro.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.RegistrationManager;
import com.eldevik.dealerapp.pro.data.ApiUrls;
import com.eldevik.dealerapp.pro.data.FileNames;
import com.eldevik.dealerapp.pro.data.ImageSaver;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.models.AppConfig;
import com.eldevik.dealerapp.pro.data.xml.ConfigStore;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.ImageCache;
import com.eldevik.dealerapp.pro.logic.helpers.PermissionDialogs;
import com.eldevik.dealerapp.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SplashScreen extends Activity
{
	Context context;
	public static Boolean cachedFlag;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	ImageCache settingsHolder;
	/**
	 * Static and null until initialize() runs. It becomes true when the version saved under
	 * "appVersionNumber" equals the current versionName, ignoring case.
	 */
	public static Boolean versionMatches;
	/**
	 * True when MainData.json did not yet exist in the app's private files at the moment
	 * initialize() ran.
	 */
	boolean firstRun;
	/**
	 * Set in initialize(); onDataLoaded() logs the time elapsed since then under SPLASH_TIME.
	 */
	long startTime;
	TextView progressText;
	String appCenterUrl; 
	boolean isVdoMessage;
	boolean openServiceGuide;
	boolean openPostboard;
	/**
	 * Null until loadLocations() runs. onDataLoaded() checks for null, but
	 * downloadLocationImages() does not.
	 */
	List locations;
	/**
	 * Stays null until initialize() runs, so onResume() skips registration while permission
	 * requests are still open.
	 */
	RegistrationManager helper;

	boolean showLocationSelector = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;

		// Storage is requested first, with request code 1. Location follows, with code 2, unless
		// the user already refused it on this screen. Below API 23 both tests are false and
		// start-up goes straight to initialize().
		if ((ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= 23)
		{
			String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
			ActivityCompat.requestPermissions((Activity) context, perms, 1);
		}
		else if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= 23 && !UserPrefs.isSplashScreenLocDenial(context))
		{
			String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
			ActivityCompat.requestPermissions((Activity) context, perms, 2);
		}
		else
		{
			initialize();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Request codes match onCreate: 1 is storage and 2 is location. Each request asks for a
		// single permission, so only the first result is read. A storage grant goes on to the
		// location request rather than straight to initialize().
		// An interrupted request returns no results; onCreate asks again when the screen is rebuilt.
		if (grantResults.length == 0)
		{
			return;
		}
		if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= 23 && !UserPrefs.isSplashScreenLocDenial(context))
			{
				String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
				ActivityCompat.requestPermissions((Activity) context, perms, 2);
			}
			else
			{
				initialize();
			}
		}
		else if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED)
		{
			// A storage refusal is handed to PermissionDialogs, and this branch does not call
			// initialize() itself.
			PermissionDialogs.showPermissionRationale(context, requestCode, permissions[0], true);
		}
		else if (requestCode == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			initialize();
		}
		else
		{
			// Location was refused. The retry or proceed dialog appears only while the system
			// still allows a rationale for this permission; otherwise start-up goes on without it.
			String permission = permissions[0];
			String rationale = getString(R.string.location_permission_splash_screen_rationale);
			boolean showRationale = shouldShowRequestPermissionRationale(permission);
			if (showRationale)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(rationale);
				builder.setPositiveButton(R.string.permission_retry, new PermissionRequestListener(this, permission, requestCode));
				builder.setNegativeButton(R.string.permission_deny, new ProceedClickListener(this));
				builder.show();
			}
			else
			{
				initialize();
			}
		}
	}

	/**
	 * Returns a new fade-in animation on each call, bound to the given image view through
	 * ImageFadeInListener.
	 */
	Animation createFadeInAnimation(ImageView imageView)
	{
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_anim);
		animation.setAnimationListener(new ImageFadeInListener(this, imageView));
		return animation;
	}

	/**
	 * The location selector takes priority over every intent flag. After it come the VDO message,
	 * the service guide and the postboard, in that order. For example, isVdoMessage and
	 * openPostboard both true opens VehicleDropOffActivity. finish() removes the splash screen
	 * from the back stack.
	 */
	void startNextActivity()
	{
		if (!showLocationSelector)
		{
			Intent intent;
			if (isVdoMessage)
			{
				intent = new Intent(this, VehicleDropOffActivity.class);
			}
			else if (openServiceGuide)
			{
				intent = new Intent(this, ScheduleServiceGuideStep1.class);
			}
			else if (openPostboard)
			{
				intent = new Intent(this, ActionBarTabs.class);
				intent.putExtra("tab", "messages");
			}
			else
			{
				intent = new Intent(this, ActionBarTabs.class);
			}
			startActivity(intent);
			finish();
		}
		else
		{
			startActivity(new Intent(this, LocationSelectorActivity.class));
			finish();
		}
	}

	boolean isOnline()
	{
		return BitmapLoader.isOnline(context);
	}

	private void initReporting()
	{
		String key = ConfigStore.getReportingKey(context);
		// Only keys longer than one character start crash reporting, so a one-character key is
		// skipped.
		if (key.length() > 1)
		{
			com.crittercism.app.Crittercism.initialize(context, key);
		}
	}

	private void initAnalytics()
	{
		String[] trackerIds = ConfigStore.getAnalyticsIds(context);
		if (trackerIds.length > 0)
		{
			// One tracker is created per id, and local hits are dispatched after each one; an
			// empty array does nothing.
			for (int i = 0; i < trackerIds.length; i++)
			{
				com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).newTracker(trackerIds[i]);
				com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).dispatchLocalHits();
			}
		}
	}

	void loadLocations()
	{
		locations = LocationManager2.getLocations(context);
	}

	/**
	 * Does nothing offline. The density maps to an image size: 120 and 160 use mdpi, 240 uses
	 * hdpi, 320 uses xhdpi, and any other value, such as 480 or 213, uses xxhdpi. Empty URLs are
	 * skipped.
	 */
	void downloadLocationImages()
	{
		if (BitmapLoader.isOnline(context))
		{
			for (int i = 0; i < locations.size(); i++)
			{
				AppConfig location = (AppConfig) locations.get(i);
				String url;
				// Pick the image size for the screen density
				if (getDensityDpi() == 120)
				{
					url = location.imageMdpi;
				}
				else if (getDensityDpi() == 160)
				{
					url = location.imageMdpi;
				}
				else if (getDensityDpi() == 240)
				{
					url = location.imageHdpi;
				}
				else if (getDensityDpi() == 320)
				{
					url = location.imageXhdpi;
				}
				else
				{
					getDensityDpi();
					url = location.imageXxhdpi;
				}
				if (isNonEmpty(url))
				{
					saveBitmap(BitmapLoader.downloadBitmap(url), FileNames.getDealerLogoFileName(location.id));
				}
			}
		}
	}

	/**
	 * Reloads the locations instead of using the locations field. This mapping has no xxhdpi step:
	 * any density other than 120, 160 or 240, including 320 and 480, gets the xhdpi icon.
	 */
	void downloadLinkImages()
	{
		if (BitmapLoader.isOnline(context))
		{
			ArrayList list = (ArrayList) LocationManager2.getLocations(context);
			for (int i = 0; i < list.size(); i++)
			{
				AppConfig location = (AppConfig) list.get(i);
				for (int j = 0; j < location.links.length; j++)
				{
					String url;
					// Pick the icon size for the screen density
					if (getDensityDpi() == 120)
					{
						url = location.links[j].iconMdpi;
					}
					else if (getDensityDpi() == 160)
					{
						url = location.links[j].iconMdpi;
					}
					else if (getDensityDpi() == 240)
					{
						url = location.links[j].iconHdpi;
					}
					else
					{
						getDensityDpi();
						url = location.links[j].iconXhdpi;
					}
					if (isNonEmpty(url))
					{
						// For example, location id "7" with link id "3" is saved as Loc7Link3.png.
						saveBitmap(BitmapLoader.downloadBitmap(url), "Loc" + location.id + "Link" + location.links[j].id + ".png");
					}
				}
			}
		}
	}

	void updateMainData()
	{
		if (BitmapLoader.isOnline(context))
		{
			try
			{
				BitmapLoader.downloadToFile("MainData.json", ApiUrls.getAppUrl(context), context);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// The timestamp is written after the catch, so it is updated even when the download
			// threw.
			UserPrefs.setLastCheckForUpdate(context, Calendar.getInstance().getTimeInMillis());
		}
		else if (firstRun)
		{
			// Offline on first run: fall back to the bundled data
			try
			{
				// When offline and not on a first run, nothing is written and the existing
				// MainData.json is kept.
				BitmapLoader.saveXml(context, getAssets().open("app.json"), "MainData.json");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	void applyLocation()
	{
		// The default location's background is used only in default_location mode when the saved
		// selection is invalid. Reporting and analytics start after the background has been saved.
		if (ConfigStore.getLocationMode(context).equals("default_location") && !LocationManager2.isSelectedLocationValid(context))
		{
			ImageSaver.saveBackground(LocationManager2.getDefaultLocation(context), context);
		}
		else
		{
			ImageSaver.saveBackground(LocationManager2.getCurrentLocation(context), context);
		}
		initReporting();
		initAnalytics();
	}

	Drawable loadSplashImage()
	{
		// Reads splashScreenMainImage.png from the app's private files.
		return Drawable.createFromPath(getFileStreamPath("splashScreenMainImage.png").toString());
	}

	final void initialize()
	{
		setContentView(R.layout.shared_splash);

		startTime = System.currentTimeMillis();

		// Must be checked before anything writes MainData.json, because firstRun controls location
		// migration, the tutorial flag and the offline fallback.
		firstRun = !getBaseContext().getFileStreamPath("MainData.json").exists();

		new SplashImageTask(this).execute();

		if (!firstRun)
		{
			LocationManager2.migrateLocationPrefs(context);
		}
		else
		{
			UserPrefs.setNewLocIdSystem(context, true);
		}

		prefs = getSharedPreferences("XMLDate", Context.MODE_PRIVATE);

		try
		{
			String versionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// "0" is the default when no version was saved before, so a first install counts as a
			// version change.
			String savedVersionNumber = prefs.getString("appVersionNumber", "0");
			if (!savedVersionNumber.equalsIgnoreCase(versionNumber))
			{
				versionMatches = false;
			}
			else
			{
				versionMatches = true;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		prefs = getSharedPreferences("XMLDate", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		try
		{
			String versionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// Saving the current version right after the comparison makes versionMatches true on
			// later launches of the same version. If the package lookup fails, versionMatches
			// keeps its earlier value, which may be null.
			prefsEditor.putString("appVersionNumber", versionNumber);
			prefsEditor.commit();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		UserPrefs.setLastFragment(context, null);

		if (firstRun)
		{
			UserPrefs.setShowMainTutorial(context, true);
		}

		progressText = (TextView) findViewById(R.id.splashProgressText);

		// Builds the app-center query string from string resources: api_key, app_type, bundle_id,
		// testing and version.
		appCenterUrl = getString(R.string.appcenter) + getString(R.string.api_path) + "api_key=" + getString(R.string.api_key) + "&app_type=" + getString(R.string.liteOrPro) + "&bundle_id=" + getString(R.string.bundle_id) + "&testing=" + getString(R.string.testing) + "&version=" + getString(R.string.version);

		isVdoMessage = getIntent().getBooleanExtra("isVDOMessage", false);
		openServiceGuide = getIntent().getBooleanExtra("openServiceGuide", false);

		if ("OPEN_POSTBOARD".equals(getIntent().getAction()))
		{
			openPostboard = true;
		}
		else
		{
			openPostboard = false;
		}

		helper = new RegistrationManager(this);

		new DevCenterDateTask(this).execute(appCenterUrl);

		// Push counts are downloaded only when no push message file exists yet.
		if (!PushMessageFile.hasPushMessageFile(context))
		{
			new PushCountDownloadTask(context).execute();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Runs on every resume, so registration is repeated each time the screen returns with a
		// valid location once initialize() has run.
		if (LocationManager2.isSelectedLocationValid(context) && helper != null)
		{
			helper.register();
		}
	}

	final int getDensityDpi()
	{
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		return densityDpi;
	}

	static boolean isNonEmpty(String value)
	{
		// Tests only for the empty string.
		return !value.equals("");
	}

	final void saveBitmap(Bitmap bitmap, String filename)
	{
		// A failed download leaves the file saved before as it is.
		if (bitmap == null)
		{
			return;
		}
		try
		{
			// MODE_PRIVATE replaces any earlier file with the same name. Write errors are printed
			// and not passed on.
			FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE);
			try
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			}
			finally
			{
				fos.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void onDataLoaded()
	{
		Log.d("SPLASH_TIME", String.valueOf(System.currentTimeMillis() - startTime) + "ms");
		// A single location is selected without asking. Its id string must parse as an int. The
		// saved address is looked up by the index that saveLocation has just set. All four
		// branches start LocationDataTask with the same arguments. Only the last one also sets
		// showLocationSelector, which sends startNextActivity to the location selector.
		if (locations != null && locations.size() == 1)
		{
			// Only one location: select it without asking
			LocationManager2.saveLocation(context, Integer.parseInt(((AppConfig) locations.get(0)).id));
			// Relies on prefsEditor having been created by initialize().
			prefsEditor.putString("location_address", ((AppConfig) locations.get(LocationManager2.getSelectedIndex(context))).address);
			prefsEditor.commit();
			new SplashLoadTask(this, (byte)0).execute(context, Integer.valueOf(1), HomeBackgrounds.loadBackground(context), FileNames.getBlurredBackgroundFileName(context));
		}
		else if (LocationManager2.isSelectedLocationValid(context) && UserPrefs.getLocationSelected(context, -1) != -1)
		{
			LocationManager2.saveLocation(context, UserPrefs.getLocationSelected(context));
			new SplashLoadTask(this, (byte)0).execute(context, Integer.valueOf(1), HomeBackgrounds.loadBackground(context), FileNames.getBlurredBackgroundFileName(context));
		}
		else if (ConfigStore.getLocationMode(context).equals("default_location"))
		{
			LocationManager2.saveLocation(context, Integer.parseInt(LocationManager2.getDefaultLocation(context).id));
			new SplashLoadTask(this, (byte)0).execute(context, Integer.valueOf(1), HomeBackgrounds.loadBackground(context), FileNames.getBlurredBackgroundFileName(context));
		}
		else
		{
			showLocationSelector = true;
			new SplashLoadTask(this, (byte)0).execute(context, Integer.valueOf(1), HomeBackgrounds.loadBackground(context), FileNames.getBlurredBackgroundFileName(context));
		}
	}
}
