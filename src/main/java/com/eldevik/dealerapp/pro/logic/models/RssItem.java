package com.eldevik.dealerapp.pro.logic.models;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One news item of a dealer or manufacturer feed, as stored in the newsItems table. type is the
 * key of the feed it came from ("blog", "twitter", ...), iconRes a drawable id, -1 for the dealer
 * logo or, for a location feed, the index of its location.
 */
public final class RssItem
{
	private static final String[] MONTHS = { "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" };

	public String title = "";
	public String description = "";
	public String type = "";
	public String imageUrl = "";
	public String link;
	public String feedTitle;
	public boolean social;
	public int iconRes;
	/** Date text as the feed gave it. */
	public String pubDate = "";
	/** Parsed date in milliseconds, 0 when the date could not be read. */
	public long time;

	/**
	 * Sets the date of an Atom entry, e.g. "2017-03-01T10:00:00Z".
	 */
	public final void setPubDate(String date)
	{
		pubDate = date != null ? date : "";
		String text = pubDate.trim().replaceFirst("(?i)z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
		time = parse(text, new String[] { "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" });
	}

	/**
	 * Tells in which order day and month stand in an RSS date: 1 for day first
	 * ("Tue, 02 Oct 2012 10:00:00 GMT"), 2 for month first ("Tue, Oct 02 2012 10:00:00 GMT"),
	 * 0 when the date does not tell.
	 */
	public final int parseDateOrder(String date)
	{
		if (date == null) return 0;
		String[] parts = date.replace(",", " ").trim().split("\\s+");
		int dayIndex = -1;
		int monthIndex = -1;
		for (int i = 0; i < parts.length; i++)
		{
			if (dayIndex == -1 && parts[i].matches("\\d{1,2}")) dayIndex = i;
			if (monthIndex == -1 && parts[i].length() >= 3 && isMonth(parts[i].substring(0, 3))) monthIndex = i;
		}
		if (dayIndex == -1 || monthIndex == -1) return 0;
		return dayIndex < monthIndex ? 1 : 2;
	}

	/**
	 * Sets the date of an RSS item, read with the day and month order given by parseDateOrder.
	 */
	public final void setDateAndOrder(String date, int order)
	{
		pubDate = date != null ? date : "";
		// The week day is dropped, so only day, month, year and time are read.
		String text = pubDate.replace(",", " ").trim().replaceFirst("(?i)^(mon|tue|wed|thu|fri|sat|sun)[a-z]*\\s+", "");
		if (order == 2)
		{
			time = parse(text, new String[] { "MMM d yyyy HH:mm:ss Z", "MMM d yyyy HH:mm:ss", "MMM d yyyy" });
		}
		else
		{
			time = parse(text, new String[] { "d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss", "d MMM yyyy" });
		}
	}

	/**
	 * The date for display, or the feed's own text when it could not be read.
	 */
	public final String getDate()
	{
		if (time == 0) return pubDate;
		return DateFormat.getDateInstance(DateFormat.LONG).format(new Date(time));
	}

	private static boolean isMonth(String text)
	{
		for (String month : MONTHS)
		{
			if (month.equalsIgnoreCase(text)) return true;
		}
		return false;
	}

	private static long parse(String text, String[] patterns)
	{
		for (String pattern : patterns)
		{
			try {
				return new SimpleDateFormat(pattern, Locale.US).parse(text.replaceAll("\\s+", " ")).getTime();
			} catch (ParseException e) {
				// try the next, shorter pattern
			}
		}
		return 0;
	}
}
