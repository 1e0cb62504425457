/*
 * Binds one ChatItem to a recycled chat row whose layout holds four alternative sub-layouts: an
 * incoming message, an outgoing message, a payment request and a colored info line. bind first
 * shows one sub-layout chosen by type, then fills only that sub-layout's views. Payment rows hand
 * button clicks to NoThanksClickListener and MakePaymentClickListener. Those listeners, and
 * ConfirmDialogListener and PaymentAnimationListener, reach back into the package-visible context,
 * fasterProcessingLabel and paymentButtonLayout fields. Incoming attachments load through Picasso
 * from the appcenter string resource plus the item's path, and tapping one runs
 * ImageClickListener.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.models.ChatItem;
import com.eldevik.dealerapp.pro.logic.models.ChatItemType;

public final class ChatViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Package-visible so the click and dialog listeners in this package can build dialogs, intents
     * and a PaymentProcessor from it.
     */
    Context context;

    //Left Line Item
    private TextView infoText;
    private TextView infoTime;
    private View bottomLine;
    private ImageView checkMark;

    //Payment Item
    private TextView paymentTotal;
    private Button noThanksButton;
    private Button makePaymentButton;
    /**
     * Package-visible because ConfirmDialogListener rewrites this label, and
     * PaymentAnimationListener hides the button layout below once the slide-out animation ends.
     */
    TextView fasterProcessingLabel;
    RelativeLayout paymentButtonLayout;

    private TextView paymentTimeStamp;
    private ImageView completedStamp;
    /**
     * Captured in the constructor from the layout's initial drawable. A recycled row that was
     * switched to the declined stamp can then be put back to this image for approved payments.
     */
    private Drawable completedStampDefault;

    //Out Message Item
    private TextView outMsgText;
    private TextView outMsgTime;

    //In Message Item
    private TextView inMsgText;
    private TextView inMsgTime;
    private ImageView inMsgImage;

    private RelativeLayout itemImageLayout;
    private RelativeLayout itemLayout;

    private RelativeLayout inMsgItem;
    private RelativeLayout outMsgItem;
    private RelativeLayout paymentItem;

    public ChatViewHolder(Context context, View itemView)
    {
        super(itemView);

        this.context = context;

        this.infoText        = (TextView)   itemView.findViewById(R.id.proChatListInfoText);
        this.infoTime        = (TextView)   itemView.findViewById(R.id.proChatListInfoTime);
        this.bottomLine      = itemView.findViewById(R.id.proChatListItemBottomLine);
        this.checkMark       = (ImageView)  itemView.findViewById(R.id.proChatListitemCheckMark);
        this.paymentTotal    = (TextView)   itemView.findViewById(R.id.proChatPaymentTotal);
        this.noThanksButton  = (Button)     itemView.findViewById(R.id.proChatPaymentNoThanksBtn);
        this.makePaymentButton = (Button)   itemView.findViewById(R.id.proChatPaymentMakePaymentBtn);
        this.fasterProcessingLabel = (TextView)   itemView.findViewById(R.id.proChatPaymentFasterProcessingLabel);
        this.paymentButtonLayout = (RelativeLayout)   itemView.findViewById(R.id.proChatPaymentBtnLayout);
        this.paymentTimeStamp = (TextView)  itemView.findViewById(R.id.proChatPaymentTimeStamp);
        this.completedStamp = (ImageView) itemView.findViewById(R.id.proChatPaymentCompletedStamp);
        this.completedStampDefault = this.completedStamp.getDrawable();

        this.outMsgText      = (TextView)   itemView.findViewById(R.id.proChatListOutMsgText);
        this.outMsgTime      = (TextView)   itemView.findViewById(R.id.proChatListOutMsgTime);
        this.inMsgText       = (TextView)   itemView.findViewById(R.id.proChatListInMsgText);
        this.inMsgTime       = (TextView)   itemView.findViewById(R.id.proChatListInMsgTime);
        this.inMsgImage      = (ImageView)  itemView.findViewById(R.id.proChatListInMsgImage);

        this.itemImageLayout = (RelativeLayout) itemView.findViewById(R.id.proChatListItemImageLayout);
        this.itemLayout      = (RelativeLayout) itemView.findViewById(R.id.proChatListItem);

        this.inMsgItem       = (RelativeLayout) itemView.findViewById(R.id.proChatListInMsgItem);
        this.outMsgItem      = (RelativeLayout) itemView.findViewById(R.id.proChatListOutMsgItem);
        this.paymentItem      = (RelativeLayout) itemView.findViewById(R.id.proChatPaymentItem);
    }

    //Populates the views for the given chat item
    public final void bind(ChatItem item)
    {
        //Hide/Show the necessary Layouts depending on the type.
        if(item.type == ChatItemType.IN_MESSAGE) {
            itemLayout.setVisibility(View.GONE);
            inMsgItem.setVisibility(View.VISIBLE);
            outMsgItem.setVisibility(View.GONE);
            paymentItem.setVisibility(View.GONE);
        } else if(item.type == ChatItemType.OUT_MESSAGE) {
            itemLayout.setVisibility(View.GONE);
            inMsgItem.setVisibility(View.GONE);
            outMsgItem.setVisibility(View.VISIBLE);
            paymentItem.setVisibility(View.GONE);
        } else if(item.type == ChatItemType.PAYMENT) {
            itemLayout.setVisibility(View.GONE);
            inMsgItem.setVisibility(View.GONE);
            outMsgItem.setVisibility(View.GONE);
            paymentItem.setVisibility(View.VISIBLE);
        } else {
            // Every type other than the three above, including each color variant handled in the
            // final else below, uses the info-line layout.
            itemLayout.setVisibility(View.VISIBLE);
            inMsgItem.setVisibility(View.GONE);
            outMsgItem.setVisibility(View.GONE);
            paymentItem.setVisibility(View.GONE);
        }

        // Views keep whatever an earlier bind set on this recycled holder. For that reason the
        // branches below first reset the image layout, the button layout, the stamp or the check
        // mark, and only then decide what to show.
        if(item.type == ChatItemType.IN_MESSAGE || item.type == ChatItemType.OUT_MESSAGE) {
            if(item.type == ChatItemType.OUT_MESSAGE) {
                this.outMsgText.setText(item.text);
                // Outgoing rows prefix the time with the sender, so a time of "10:42" shows as
                // "You - 10:42".
                String timeText = "You" + " - " + item.time;
                this.outMsgTime.setText(timeText);
            } else if(item.type == ChatItemType.IN_MESSAGE) {
                this.inMsgText.setText(item.text);
                this.inMsgTime.setText(item.time);

                // Hidden first so that a recycled row which showed an attachment before does not
                // keep it when this message has none.
                this.itemImageLayout.setVisibility(View.GONE);

                //Check if need to show/hide image
                boolean showImg = item.fullImagePath != null && !item.fullImagePath.equalsIgnoreCase("") && item.thumbnailPath != null && !item.thumbnailPath.equalsIgnoreCase("");

                // Both paths must be non-null and non-empty. The thumbnail is shown in the row,
                // and the full path is what ImageClickListener opens.
                if(showImg) {
                    this.itemImageLayout.setVisibility(View.VISIBLE);

                    //Load the image
                    inMsgImage.setPadding(0, 0, 0, 0);
                    inMsgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The URL is the appcenter string resource joined directly to the relative
                    // thumbnail path, with no separator added between them.
                    Picasso.with(context).load(context.getString(R.string.appcenter) + item.thumbnailPath).into(this.inMsgImage);

                    //Attach click-listener to the image
                    this.inMsgImage.setOnClickListener(new ImageClickListener(this, item));
                }
            }
        } else if(item.type == ChatItemType.PAYMENT) {

            this.paymentTimeStamp.setText(item.time);

            // The item's text replaces the label only when it is non-empty; otherwise the label
            // keeps whatever text it already shows.
            String fasterMsg = item.text;
            if(fasterMsg != null && !fasterMsg.equals("")) {
                this.fasterProcessingLabel.setText(item.text);
            }

            // A null amount leaves paymentTotal showing its previous text.
            if(item.amount != null) {
                String paymentTotalText = BitmapLoader.formatPrice(context, item.amount);
                this.paymentTotal.setText(paymentTotalText);
            }

            // status must be non-null because equals is called on it directly. A status that
            // matches none of the four strings leaves both the buttons and the stamp hidden.
            String paymentStatus = item.status;
            // Both are hidden up front so each status branch turns on only what it needs.
            paymentButtonLayout.setVisibility(View.GONE);
            completedStamp.setVisibility(View.GONE);

            if(paymentStatus.equals("pending")) {
                //Show button
                paymentButtonLayout.setVisibility(View.VISIBLE);

                // New listeners are created on each bind and capture this item, so a recycled
                // holder acts on the item it currently shows.
                this.noThanksButton.setOnClickListener(new NoThanksClickListener(this, item));

                this.makePaymentButton.setOnClickListener(new MakePaymentClickListener(this, item));
            } else if(paymentStatus.equals("user_declined")) {
                this.fasterProcessingLabel.setText("We look forward to seeing you when you come in to pick up your vehicle.");

                this.completedStamp.setImageResource(R.drawable.service_history_declined_stamp); //Change image
                this.completedStamp.setVisibility(View.VISIBLE); //Show image
            } else if(paymentStatus.equals("payment_declined")) {
                // A declined payment gets only the new label text, with no stamp and no buttons.
                this.fasterProcessingLabel.setText("Please contact your service writer to handle payment");
            } else if(paymentStatus.equals("payment_approved")) {
                this.fasterProcessingLabel.setText("Thank you for your payment");

                //Show the completed stamp
                completedStamp.setImageDrawable(completedStampDefault);
                completedStamp.setVisibility(View.VISIBLE);
            }
        } else {
            // Info-line rows pick a bottom-line color in the chain below. Each alt variant shares
            // its base color, and any type not matched falls back to black.
            this.infoText.setText(item.text);
            this.infoTime.setText(item.time);
            // Hidden by default; only YELLOW_CHECKED makes it visible again below.
            this.checkMark.setVisibility(View.INVISIBLE);
            //Set the color for the line

            if(item.type == ChatItemType.GRAY)
                this.bottomLine.setBackgroundResource(R.drawable.chat_item_gray);
            else if(item.type == ChatItemType.GRAY_ALT)
                this.bottomLine.setBackgroundResource(R.drawable.chat_item_gray);
            else if(item.type == ChatItemType.BLUE || item.type == ChatItemType.BLUE_ALT)
                this.bottomLine.setBackgroundResource(R.drawable.chat_item_blue);
            else if(item.type == ChatItemType.YELLOW)
                this.bottomLine.setBackgroundResource(R.drawable.chat_item_yellow);
            else if(item.type == ChatItemType.YELLOW_CHECKED) {
                this.bottomLine.setBackgroundResource(R.drawable.chat_item_yellow);
                this.checkMark.setVisibility(View.VISIBLE);
            } else if(item.type == ChatItemType.GREEN)
                this.bottomLine.setBackgroundResource(R.drawable.chat_item_green);
            else if(item.type == ChatItemType.BLACK)
                this.bottomLine.setBackgroundResource(R.drawable.chat_item_black);
            else if(item.type == ChatItemType.RED)
                this.bottomLine.setBackgroundResource(R.drawable.chat_item_red);
            else if(item.type == ChatItemType.GREEN_ALT)
                this.bottomLine.setBackgroundResource(R.drawable.chat_item_green);
            else
                this.bottomLine.setBackgroundResource(R.drawable.chat_item_black);
        }
    }
}
