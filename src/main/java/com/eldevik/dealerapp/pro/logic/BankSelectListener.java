/*
 * Handles a tap in the bank dialog built for the BANKS action: the row position indexes the same
 * bank list the adapter shows, that bank's url opens through LinkOpener, and the dialog is then
 * cancelled.
 */
package com.eldevik.dealerapp.pro.logic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.eldevik.dealerapp.pro.logic.models.BankInfo;

import java.util.ArrayList;

final class BankSelectListener implements AdapterView.OnItemClickListener {
    final Context context;
    final ArrayList banks;
    final Dialog dialog;

    BankSelectListener(Context context, ArrayList banks, Dialog dialog) {
        this.context = context;
        this.banks = banks;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view,
                                  int position, long id) {
        LinkOpener.openLink(context, ((BankInfo) banks.get(position)).url, "");
        dialog.cancel();
    }
}
