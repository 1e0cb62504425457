package com.eldevik.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One line of a drop-off chat: a status line, a dealer or user message, or a payment request.
 * thumbnailPath and fullImagePath are paths below the appcenter url; url is the attachment or
 * payment invoice url; amount and status belong to a payment request.
 */
public final class ChatItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ChatItemCreator();
    public String id;
    public ChatItemType type;
    public String text;
    public String time;
    public String thumbnailPath;
    public String fullImagePath;
    public String url;
    public String amount;
    public String status;

    public ChatItem() {
    }

    /**
     * A message written on this device, stamped with the current time.
     */
    public ChatItem(String text, ChatItemType type) {
        this.text = text;
        this.type = type;
        this.time = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US).format(new Date());
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public ChatItem(Parcel in) {
        this.id = in.readString();
        String typeName = in.readString();
        this.type = typeName == null ? null : ChatItemType.valueOf(typeName);
        this.text = in.readString();
        this.time = in.readString();
        this.thumbnailPath = in.readString();
        this.fullImagePath = in.readString();
        this.url = in.readString();
        this.amount = in.readString();
        this.status = in.readString();
    }

    /**
     * Takes the server's "yyyy-MM-dd HH:mm:ss<zone>" date and keeps it as the displayed time; a
     * date in another form is shown as it came.
     */
    public final void setDate(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:sszzz", Locale.US).parse(date);
            this.time = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US).format(d);
        } catch (Exception e) {
            this.time = date;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type == null ? null : type.name());
        dest.writeString(text);
        dest.writeString(time);
        dest.writeString(thumbnailPath);
        dest.writeString(fullImagePath);
        dest.writeString(url);
        dest.writeString(amount);
        dest.writeString(status);
    }
}
