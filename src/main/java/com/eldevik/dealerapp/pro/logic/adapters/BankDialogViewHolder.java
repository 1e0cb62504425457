package com.eldevik.dealerapp.pro.logic.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views, kept in the row's tag by BankDialogAdapter.
 */
final class BankDialogViewHolder {

    public ImageView icon;
    public TextView name;
}
