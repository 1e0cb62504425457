package com.eldevik.dealerapp.pro.logic.models;

/**
 * States of a vehicle drop-off (ServiceTicket.status). 0 means not set yet.
 */
public final class DropOffStatus {
    public static final int PENDING = 1;
    public static final int CONFIRMING = 2;
    public static final int CONFIRMED = 3;
    public static final int DROPPED_OFF = 4;
    public static final int IN_PROGRESS = 5;
    public static final int READY_FOR_PICKUP = 6;
    public static final int CLOSED = 7;
    /** The server knows no drop-off with that id (404). */
    public static final int NOT_FOUND = 8;
    public static final int PICKED_UP = 9;

    private DropOffStatus() {
    }
}
