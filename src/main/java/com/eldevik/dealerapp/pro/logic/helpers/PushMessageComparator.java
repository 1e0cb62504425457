/*
 * Compares push messages by sort key with the arguments swapped. If message1's key is smaller, the
 * result is positive, so message1 sorts after message2. An argument of any other type throws
 * ClassCastException.
 */
package com.eldevik.dealerapp.pro.logic.helpers;

import com.eldevik.dealerapp.pro.logic.models.PushMessage;

import java.util.Comparator;

public final class PushMessageComparator
        implements Comparator
{
    // Sorts in descending order of the sort key
    @Override
    public final int compare(Object message1, Object message2)
    {
        PushMessage localPushMessage1 = (PushMessage)message1;
        return ((PushMessage)message2).getSortKey().compareTo(localPushMessage1.getSortKey());
    }
}
