/*
 * Shows VIN-scanning instructions over the home background, worded for the activity named in the
 * "fromWhatActivity" extra, and opens CameraActivity from the scan button. startScanner asks for
 * the camera permission when needed; onRequestPermissionsResult then either continues to
 * launchCameraActivity or shows a rationale. launchCameraActivity forwards the intent's extras and
 * finishes this screen.
 */
package com.eldevik.dealerapp.pro.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.HomeBackgrounds;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.PermissionDialogs;

public class QrActivity extends ActionBarActivity
{

    Button scanButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_vinreader);

        ImageView background = (ImageView)findViewById(R.id.proVinReaderBackground);
        TextView vinText = (TextView) findViewById(R.id.proVinReaderInstructions);

        background.setImageBitmap(HomeBackgrounds.loadBackgroundOrDefault(this));

		String previousActivity = getIntent().getStringExtra("fromWhatActivity");
		// Text for "inventory" in any letter case speaks of the window sticker; every other value
		// gets the owner wording. The extra must be present.
		if(previousActivity.equalsIgnoreCase("inventory"))
			vinText.setText("Please scan the VIN (Vehicle Identification Number) barcode possibly found on the window sticker. Otherwise, VIN will be either on the dashboard on the driver's side or on the door post of the driver's side door.\n\nIt is 17"
					+ " characters in length.");
		else
			vinText.setText("Please scan your VIN (Vehicle Identification Number) barcode found on the dashboard on the driver's side or on the door post of the driver's side door.\n\nIt is 17 characters in length.");

		ActionBarHelper.setupActionBar(this, true, "Vin Scanner");
		// The screen is locked to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		scanButton = (Button) findViewById(R.id.scanButton);
	}

	public void startScanner(View view)
	{
		// Before API 23 the camera permission is not checked and the camera screen opens at once.
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23)
		{
			String[] perms = {"android.permission.CAMERA"};

			ActivityCompat.requestPermissions(this, perms, 1);
		}
		else
			launchCameraActivity();
	}

	private void launchCameraActivity()
	{
		Intent i = new Intent();
		i.setClass(QrActivity.this, CameraActivity.class);
		i.putExtra("fromWhatActivity",getIntent().getStringExtra("fromWhatActivity"));
		// The vehicle is forwarded only when fromMigration is true; otherwise CameraActivity gets
		// just fromWhatActivity.
		if (getIntent().getBooleanExtra("fromMigration", false))
		{
			i.putExtra("fromMigration", getIntent().getBooleanExtra("fromMigration", false));
			i.putExtra("vehicle", (Parcelable) getIntent().getParcelableExtra("vehicle"));
		}
		startActivity(i);
		// finish() removes this screen, so back from the camera skips it.
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results)
	{
		// Both arrays are checked because the request can be cancelled and return empty arrays.
		if(results.length == 0 || permissions.length == 0)
			return;
		if(results[0] == PackageManager.PERMISSION_GRANTED)
			launchCameraActivity();
		else
			PermissionDialogs.showPermissionRationale(this, requestCode, permissions[0], false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				Intent i = new Intent(this, ActionBarTabs.class);
				// After starting the tabs activity, control still falls through to the superclass
				// handler.
				startActivityForResult(i, 0);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
