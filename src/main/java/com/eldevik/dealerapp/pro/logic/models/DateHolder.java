/*
 * Keeps a calendar date and a separate millisecond timestamp; the two fields are set independently
 * and never derived from each other.
 */
package com.eldevik.dealerapp.pro.logic.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateHolder {
    private Date date;
    private long timestamp;

    public final long getTimestamp() {
        return this.timestamp;
    }
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final Date getDate() {
        return this.date;
    }

    /* Keeps the previous date when the string cannot be parsed */
    public final void setDateFromString(String dateString) {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared; the
        // parsed Date is midnight of that day in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            this.date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public final void setDateToNow() {
        this.date = Calendar.getInstance().getTime();
    }
}
