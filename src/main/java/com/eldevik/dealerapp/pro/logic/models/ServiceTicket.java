/*
 * Models one service drop-off request: customer and vehicle details, scheduling text, an integer
 * status taken from DropOffStatus, flags for notification, completion and archiving, and public
 * lists of chat items and service items. Setters fill it, with setStatusFromName turning a status
 * word into its constant. The query methods then derive whether it is pending, whether messaging
 * is on, the item names, and whether any chat item needs action.
 */
package com.eldevik.dealerapp.pro.logic.models;

import java.util.ArrayList;
import java.util.List;

public final class ServiceTicket
{
    /**
     * Public and raw-typed. hasMatchingChatItem casts elements of chatItems to ChatItem, and
     * getItemNames casts elements of items to NameValuePair.
     */
    public List chatItems;
    public List items;
    private String customerName;
    private String customerPhone;
    private String vin;
    /**
     * Stored as text with no parsing. Date, time and time period are separate text fields kept
     * alongside it.
     */
    private String dateTime;
    private String advisor;
    private String notes;
    /**
     * Stays at its default of zero until a setter assigns a DropOffStatus constant.
     */
    private int status;
    private String serviceType;
    private String location;
    private String reference;
    private boolean notified;
    private boolean completed;
    private boolean archived;
    private String date;
    private String time;
    private String timePeriod;
    private String dateTimeType = "";
    private String serviceItemsNotCompleted;
    private String serviceInProgress;
    private String loaner;
    private boolean dropOffOnly;
    /**
     * Messages from the dealer in the loaded chat.
     */
    private int dealerMessages;
    
    /**
     * Both lists are created empty here, so a new ticket can be iterated at once. The flags are
     * set false explicitly, matching their defaults.
     */
    public ServiceTicket()
    {
        this.notified = false;
        this.completed = false;
        this.archived = false;

        chatItems = new ArrayList();
        items = new ArrayList();
    }
    
    public final String getCustomerName()
    {
        return customerName;
    }
    
