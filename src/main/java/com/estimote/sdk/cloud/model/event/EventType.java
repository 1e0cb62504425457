/*
 * Region event kinds, each constant carrying its lowercase wire string, which toString returns.
 */
package com.estimote.sdk.cloud.model.event;

import com.estimote.sdk.util.Preconditions;

public enum EventType {
    ENTER("enter"),
    EXIT("exit"),
    IMMEDIATE("immediate"),
    NEAR("near"),
    FAR("far"),
    UNKNOWN("unknown");

    public final String value;

    EventType(String value) {
        this.value = value;
    }

    /**
     * Scans every constant for an exact, case-sensitive match: "near" gives NEAR, and unrecognised
     * text gives UNKNOWN. Null goes to Preconditions.checkNotNull.
     */
    public static EventType fromString(String typeString) {
        Preconditions.checkNotNull(typeString, "typeString == null");
        EventType[] eventTypes = EventType.values();
        int length = eventTypes.length;
        for (int i = 0; i < length; i++) {
            EventType eventType = eventTypes[i];
            if (typeString.equals(eventType.value)) {
                return eventType;
            }
        }
        return UNKNOWN;
    }

    @Override
    public final String toString() {
        return value;
    }
}
