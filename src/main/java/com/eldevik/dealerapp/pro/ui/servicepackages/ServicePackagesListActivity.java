/*
 * Lists the service packages for the vehicle in the intent extra vehicle. onCreate stores the
 * vehicle and list view, which PackagesLoadTask then reads and fills, and the task fetches its
 * text through the static downloadText. Home, or a home result coming back from the detail screen,
 * finishes this screen with RESULT_OK and homeButtonPressed, so the vehicle screen below closes as
 * well.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.ActionBarHelper;
import com.eldevik.dealerapp.pro.logic.helpers.Analytics;
import com.eldevik.dealerapp.pro.logic.models.Vehicle;
import com.facebook.appevents.AppEventsLogger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ServicePackagesListActivity extends AppCompatActivity {
	Vehicle vehicle;
	Context context;
	ListView listView;
	List packages;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_packages_list);

		Analytics.trackScreen(this,"Service Packages List");

        AppEventsLogger.newLogger(this).logEvent("Service Packages List");

		ActionBarHelper.setupAppCompatActionBar(this, true, "Service Packages");

		context = this;

		// get vehicle passed through the intent
		vehicle = this.getIntent().getParcelableExtra("vehicle");

		listView = ((ListView) findViewById(R.id.ServicePackagesListActivityListView));

		// get packages for this vehicle and populate list at the given configuration
		PackagesLoadTask task = new PackagesLoadTask(this);
		task.execute();
	}

	public static String downloadText (String url){
		String result = "";
		HttpURLConnection conn = null;
		InputStreamReader reader = null;

		try {
			// Create a URL for the desired page.
			URL obj = new URL(url.replace(" ", "%20"));

			conn = (HttpURLConnection) obj.openConnection();

			conn.setRequestMethod("GET");
			conn.connect();

			InputStream inputStream = new BufferedInputStream(conn.getInputStream());
			reader = new InputStreamReader(inputStream);

			// process result
			char[] contents = new char[1024];

			// Counts chars, not bytes: each read fills up to 1024 chars from the stream, decoded
			// with the platform default charset, and the chunks are appended until read returns
			// -1.
			int bytesRead = 0;

			while((bytesRead = reader.read(contents, 0, contents.length)) != -1) {
				String strFileContents = new String(contents, 0, bytesRead);

				result = result + strFileContents;
			}
		} catch (IOException e) {
			// Any IOException, including a malformed URL, ends with whatever was read so far,
			// often the empty string, instead of an exception.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent result = new Intent();
				result.putExtra("homeButtonPressed", true);
				setResult(RESULT_OK, result);
				this.finish();
		}
		// call superclass
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// data is read only when the result is RESULT_OK and the request code is 1, the code
		// PackageItemClickListener uses to open the detail screen.
		boolean finishActivity = resultCode == RESULT_OK && requestCode ==1 && data.getBooleanExtra("homeButtonPressed", false);

		if (finishActivity) {
			Intent result = new Intent();
			result.putExtra("homeButtonPressed", true);
			setResult(RESULT_OK, result);
			this.finish();
		}
	}
}
