/*
 * Sends each screen view or event to every tracker id in the config, one hit per id.
 */
package com.eldevik.dealerapp.pro.logic.helpers;

import android.content.Context;

import com.eldevik.dealerapp.pro.data.xml.ConfigStore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends screen views and events to every Google Analytics tracker the app config names.
 */
public final class Analytics {

	public static void trackScreen(final Context context, final String screenName) {
		// The ids are read on every call, so a changed list applies to the next hit; with no ids
		// nothing is sent.
		final String[] trackerIds = ConfigStore.getAnalyticsIds(context);
		for (int i = 0; i < trackerIds.length; i++) {
			final Tracker tracker = GoogleAnalytics.getInstance(context).newTracker(trackerIds[i]);
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	public static void trackEvent(final Context context, final String category, final String action, final String label) {
		final String[] trackerIds = ConfigStore.getAnalyticsIds(context);
		for (int i = 0; i < trackerIds.length; i++) {
			GoogleAnalytics.getInstance(context).newTracker(trackerIds[i]).send(
					new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
		}
	}

	/**
	 * Same as trackEvent.
	 */
	public static void logEvent(final Context context, final String category, final String action, final String label) {
		trackEvent(context, category, action, label);
	}
}
