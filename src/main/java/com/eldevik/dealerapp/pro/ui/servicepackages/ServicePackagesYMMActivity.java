/*
 * Lets the user pick a vehicle by year, then make, then model, one level at a time in the same
 * list view, from the JSON array held in json. selectionLevel decides which list populateList
 * builds, and onBackPressed steps the level down and rebuilds the list before it leaves the
 * screen. The parsers expect entries shaped like {Year, Makes: [{Make, Models: [...]}]}. The year
 * and make to filter on come from the vehicle's getBodyStyle and getDrivetrain values.
 */
package com.eldevik.dealerapp.pro.ui.servicepackages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ServicePackagesYMMActivity extends AppCompatActivity {
	Context context;
	Vehicle vehicle;
	/**
	 * Starts as an empty JSON array, so the parsers give empty lists until json holds other text.
	 */
	String json = "[]";
	ArrayAdapter adapter;
	ListView listView;
	/**
	 * Level 0 lists years, 1 lists makes and 2 lists models; any other value gives an empty list.
	 */
	int selectionLevel = 0;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_packages_ymm);

		Analytics.trackScreen(this, "YMM Service Packages Entry");

        AppEventsLogger.newLogger(this).logEvent("YMM Service Packages Entry");

		ActionBarHelper.setupAppCompatActionBar(this, true, "Please choose vehicle type");

		context = this;

		vehicle = new Vehicle();

		listView = ((ListView) findViewById(R.id.servicePkgYmmListView));

		// populate year list from json web service
		new ServicePackagesFiltersTask(this, (byte) 0).execute();
	}

	final void populateList () {
		List stringList;

		switch (selectionLevel) {
			case 0:
				stringList = getYears();
				break;
			case 1:
				stringList = getMakes(vehicle.getBodyStyle());
				break;
			case 2:
				stringList = getModels(vehicle.getBodyStyle(), vehicle.getDrivetrain());
				break;
			default:
				stringList = new ArrayList();
		}

		// Each call installs a new adapter and a new click listener built on the same list, so row
		// positions match stringList.
		adapter = new ArrayAdapter<String>(this, R.layout.basic_list_item, stringList);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ServicePackagesItemClickListener(this, stringList));
	}

	private List getYears () {
		List years = new ArrayList();

		try {
			JSONArray jArray = new JSONArray(json);

			for (int i = 0; i < jArray.length() ; i++) {
				// getString throws JSONException if an entry lacks Year, and the catch then
				// returns an empty list rather than the years read so far.
				years.add(jArray.getJSONObject(i).getString("Year"));
			}
		}catch(JSONException e){
			years = new ArrayList();
			e.printStackTrace();
		}

		return years;
	}

	private List getMakes (String year) {
		List makes = new ArrayList();

		try {
			JSONArray jArray = new JSONArray(json);
			JSONArray makeArray = new JSONArray();

			for (int i = 0; i < jArray.length() ; i++) {
				// If several entries share the year, the last one wins. With no match, makeArray
				// stays empty and so does the result.
				if (jArray.getJSONObject(i).getString("Year").equalsIgnoreCase(year)) {
					makeArray = jArray.getJSONObject(i).getJSONArray("Makes");
				}
			}

			for (int i = 0; i < makeArray.length() ; i++) {
				// Makes are de-duplicated in the order first seen; for example, Make values A, B,
				// A give [A, B].
				if (!makes.contains(makeArray.getJSONObject(i).getString("Make"))) {
					makes.add(makeArray.getJSONObject(i).getString("Make"));
				}
			}
		}catch(JSONException e){
			// Unlike getYears, a parse error here returns null.
			makes = null;
			e.printStackTrace();
		}

		return makes;
	}

	private List getModels (String year, String make) {
		List models = new ArrayList();

		try {
			JSONArray jArray = new JSONArray(json);
			JSONArray makeArray = new JSONArray();
			JSONArray modelArray = new JSONArray();

			for (int i = 0; i < jArray.length() ; i++) {
				if (jArray.getJSONObject(i).getString("Year").equalsIgnoreCase(year)) {
					makeArray = jArray.getJSONObject(i).getJSONArray("Makes");
				}
			}

			for (int i = 0; i < makeArray.length() ; i++) {
				if (makeArray.getJSONObject(i).getString("Make").equalsIgnoreCase(make)) {
					// Models are plain values in the array, so they are taken through toString
					// rather than read as objects.
					modelArray = makeArray.getJSONObject(i).getJSONArray("Models");;
				}
			}

			for (int i = 0; i < modelArray.length() ; i++) {
				models.add(modelArray.get(i).toString());
			}
		} catch(JSONException e){
			models = null;
			e.printStackTrace();
		}

		return models;
	}

	public static String downloadText (String url){
		String result = "";
		InputStream inputStream = null;

		try {
			// Create a URL for the desired page.
			URL obj = new URL(url);

			// Unlike the list activity's downloadText, spaces are not encoded here and openStream
			// issues the request. Closing inputStream in finally also releases the stream the
			// reader wraps.
			inputStream = new BufferedInputStream(obj.openStream());
			InputStreamReader reader = new InputStreamReader(inputStream);

			// process result
			char[] contents = new char[1024];

			int bytesRead = 0;

			while((bytesRead = reader.read(contents, 0, contents.length)) != -1) {
				String strFileContents = new String(contents, 0, bytesRead);

				result = result + strFileContents;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	@Override
	public void onBackPressed() {
		// Back first walks up one selection level, for example from models to makes, and leaves
		// the screen only at level 0.
		if (selectionLevel>0) {
			selectionLevel = selectionLevel - 1;
			populateList();
		}else{
			super.onBackPressed();
		}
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

		// Only a result for request code 3 carrying homeButtonPressed closes this screen, after
		// passing the same flag up so the vehicle screen closes too.
		boolean finishActivity = resultCode == RESULT_OK && requestCode ==3 && data.getBooleanExtra("homeButtonPressed", false);

		if (finishActivity) {
			Intent result = new Intent();
			result.putExtra("homeButtonPressed", true);
			setResult(RESULT_OK, result);
			this.finish();
		}
	}
}
