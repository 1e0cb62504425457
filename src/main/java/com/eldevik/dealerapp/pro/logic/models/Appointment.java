/*
 * Carries one appointment's display text, status flags and start time. The fields are filled one
 * setter at a time, and the start time comes only from parseDateTime, which turns a text timestamp
 * into a Date.
 */
package com.eldevik.dealerapp.pro.logic.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Appointment
{
    private String code;
    private String title;
    private String subtitle;
    private String vehicle;
    private String status;
    private String confirmation;
    private String contact;
    private String location;
    private String advisor;
    /**
     * Set only by parseDateTime, and holds the current time when parsing failed.
     */
    private Date dateTime;
    private String notes;
    private boolean confirmed;
    private boolean cancelled;
    private int duration;
    
    public final String getTitle()
    {
        return title;
    }
    
    public final void setTitle(String title)
    {
        this.title = title;
    }
    
    public final String getSubtitle()
    {
        return subtitle;
    }
    
    public final void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }
    
    public final String getLocation()
    {
        return location;
    }
    
    public final void setLocation(String location)
    {
        this.location = location;
    }
    
    public final String getContact()
    {
        return contact;
    }
    
    public final void setContact(String contact)
    {
        this.contact = contact;
    }
    
    public final String getConfirmation()
    {
        return confirmation;
    }
    
    public final void setConfirmation(String confirmation)
    {
        this.confirmation = confirmation;
    }
    
    public final String getNotes()
    {
        // Treats an empty string the same as no notes, so callers need only a null check.
        return ((this.notes != null) && (this.notes.length() > 0))
            ? this.notes : null;
    }
    
    public final void setNotes(String notes)
    {
        this.notes = notes;
    }
    
    public final String getStatus()
    {
        return status;
    }
    
    public final void setStatus(String status)
    {
        this.status = status;
    }
    
    public final String getVehicle()
    {
        return vehicle;
    }
    
    public final void setVehicle(String vehicle)
    {
        this.vehicle = vehicle;
    }
    
    public final String getAdvisor()
    {
        return advisor;
    }
    
    public final void setAdvisor(String advisor)
    {
        this.advisor = advisor;
    }
    
    public final String getCode()
    {
        return this.code;
    }
    
    public final void setCode(String code)
    {
        this.code = code;
    }

    public final boolean isConfirmed()
    {
        return confirmed;
    }

    public final void setConfirmed(boolean confirmed)
    {
        this.confirmed = confirmed;
    }

    public final boolean isCancelled()
    {
        return cancelled;
    }

    public final void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
    }

    public final void parseDateTime(String dateTimeStr)
    {
        // The pattern is year-month-day, a literal T and 24-hour time with no zone, so the text is
        // read in the device's default time zone. Locale.US keeps parsing independent of the
        // device language. A new formatter is made on each call because SimpleDateFormat is not
        // thread-safe and must not be shared.
        SimpleDateFormat sdf =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

        // Assigned before the parse so that, if parsing throws, dateTime holds the current time
        // rather than a value left over from an earlier call.
        dateTime = new Date();

        try
        {
            dateTime = sdf.parse(dateTimeStr);
        } 
        catch (ParseException e)
        {
            // The failure is only printed, so callers get no signal that the text was rejected.
            e.printStackTrace();
        }
    }

    public final void setDuration(int duration)
    {
        this.duration = duration;
    }
    
    public final int getDuration()
    {
        return duration;
    }
}
