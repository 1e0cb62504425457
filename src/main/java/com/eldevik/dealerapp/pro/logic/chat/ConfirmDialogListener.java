/*
 * Runs when the user confirms declining a payment in the dialog built by NoThanksClickListener. It
 * reaches the row and the item through that listener and asks PaymentProcessor to decline the
 * item's id asynchronously. It then swaps the label text and slides the payment buttons out. The
 * buttons are hidden only after PaymentAnimationListener sees the animation end.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eldevik.dealerapp.pro.data.widget.PaymentProcessor;
import com.eldevik.dealerapp.pro.logic.models.ChatItem;

final class ConfirmDialogListener implements DialogInterface.OnClickListener
{
    final NoThanksClickListener holder;

    ConfirmDialogListener(NoThanksClickListener holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        ChatViewHolder cv = this.holder.holder;
        ChatItem ci = this.holder.item;

        //Mark as declined
        new PaymentProcessor(cv.context).declinePaymentAsync(ci.id);

        cv.fasterProcessingLabel.setText("We look forward to seeing you in the Service Dept!");

        //Slide out the buttons
        Animation fadeOut = AnimationUtils.makeOutAnimation(cv.context, true);

        //Listener to hide the buttons afterwards.
        fadeOut.setAnimationListener(new PaymentAnimationListener(cv));

        //Run the animation
        cv.paymentButtonLayout.startAnimation(fadeOut);
    }
}
