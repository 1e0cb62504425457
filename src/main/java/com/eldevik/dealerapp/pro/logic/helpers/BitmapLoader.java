package com.eldevik.dealerapp.pro.logic.helpers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.models.DropOffStatus;
import com.eldevik.dealerapp.pro.logic.views.CountBadgeDrawable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * General helpers: downloads, files, features, colours, sizes and prices.
 */
public final class BitmapLoader {

	public static boolean hasSystemFeature(final Context context, final String feature) {
		return context.getPackageManager().hasSystemFeature(feature);
	}

	public static boolean isOnline(final Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dpToPx(final int dp, final Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The height that keeps a width x height picture in proportion when it spans the screen width.
	 */
	public static int scaleHeight(final float height, final float width, final Context context) {
		return Math.round(context.getResources().getDisplayMetrics().widthPixels * height / width);
	}

	/**
	 * Free heap left to this app, in megabytes.
	 */
	public static long getMemorySize(final Context context) {
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final Runtime runtime = Runtime.getRuntime();
		final long used = (runtime.totalMemory() - runtime.freeMemory()) / (1024L * 1024L);
		return Math.min(am.getMemoryClass(), runtime.maxMemory() / (1024L * 1024L)) - used;
	}

	/**
	 * Returns null when the url is empty or the download fails.
	 */
	public static Bitmap downloadBitmap(final String url) {
		if (url == null || url.length() == 0)
			return null;
		try {
			final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			final InputStream input = connection.getInputStream();
			final Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Saves the url's content to the app's private file fileName, replacing it.
	 */
	public static void downloadToFile(final String fileName, final String url, final Context context) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			saveXml(context, connection.getInputStream(), fileName);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Downloads the dealer config xml to apps.xml. A failure leaves the saved copy as it is.
	 */
	public static void downloadXml(final String url, final Context context) {
		try {
			downloadToFile("apps.xml", url, context);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the stream to the app's private file fileName, and closes the stream.
	 */
	public static void saveXml(final Context context, final InputStream input, final String fileName) throws IOException {
		final FileOutputStream output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		try {
			final byte[] buffer = new byte[8192];
			int count;
			while ((count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}
		} finally {
			output.close();
			input.close();
		}
	}

	/**
	 * Compares the Last-Modified date of the dealer config on the app center with the one kept
	 * from the last check. True when they are the same, so the saved data is current. With save
	 * set, the server's date is kept for the next check. Offline or without a date it is false.
	 */
	public static Boolean checkDevCenterDate(final Context context, final boolean save) {
		final String url = context.getString(R.string.appcenter) + context.getString(R.string.api_path)
				+ "api_key=" + context.getString(R.string.api_key) + "&app_type=" + context.getString(R.string.liteOrPro)
				+ "&bundle_id=" + context.getString(R.string.bundle_id) + "&testing=" + context.getString(R.string.testing)
				+ "&version=" + context.getString(R.string.version);
		String serverDate = null;
		try {
			final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
				serverDate = connection.getHeaderField("Last-Modified");
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (serverDate == null)
			return false;
		final SharedPreferences prefs = context.getSharedPreferences("XMLDate", Context.MODE_PRIVATE);
		final boolean same = serverDate.equals(prefs.getString("devCenterDate", ""));
		if (save && !same)
			prefs.edit().putString("devCenterDate", serverDate).commit();
		return same;
	}

	/**
	 * Downloads the vehicle's image to WidgetImage&lt;id&gt;.png for the home-screen widget.
	 */
	public static void saveWidgetImage(final String id, final String url, final Context context) {
		final Bitmap bitmap = downloadBitmap(url);
		if (bitmap == null)
			return;
		try {
			final FileOutputStream output = context.openFileOutput("WidgetImage" + id + ".png", Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The file path behind a file or media content uri, or null when it has none.
	 */
	public static String getPath(final Context context, final Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		final String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst())
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * The drop-off status as the server names it, for example "confirmed".
	 */
	public static String getStatusCode(final int status) {
		if (status == DropOffStatus.PENDING) return "pending";
		if (status == DropOffStatus.CONFIRMING) return "confirming";
		if (status == DropOffStatus.CONFIRMED) return "confirmed";
		if (status == DropOffStatus.DROPPED_OFF) return "dropped_off";
		if (status == DropOffStatus.IN_PROGRESS) return "in_progress";
		if (status == DropOffStatus.READY_FOR_PICKUP) return "ready_for_pickup";
		if (status == DropOffStatus.CLOSED) return "closed";
		return "";
	}

	/**
	 * For example "12345.5" gives "$12,345.50" with the saved location's currency symbol.
	 */
	public static String formatPrice(final Context context, final String amount) {
		return LocationManager2.getSavedLocation(context).getCurrencySymbol()
				+ String.format("%1$,.2f", Double.valueOf(amount));
	}

	/**
	 * For example "part_order" gives "Part Order".
	 */
	public static String formatTitle(final String name) {
		final String[] words = name.split("_");
		String title = "";
		for (int i = 0; i < words.length; i++) {
			if (words[i].length() == 0)
				continue;
			if (title.length() > 0)
				title += " ";
			title += words[i].substring(0, 1).toUpperCase() + words[i].substring(1);
		}
		return title;
	}

	/**
	 * The colour darkened by a fifth, as for a status bar under a toolbar of that colour.
	 */
	public static int darkenColor(final String color) {
		final float[] hsv = new float[3];
		Color.colorToHSV(Color.parseColor(color), hsv);
		hsv[2] *= 0.8F;
		return Color.HSVToColor(hsv);
	}

	public static ColorDrawable createColorDrawable(final String color) {
		return new ColorDrawable(Color.parseColor(color));
	}

	/**
	 * The saved location's theme colour as "#RRGGBB".
	 */
	public static String getThemeColorHex(final Context context) {
		return String.format("#%06X", 0xFFFFFF & Color.parseColor(LocationManager2.getSavedLocation(context).getThemeColor()));
	}

	public static void applyDefaultImage(final ImageView imageView, final Context context) {
		imageView.setImageResource(R.drawable.inventory_detail_no_image_placeholder);
	}

	/**
	 * Fades in an image whose load has finished.
	 */
	public static void showImage(final ImageView imageView, final Context context) {
		imageView.setVisibility(View.VISIBLE);
		imageView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
	}

	/**
	 * Lays the unread drop-off message count over the image, in the theme colour.
	 */
	public static void updateBadge(final ImageView imageView, final Context context) {
		final CountBadgeDrawable badge = new CountBadgeDrawable(Color.parseColor(LocationManager2.getSavedLocation(context).getThemeColor()));
		badge.setCount(UserPrefs.getUnreadVdoMessages(context));
		imageView.setImageDrawable(new LayerDrawable(new Drawable[] { imageView.getDrawable(), badge }));
	}
}
