package com.eldevik.dealerapp.pro.logic.chat;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.eldevik.dealerapp.pro.logic.models.ChatItem;

/**
 * Asks for confirmation before declining a pending payment. The decline itself happens in
 * ConfirmDialogListener.
 */
final class NoThanksClickListener implements View.OnClickListener
{
    final ChatViewHolder holder;
    final ChatItem item;

    NoThanksClickListener(ChatViewHolder holder, ChatItem item)
    {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Log.d("TEST", "No Thanks clicked");

        //Confirm that the user wants to do it
        AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.context);
        // The confirm action sits on the negative button and "Cancel" on the positive one. Not
        // cancelable, so the user must press one of them.
        builder.setMessage("Are you sure you don't want to pay right now?")
                .setCancelable(false)
                .setNegativeButton("Yes I'm sure", new ConfirmDialogListener(this))
                .setPositiveButton("Cancel", new CancelDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
