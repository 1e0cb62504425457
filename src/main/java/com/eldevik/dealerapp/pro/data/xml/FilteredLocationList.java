package com.eldevik.dealerapp.pro.data.xml;

import android.content.Context;

import com.eldevik.dealerapp.pro.logic.models.LocationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the {@link LocationItem Locations} that are valid for the current
 * app location. An item is valid when its id is one of the comma-separated
 * filter ids of the current location.
 */
public final class FilteredLocationList {
	Context context;
	private List items;

	/**
	 * Creates a list of Location items filtered by the filter ids of the
	 * current app location.
	 * 
	 * @param context
	 *            the caller context.
	 */
	public FilteredLocationList(Context context) {
		super();
		this.context = context;
		items = FilteredLocationList.filterLocations(context);
	}

	/**
	 * Loads the location items and returns those whose id matches one of the
	 * current location's filter ids.
	 * 
	 * @return a List of LocationItems.
	 */
	public static List<LocationItem> filterLocations(Context context) {
		
		List<LocationItem> locations = LocationRepository.loadLocationItems(context);
		// Ids are split on commas with no trimming, so surrounding spaces prevent a match. An id
		// listed twice adds the item twice. Output follows the loaded order.
		String[] filterIds = LocationManager2.getSavedLocation(context).filterIds.split(",");
		List<LocationItem> filteredList = new ArrayList<LocationItem>();
		for (int i = 0; i < locations.size(); i++) {
			for (int j = 0; j < filterIds.length; j++) {
				if (locations.get(i).id.equalsIgnoreCase(filterIds[j])) {
					filteredList.add(locations.get(i));
				}
			}
		}
		return filteredList;
	}
}
