/*
 * Binds one push message to a list row that holds four alternative layouts: text only, text with
 * buttons, image only, and image with buttons. bindMessage picks a layout by whether the message
 * has an image URL and whether needsActionButtons finds anything actionable. It shows that layout,
 * hides the other three, and then styles the title and unread dot. The attached click listeners
 * keep this holder and read its package-private context, currentMessage and searchQuery, so those
 * fields are shared state.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;
import com.eldevik.dealerapp.pro.logic.views.CircleDrawable;

public final class PushMessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used for resources, saved location settings, image loading and starting activities; the
     * listener classes reach it through this holder.
     */
    Context context;

    /**
     * Replaced on every bind; PushMessageDetailClickListener reads it when tapped.
     */
    PushMessage currentMessage;

    /**
     * Written by InventoryClickListener before it starts InventorySearchTask, and read by that
     * task when its count arrives.
     */
    String searchQuery;

    private final RelativeLayout itemImage;
    private final RelativeLayout itemImageWithButtons;
    private final LinearLayout itemText;
    private final RelativeLayout itemTextWithButtons;
    private final TextView moreInfo;
    private final TextView txtOnlyTitle;
    private final ImageView txtOnlyUnreadDot;
    private final RelativeLayout txtOnlyCallBtn;
    private final TextView txtOnlyCallBtnText;
    /**
     * Call labels as inflated from the layout, captured once so a recycled row can be reset after
     * it has shown a message's own label.
     */
    private final CharSequence txtOnlyCallBtnDefaultText;
    private final RelativeLayout txtOnlyShareBtn;
    private final TextView txtBtnsTitle;
    private final ImageView txtBtnsUnreadDot;
    private final ImageView txtBtnsShareBtn;
    private final ImageView txtBtnsCallBtn;
    private final TextView txtBtnsActionBtn;
    private final TextView imgOnlyTitle;
    private final ImageView imgOnlyUnreadDot;
    private final ImageView imgOnlyImage;
    private final RelativeLayout imgOnlyShareBtn;
    private final RelativeLayout imgOnlyCallBtn;
    private final TextView imgOnlyCallBtnText;
    private final CharSequence imgOnlyCallBtnDefaultText;
    private final TextView imgBtnsTitle;
    private final ImageView imgBtnsUnreadDot;
    private final ImageView imgBtnsShareBtn;
    private final ImageView imgBtnsCallBtn;
    private final TextView imgBtnsActionBtn;
    private final ImageView imgBtnsImage;

    public PushMessageViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        itemImage = (RelativeLayout) itemView.findViewById(R.id.postBoardItemImage);
        itemImageWithButtons = (RelativeLayout) itemView.findViewById(R.id.postBoardItemImageWithButtons);
        itemText = (LinearLayout) itemView.findViewById(R.id.postBoardItemText);
        itemTextWithButtons = (RelativeLayout) itemView.findViewById(R.id.postBoardItemTextWithButtons);
        moreInfo = (TextView) itemView.findViewById(R.id.postBoardMessageMoreInfo);

        // text only
        txtOnlyUnreadDot = (ImageView) itemView.findViewById(R.id.postBoardMessageTxtOnlyUnreadDot);
        txtOnlyTitle = (TextView) itemView.findViewById(R.id.postBoardMessageTxtOnlyTitle);
        txtOnlyShareBtn = (RelativeLayout) itemView.findViewById(R.id.postBoardTxtOnlyShareBtn);
        txtOnlyCallBtn = (RelativeLayout) itemView.findViewById(R.id.postBoardTxtOnlyCallBtn);
        txtOnlyCallBtnText = (TextView) itemView.findViewById(R.id.postBoardTxtOnlyCallBtnTxt);
        // Taken before any bind changes the text, so it holds the layout's original label.
        txtOnlyCallBtnDefaultText = txtOnlyCallBtnText.getText();

        // text with buttons
        txtBtnsUnreadDot = (ImageView) itemView.findViewById(R.id.postBoardMessageTxtBtnsUnreadDot);
        txtBtnsTitle = (TextView) itemView.findViewById(R.id.postBoardMessageTxtBtnsTitle);
        txtBtnsActionBtn = (TextView) itemView.findViewById(R.id.postBoardMessageTxtBtnsActionBtn);
        txtBtnsCallBtn = (ImageView) itemView.findViewById(R.id.postBoardMessageTxtBtnsCallBtn);
        txtBtnsShareBtn = (ImageView) itemView.findViewById(R.id.postBoardMessageTxtBtnsShareBtn);

        // image only
        imgOnlyImage = (ImageView) itemView.findViewById(R.id.postBoardMessageImgOnlyImage);
        imgOnlyUnreadDot = (ImageView) itemView.findViewById(R.id.postBoardMessageImgOnlyUnreadDot);
        imgOnlyTitle = (TextView) itemView.findViewById(R.id.postBoardMessageImgOnlyTitle);
        imgOnlyShareBtn = (RelativeLayout) itemView.findViewById(R.id.postBoardImgOnlyShareBtn);
        imgOnlyCallBtn = (RelativeLayout) itemView.findViewById(R.id.postBoardImgOnlyCallBtn);
        imgOnlyCallBtnText = (TextView) itemView.findViewById(R.id.postBoardImgOnlyCallBtnTxt);
        imgOnlyCallBtnDefaultText = imgOnlyCallBtnText.getText();

        // image with buttons
        imgBtnsImage = (ImageView) itemView.findViewById(R.id.postBoardMessageImgBtnsImage);
        imgBtnsUnreadDot = (ImageView) itemView.findViewById(R.id.postBoardMessageImgBtnsUnreadDot);
        imgBtnsTitle = (TextView) itemView.findViewById(R.id.postBoardMessageImgBtnsTitle);
        imgBtnsActionBtn = (TextView) itemView.findViewById(R.id.postBoardMessageImgBtnsActionBtn);
        imgBtnsCallBtn = (ImageView) itemView.findViewById(R.id.postBoardMessageImgBtnsCallBtn);
        imgBtnsShareBtn = (ImageView) itemView.findViewById(R.id.postBoardMessageImgBtnsShareBtn);

    }

    /**
     * Listeners are created anew on each bind, so they capture this message rather than one left
     * on a recycled row. imageUrl and the fields read by needsActionButtons must be non-null.
     */
    public final void bindMessage(PushMessage message) {
        currentMessage = message;

        TextView title;
        ImageView unreadDot;

        // An empty imageUrl selects a text layout and any other value an image layout. Actionable
        // content moves either one to its buttons variant; for example, an image with category
        // "sales" takes the default branch.
        int typeOfItem;
        if (currentMessage.imageUrl.equalsIgnoreCase("")) {
            typeOfItem = needsActionButtons(currentMessage) ? 1 : 0;
        } else {
            typeOfItem = needsActionButtons(currentMessage) ? 3 : 2;
        }

        switch (typeOfItem) {

            case 0: // text only, no action button
                // Every case sets all four containers, because a recycled row may still be showing
                // another layout.
                itemImage.setVisibility(View.GONE);
                itemImageWithButtons.setVisibility(View.GONE);
                itemText.setVisibility(View.VISIBLE);
                itemTextWithButtons.setVisibility(View.GONE);
                title = txtOnlyTitle;
                unreadDot = txtOnlyUnreadDot;

                txtOnlyShareBtn.setOnClickListener(createShareListener(message));
                txtOnlyCallBtn.setOnClickListener(createCallListener(message));

                // The layout's own call label is replaced when the message supplies text, and
                // restored otherwise.
                if (message.callButtonText != null && message.callButtonText.length() > 0) {
                    txtOnlyCallBtnText.setText(message.callButtonText);
                } else {
                    txtOnlyCallBtnText.setText(txtOnlyCallBtnDefaultText);
                }
                break;

            case 1: // text with action button
                itemImage.setVisibility(View.GONE);
                itemImageWithButtons.setVisibility(View.GONE);
                itemText.setVisibility(View.GONE);
                itemTextWithButtons.setVisibility(View.VISIBLE);
                title = txtBtnsTitle;
                unreadDot = txtBtnsUnreadDot;
                setupActionButton(txtBtnsActionBtn, message);
                txtBtnsShareBtn.setOnClickListener(createShareListener(message));
                txtBtnsCallBtn.setOnClickListener(createCallListener(message));
                break;

            case 2: // image only, no action button
                itemImage.setVisibility(View.VISIBLE);
                itemImageWithButtons.setVisibility(View.GONE);
                itemText.setVisibility(View.GONE);
                itemTextWithButtons.setVisibility(View.GONE);
                title = imgOnlyTitle;
                unreadDot = imgOnlyUnreadDot;

                // Width and height arrive as strings. The image spans the full width, and
                // BitmapLoader.scaleHeight derives its height from these two values and the
                // context.
                float width = Float.valueOf(message.imageWidth);
                float height = Float.valueOf(message.imageHeight);

                imgOnlyShareBtn.setOnClickListener(createShareListener(message));
                imgOnlyCallBtn.setOnClickListener(createCallListener(message));

                if (message.callButtonText != null && message.callButtonText.length() > 0) {
                    imgOnlyCallBtnText.setText(message.callButtonText);
                } else {
                    imgOnlyCallBtnText.setText(imgOnlyCallBtnDefaultText);
                }

                RelativeLayout.LayoutParams cardImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BitmapLoader.scaleHeight(height, width, context));
                // Fresh layout params carry no rules from XML, so the placement below the top
                // border is added again.
                cardImageParams.addRule(RelativeLayout.BELOW, R.id.postBoardTopBorder);
                imgOnlyImage.setLayoutParams(cardImageParams);

                // Picasso loads the image asynchronously into the view, so bindMessage returns
                // before it appears.
                Picasso.with(context).load(currentMessage.imageUrl).into(imgOnlyImage);
                break;

            default: // image with action button
                itemImage.setVisibility(View.GONE);
                itemImageWithButtons.setVisibility(View.VISIBLE);
                itemText.setVisibility(View.GONE);
                itemTextWithButtons.setVisibility(View.GONE);
                title = imgBtnsTitle;
                unreadDot = imgBtnsUnreadDot;
                setupActionButton(imgBtnsActionBtn, message);
                imgBtnsShareBtn.setOnClickListener(createShareListener(message));
                imgBtnsCallBtn.setOnClickListener(createCallListener(message));

                // As in the image-only case, the sizes are parsed to set the image height before
                // loading.
                float imgBtnsWidth = Float.valueOf(message.imageWidth);
                float imgBtnsHeight = Float.valueOf(message.imageHeight);

                RelativeLayout.LayoutParams imgBtnsImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BitmapLoader.scaleHeight(imgBtnsHeight, imgBtnsWidth, context));
                imgBtnsImageParams.addRule(RelativeLayout.BELOW, R.id.postBoardTopBorder);
                imgBtnsImage.setLayoutParams(imgBtnsImageParams);

                Picasso.with(context).load(currentMessage.imageUrl).into(imgBtnsImage);
        }

        // title and unreadDot were picked by the switch, so the styling below applies only to the
        // visible layout.
        title.setText(message.subject);

        // Unread messages get the theme colour, a bold title and a circle in that colour.
        // Color.parseColor accepts strings such as "#RRGGBB".
        if (!message.isRead(context)) {
            title.setTextColor(Color.parseColor(LocationManager2.getSavedLocation(context).getThemeColor()));
            title.setTypeface(null, Typeface.BOLD);
            CircleDrawable circleDrawable = new CircleDrawable(Color.parseColor(LocationManager2.getSavedLocation(context).getThemeColor()));
            // View.setBackground(Drawable) exists only from API 16, so the dot is coloured and
            // shown only there.
            if (Build.VERSION.SDK_INT >= 16) {
                unreadDot.setBackground(circleDrawable);
                unreadDot.setVisibility(View.VISIBLE);
            }
        } else {
            title.setTextColor(Color.BLACK);
            title.setTypeface(null, Typeface.NORMAL);
            // INVISIBLE rather than GONE keeps the dot's space in the layout.
            unreadDot.setVisibility(View.INVISIBLE);
        }

        // A tap anywhere on the row opens the detail screen, whichever layout is shown.
        itemView.setOnClickListener(new PushMessageDetailClickListener(this));

        // The more-info hint appears only when the message has body text to show.
        if (currentMessage.body != null && currentMessage.body.length() > 0) {
            moreInfo.setVisibility(View.VISIBLE);
        } else {
            moreInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false only when all of these hold: no URL, a category other than service or sales,
     * no new/used, year, make, model, VIN or stock number, and no phone number. Every field except
     * phoneNumber is read directly and must be non-null. Example: category "other", all fields
     * empty, phone "123" gives true.
     */
    private static boolean needsActionButtons(PushMessage msg) {
        return !(msg.url.equalsIgnoreCase("") && !msg.category.equalsIgnoreCase("service") && !msg.category.equalsIgnoreCase("sales") && msg.newUsed.equalsIgnoreCase("") && msg.year.equalsIgnoreCase("") && msg.make.equalsIgnoreCase("") && msg.model.equalsIgnoreCase("") && msg.vin.equalsIgnoreCase("") && msg.stockNumber.equalsIgnoreCase("") && (msg.phoneNumber == null || msg.phoneNumber.length() <= 0));
    }

    /**
     * Picks the label and listener by fixed precedence: phone number, then service without a URL,
     * then sales without a URL, then any URL, then details. Example: category "service" with a URL
     * gives "View Website". Category "other", URL empty and make "X" gives "View Details", because
     * the make alone made needsActionButtons true.
     */
    private void setupActionButton(TextView btn, PushMessage message) {

        String category = message.category;
        String url = message.url;
        Log.d("TEST", url);

        // A phone number wins over category and URL; the label is the message's callButtonText as
        // given.
        if (message.phoneNumber != null && message.phoneNumber.length() > 0) {
            btn.setText(message.callButtonText);
            btn.setOnClickListener(createCallListener(message));
        } else if (category.equalsIgnoreCase("service") && url.equalsIgnoreCase("")) {
            btn.setText("Schedule Service Now");
            btn.setOnClickListener(new ScheduleServiceClickListener(this, message));
        } else if (category.equalsIgnoreCase("sales") && (url == null || url.equalsIgnoreCase(""))) {
            btn.setText("View Inventory");
            btn.setOnClickListener(new InventoryClickListener(this, message));
        } else if (!url.equalsIgnoreCase("")) {
            btn.setText("View Website");
            btn.setOnClickListener(new WebsiteClickListener(this, message));
        } else {
            btn.setText("View Details"); // fallback label
            // Same target as tapping the row itself.
            btn.setOnClickListener(new PushMessageDetailClickListener(this));
        }
    }

    /**
     * Each call returns a new listener bound to the given message.
     */
    private View.OnClickListener createShareListener(PushMessage message) {
        return new ShareClickListener(this, message);
    }

    private View.OnClickListener createCallListener(PushMessage message) {
        return new CallClickListener(this, message);
    }
}
