// Stand-in for the beacon SDK's com.estimote.sdk.cloud.model.ItemType: what a sticker is put on.
package com.estimote.sdk.cloud.model;

public enum ItemType {
    ALL, DOG, CAR, FRIDGE, BAG, BIKE, CHAIR, BED, DOOR, SHOE, GENERIC, UNKNOWN
}
