/*
 * Shows one department's opening hours over a background image. The hours arrive in the "hours"
 * intent extra as alternating day names and times, and populateHours lays each pair out as a
 * two-column row, setting the row for today's weekday in bold. The background is cached in
 * app-private storage under a file name built from the saved location ID and the "deptId" extra.
 * onCreate calls loadBackground when that file exists and otherwise starts DownloadDeptImageTask.
 * saveDepartmentBackground downloads and writes that same file name, and loadBackground reads it
 * back and passes a bitmap copy to ShowHoursImageTask.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.ConfigXmlReader;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.BottomNavigationHelper;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.models.DealerSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class HoursActivity extends ActionBarActivity {

	Context context;
	LinearLayout hoursLayout;
	ImageView hoursImage;
	ImageView hoursBackground;

	/**
	 * Fetches the department background for the screen density and saves it as a PNG file.
	 */
	void saveDepartmentBackground() {
		DealerSettings settings = ConfigXmlReader.getSelectedDealerSettings(this);

		int density = getResources().getDisplayMetrics().densityDpi;
		String uri = "";
		// Low and medium density screens use the low URL, high density uses the medium URL, and
		// every other density, such as xhdpi and above, uses the high URL.
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			uri = settings.backgroundUrlLow;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			uri = settings.backgroundUrlLow;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			uri = settings.backgroundUrlMedium;
			break;
		default:
			uri = settings.backgroundUrlHigh;
			break;
		}
		// An empty URL or a failed download writes nothing, so the next onCreate still finds no
		// file and starts the download task again.
		if (uri.length() > 0) {
			Bitmap src = BitmapLoader.downloadBitmap(uri);
			if (src == null) {
				return;
			}

			// For example, location "12" and department "3" give "bgLoc12Dept3.png", the name
			// onCreate and loadBackground look for.
			String filename = "bgLoc" + LocationManager2.getSavedLocation(this).id + "Dept" + getIntent().getStringExtra("deptId") + ".png";

			FileOutputStream foStream = null;
			try {
				Log.d("TEST", "Saving " + filename);
				// MODE_PRIVATE replaces any existing file of that name, and because PNG is
				// lossless the quality value 100 has no effect.
				foStream = openFileOutput(filename, Context.MODE_PRIVATE);
				src.compress(Bitmap.CompressFormat.PNG, 100, foStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in finally so a failed compress does not leave the file
				// handle open.
				if (foStream != null) {
					try {
						foStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_hours_activity);
		context = this;

		Analytics.trackScreen(context, "Department Hours");

		hoursLayout = (LinearLayout) findViewById(R.id.hoursView);
		hoursImage = ((ImageView) findViewById(R.id.hoursImageView));
		hoursBackground = (ImageView) findViewById(R.id.hoursBackground);

		final String title = getIntent().getStringExtra("title");

		ActionBarHelper.setupActionBar(this, true, title);

		String filename = "bgLoc" + LocationManager2.getSavedLocation(this).id + "Dept" + getIntent().getStringExtra("deptId") + ".png";
		boolean hasImg = false;
		// getFileStreamPath points into the same private directory that openFileOutput writes to,
		// so this finds the file saveDepartmentBackground produces.
		File imgFile = getFileStreamPath(filename);
		if (imgFile.exists()) {
			Log.d("TEST", "File Exists");
			hasImg = true;
		} else {
			Log.d("TEST", "File doesn't exist");
		}
		if (!hasImg) {
			DownloadDeptImageTask downloadImg = new DownloadDeptImageTask(this);
			downloadImg.execute();
		} else {
			loadBackground();
		}

		// Load hours
		populateHours();
		BottomNavigationView navigationView = (BottomNavigationView) findViewById(R.id.NavigationBar);
		BottomNavigationHelper.styleBottomNavigation(HoursActivity.this, navigationView);
	}

	private void populateHours() {
		int pixels = 14;
		int pixelsBold = pixels;
		// Calendar
		final Calendar c = Calendar.getInstance();

		final String[] weekDays = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
		final String tmpHours = getIntent().getStringExtra("hours");
		// The regex splits on commas and newlines alike, so "Monday,9-5\nTuesday,Closed" gives
		// four entries and two rows; each even index holds a day name and the next odd index holds
		// its hours.
		final String[] hours = tmpHours.split("(,|\n)");

		final TextView[] txtViews = new TextView[hours.length];
		// Room for seven rows, one per weekday.
		final LinearLayout[] linearLayout = new LinearLayout[7];
		boolean shaded = true;

		// Vertical padding is converted from dp to pixels, while the horizontal padding of 40
		// below is used as raw pixels.
		pixels = BitmapLoader.dpToPx(pixels, this);
		pixelsBold = BitmapLoader.dpToPx(14, this);

		// Clearing first means a repeated call does not add a second set of rows.
		hoursLayout.removeAllViews();

		for (int i = 0; i < hours.length; i += 2) {
			txtViews[i] = new TextView(this);
			txtViews[i + 1] = new TextView(this);
			txtViews[i + 1].setGravity(Gravity.RIGHT);
			// row is the row index, i / 2. For example, i = 4 gives row 2.
			int row = 0;
			if (i != 0) {
				row = i / 2;
			}
			linearLayout[row] = new LinearLayout(this);
			linearLayout[row].setOrientation(LinearLayout.HORIZONTAL);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
			// weekDays: a Wednesday gives 4, index 3, "Wednesday". The match is exact and
			// case-sensitive.
			if (hours[i].equals(weekDays[c.get(Calendar.DAY_OF_WEEK) - 1])) {
				txtViews[i].setText(Html.fromHtml("<b>" + hours[i] + "</b>"));
				txtViews[i + 1].setText(Html.fromHtml("<b>" + hours[i + 1] + "</b>"));
				txtViews[i].setTextColor(Color.BLACK);
				txtViews[i + 1].setTextColor(Color.BLACK);
				txtViews[i].setTextSize(18);
				txtViews[i + 1].setTextSize(18);
				txtViews[i].setPadding(40, pixelsBold, 0, pixelsBold);
				txtViews[i + 1].setPadding(0, pixelsBold, 40, pixelsBold);
			} else {

				txtViews[i].setText(hours[i]);
				txtViews[i + 1].setText(hours[i + 1]);
				txtViews[i].setTextColor(Color.BLACK);
				txtViews[i + 1].setTextColor(Color.BLACK);
				txtViews[i].setTextSize(18);
				txtViews[i + 1].setTextSize(18);
				txtViews[i].setPadding(40, pixels, 0, pixels);
				txtViews[i + 1].setPadding(0, pixels, 40, pixels);

			}
			if (shaded) {
				linearLayout[row].setBackgroundColor(Color.parseColor("#88FFFFFF"));
				shaded = false;
			} else {
				linearLayout[row].setBackgroundColor(Color.parseColor("#88FFFFFF"));
				shaded = true;
			}

			// Each text view gets weight 1 against a weight sum of 2, so the day and hours columns
			// each take half the row width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1f);
			txtViews[i].setLayoutParams(params);
			txtViews[i + 1].setLayoutParams(params);

			linearLayout[row].setWeightSum(2);
			linearLayout[row].addView(txtViews[i]);
			linearLayout[row].addView(txtViews[i + 1]);

			hoursLayout.addView(linearLayout[row]);

		}
	}

	final void loadBackground() {
		String id = LocationManager2.getSavedLocation(this).id;
		String filename = "bgLoc" + id + "Dept" + getIntent().getStringExtra("deptId") + ".png";
		// createFromPath returns null when the file cannot be decoded, which clears the image view
		// and skips the bitmap copy below.
		Drawable bg = Drawable.createFromPath(getFileStreamPath(filename).toString());

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		hoursImage.startAnimation(anim);

		hoursImage.setImageDrawable(bg);

		if (bg != null) {
			// Draw the drawable into a new bitmap.
			Bitmap bmp = Bitmap.createBitmap(bg.getIntrinsicWidth(), bg.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			// Bounds equal to the canvas make the drawable fill the bitmap at its intrinsic size.
			bg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			bg.draw(canvas);

			ShowHoursImageTask showImg = new ShowHoursImageTask(this);
			showImg.execute(context, 0, bmp, getString(R.string.hours_background_image));
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up starts ActionBarTabs with request code 0, and the superclass still handles the item.
		case android.R.id.home:
			Intent i = new Intent(this, ActionBarTabs.class);
			startActivityForResult(i, 0);

			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
