/*
 * Enumerates the inventory search fields; ordinal() follows the declared order, BASE first and
 * PRICE last.
 */
package com.eldevik.dealerapp.pro.logic;

public enum InventorySearchField {
    BASE,
    LOCATION,
    NEWUSED,
    YEAR,
    MAKE,
    MODEL,
    STYLE,
    PRICE
}
