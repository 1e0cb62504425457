/*
 * Hides the payment button layout once ConfirmDialogListener's slide-out animation ends. It uses
 * INVISIBLE rather than GONE, so the row keeps the space the buttons took.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.view.View;
import android.view.animation.Animation;

final class PaymentAnimationListener implements Animation.AnimationListener
{
    final ChatViewHolder holder;
    PaymentAnimationListener(ChatViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationStart(Animation animation) { }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.holder.paymentButtonLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) { }
}
