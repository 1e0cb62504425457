/*
 * Receives the adapter position of a tapped RecyclerView item.
 */
package com.eldevik.dealerapp.pro.logic;

public interface ItemTapCallback {
    void onItemSelected(int position);
}
