/*
 * Turns the Packages array of a JSON string into ServicePackage objects, reading each string field
 * through a differently named setter and picking one image URL by screen density. Only Title is
 * required; the other fields become empty text when missing. On a JSON error, the packages already
 * built are kept and the partial list is returned.
 */
package com.eldevik.dealerapp.pro.data.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import com.eldevik.dealerapp.pro.logic.models.ServicePackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServicePackageParser {
	public static List parsePackages(Context context, String packagesJson) {
		List packages = new ArrayList();
		try {
			JSONObject json = new JSONObject(packagesJson);
			JSONArray packagesArray = json.getJSONArray("Packages");
			for (int i = 0; i < packagesArray.length(); i++) {
				JSONObject servicePackage = packagesArray.getJSONObject(i);
				ServicePackage item = new ServicePackage();
				// A missing Title throws JSONException, which ends the loop at this package.
				item.setDuration(servicePackage.getString("Title"));
				item.setUnit(servicePackage.optString("Description"));
				item.setNotes(servicePackage.optString("Price"));
				item.setTerms(servicePackage.optString("Phone"));
				item.setDisclaimer(servicePackage.optString("Services"));
				item.setDescription(servicePackage.optString("YearFrom"));
				item.setSummary(servicePackage.optString("YearTo"));
				item.setIncludedServices(servicePackage.optString("Makes"));
				item.setExcludedServices(servicePackage.optString("Models"));
				
				JSONObject imageUrls = servicePackage.optJSONObject("Image");
				if (imageUrls != null) {
					DisplayMetrics metrics = context.getResources().getDisplayMetrics();
					// Up to 160 dpi uses AndroidMid, up to 240 AndroidHigh, up to 320
					// AndroidXHigh, and anything above uses AndroidXXHigh; for example 480 dpi
					// picks AndroidXXHigh. A missing key gives an empty name, and with no Image
					// object the name is not set.
					if (metrics.densityDpi <= 160) {
						item.setName(imageUrls.optString("AndroidMid"));
					} else if (metrics.densityDpi <= 240) {
						item.setName(imageUrls.optString("AndroidHigh"));
					} else if (metrics.densityDpi <= 320) {
						item.setName(imageUrls.optString("AndroidXHigh"));
					} else {
						item.setName(imageUrls.optString("AndroidXXHigh"));
					}
				}
				packages.add(item);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return packages;
	}
}
