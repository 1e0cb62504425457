/*
 * Looks up a reward points balance for a card number and ZIP code at the saved location and
 * returns the answer packed into a VehicleDetails. fetchRewardPoints builds the query URL and
 * reads the whole response as text, then parseRewardPoints maps its fields. A failure while
 * fetching returns null, and a JSON error while parsing also returns null.
 */
package com.eldevik.dealerapp.pro.data.widget;

import android.content.Context;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.VehicleDetails;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RewardPointsFetcher {
	public static VehicleDetails fetchRewardPoints(Context context, 
			String cardNumber, String zipCode) {
		String rewardPointsJson = "";
		
		try {
			String locationId = LocationManager2.getSavedLocation(context).id;
			// Card number and ZIP code are URL-encoded; the location id is appended as it is.
			String url = context.getString(R.string.appcenter) + 
					"/api/reward_points?location_id=" + locationId +
					"&card_number=" + URLEncoder.encode(cardNumber, "UTF-8") +
					"&zip_code=" + URLEncoder.encode(zipCode, "UTF-8");
			
			// If getContent does not yield an InputStream, the cast fails and the outer catch
			// returns null.
			InputStream is = (InputStream) new URL(url).getContent();
			try {
				rewardPointsJson = null;
				String encoding = "UTF-8";
				int bufferSize = 8;
				BufferedReader br = new BufferedReader(
						new InputStreamReader(is, encoding), bufferSize);
				StringBuilder json = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					// Each line gets a trailing newline, which the JSON parser treats as
					// whitespace.
					json.append(line + "\n");
				}
				rewardPointsJson = json.toString();
			} finally {
				is.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return parseRewardPoints(rewardPointsJson);
	}
	
	private static VehicleDetails parseRewardPoints(String rewardPointsJson) {
		VehicleDetails details = null;
		try {
			details = new VehicleDetails();
			
			JSONObject content = new JSONObject(rewardPointsJson);
			
			// displayItems is read before status is checked, so a response without it returns null
			// even on the error path.
			JSONArray displayItems = content.getJSONArray("displayItems");
			
			// The VehicleDetails setters act as carriers here: status goes into the color field,
			// and the name, balance and error values go into the VIN, make, year, model and trim
			// fields below.
			details.setColor(content.getString("status"));
			if (content.getString("status").equals("success")) {
				JSONArray actionItems = content.getJSONArray("actionItems");
				JSONObject actionObject = actionItems.getJSONObject(0);
				JSONObject saveToProfile = actionObject.getJSONObject("saveToProfile");
				details.setVin(saveToProfile.getString("firstName"));
				details.setMake(saveToProfile.getString("lastName"));
				// Balance comes from the first display item and the full name from the second, so
				// a success response needs at least two entries.
				JSONObject balance = displayItems.getJSONObject(0).getJSONObject("balance");
				JSONObject fullName = displayItems.getJSONObject(1).getJSONObject("fullName");
				details.setYear(balance.getString("value"));
				details.setModel(fullName.getString("value"));	
			} else {
				JSONObject trimField = displayItems.getJSONObject(0);
				JSONObject errorMessage = trimField.getJSONObject("errorMessage");
				details.setTrim(errorMessage.getString("value"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			details = null;
		}
		return details;
	}
}