    public final void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }
    
    public final String getCustomerPhone()
    {
        return customerPhone;
    }
    
    public final void setCustomerPhone(String customerPhone)
    {
        this.customerPhone = customerPhone;
    }
    
    public final String getVin()
    {
        return vin;
    }
    
    public final void setVin(String vin)
    {
        this.vin = vin;
    }
    
    public final String getDateTime()
    {
        return dateTime;
    }
    
    public final void setDateTime(String dateTime)
    {
        this.dateTime = dateTime;
    }
    
    public final String getAdvisor()
    {
        return advisor;
    }
    
    public final void setAdvisor(String advisor)
    {
        this.advisor = advisor;
    }
    
    public final void setStatusFromName(String statusName)
    {
        // Names match case-insensitively, so "Dropped_Off" gives the same status as "dropped_off".
        // An unknown name leaves the current status unchanged, and a null name throws a
        // NullPointerException.
        if (statusName.equalsIgnoreCase("pending"))
        {
            status = DropOffStatus.PENDING;
        }
        else if (statusName.equalsIgnoreCase("confirming"))
        {
            status = DropOffStatus.CONFIRMING;
        }
        else if (statusName.equalsIgnoreCase("confirmed"))
        {
            status = DropOffStatus.CONFIRMED;
        }
        else if (statusName.equalsIgnoreCase("dropped_off"))
        {
            status = DropOffStatus.DROPPED_OFF;
        }
        else if (statusName.equalsIgnoreCase("in_progress"))
        {
            status = DropOffStatus.IN_PROGRESS;
        }
        else if (statusName.equalsIgnoreCase("ready_for_pickup"))
        {
            status = DropOffStatus.READY_FOR_PICKUP;
        }
        else if (statusName.equalsIgnoreCase("closed"))
        {
            status = DropOffStatus.CLOSED;
        }
    }
    
    public final int getStatus()
    {
        return status;
    }
    
    public final void setStatus(int status)
    {
        this.status = status;
    }
    
    public final String getNotes()
    {
        return notes;
    }
    
    public final void setNotes(String notes)
    {
        this.notes = notes;
    }
    
    public final String getServiceType()
    {
        return serviceType;
    }
    
    public final void setServiceType(String serviceType)
    {
        this.serviceType = serviceType;
    }
    
    public final String getLocation()
    {
        return location;
    }
    
    public final void setLocation(String location)
    {
        this.location = location;
    }
    
    public final String getReference()
    {
        return reference;
    }
    
    public final void setReference(String reference)
    {
        this.reference = reference;
    }
    
    /**
     * One-way: nothing here clears the archived flag.
     */
    public final void archive()
    {
        this.archived = true;
    }

    public final boolean isNotified()
    {
        return notified;
    }

    public final void setNotified(boolean notified)
    {
        this.notified = notified;
    }

    public final boolean isCompleted()
    {
        return completed;
    }

    /**
     * Also one-way, whereas setNotified can switch its flag either way.
     */
    public final void complete()
    {
        this.completed = true;
    }

    public final String getDate()
    {
        return date;
    }

    public final void setDate(String date)
    {
        this.date = date;
    }

    public final String getTime()
    {
        return time;
    }

    public final void setTime(String time)
    {
        this.time = time;
    }

    public final void setTimePeriod(String timePeriod)
    {
        this.timePeriod = timePeriod;
    }

    public final String getTimePeriod()
    {
        return timePeriod;
    }

    /**
     * "next_best", "right_now" or the kind of a set date; "" until read, never null.
     */
    public final String getDateTimeType()
    {
        return dateTimeType;
    }

    public final void setDateTimeType(String dateTimeType)
    {
        this.dateTimeType = dateTimeType != null ? dateTimeType : "";
    }

    public final void setServiceItemsNotCompleted(String serviceItemsNotCompleted)
    {
        this.serviceItemsNotCompleted = serviceItemsNotCompleted;
    }

    public final void setServiceInProgress(String serviceInProgress)
    {
        this.serviceInProgress = serviceInProgress;
    }

    /**
     * "Yes" or "No".
     */
    public final void setLoaner(String loaner)
    {
        this.loaner = loaner;
    }

    public final String getLoaner()
    {
        return loaner;
    }

    public final boolean isDropOffOnly()
    {
        return dropOffOnly;
    }

    public final void setDropOffOnly(boolean dropOffOnly)
    {
        this.dropOffOnly = dropOffOnly;
    }

    public final void addDealerMessage()
    {
        // Adds one per call with no reset, so callers must add each dealer message exactly once.
        dealerMessages++;
    }

    /**
     * The request has not been taken up by the dealer yet.
     */
    public final boolean isPending()
    {
        // True only for PENDING; a ticket whose status was never set counts as pending only if
        // PENDING equals the zero default.
        return status == DropOffStatus.PENDING;
    }

    /**
     * A drop-off only visit has no service chat.
     */
    public final boolean isMessagingEnabled()
    {
        // Derived only from the drop-off flag, not from status.
        return !dropOffOnly;
    }

    public final ArrayList getItemNames()
    {
        ArrayList result = new ArrayList();
        
        // Returns a new list of item names in list order, and an empty items list gives an empty
        // result. Each element must be a NameValuePair, or the cast throws ClassCastException.
        for (int i = 0; i < items.size(); i++)
        {
            result.add(((com.eldevik.dealerapp.pro.logic.models.NameValuePair)items.get(i)).getName());
        }
        
        return result;
    }

    public final boolean hasMatchingChatItem() {
        // Returns true at the first chat item of type ACTION_REQUIRED. A null or empty list, or a
        // list with no such item, gives false.
        if (chatItems != null) {
            for (int i = 0; i < chatItems.size(); i++) {
                if (((ChatItem)chatItems.get(i)).type == ChatItemType.ACTION_REQUIRED) {
                    return true;
                }
            }
        }

        return false;
    }
}
