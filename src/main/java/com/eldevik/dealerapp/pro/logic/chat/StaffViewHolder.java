/*
 * Holds the views of one staff directory row and fills them from an appointment in bind. A
 * confirmed appointment becomes a section header that shows only the advisor text. Any other
 * appointment becomes a full row: its call, text and email controls appear only when their fields
 * are non-empty, and its favorite control appears only when a customer id is stored. Each bind
 * attaches fresh click listeners that keep this holder, and they read its context and fragment
 * fields.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.logic.models.Appointment;
import com.eldevik.dealerapp.pro.ui.StaffDirectoryFragment;
import com.squareup.picasso.Picasso;

public final class StaffViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Package-private so the click listeners can log events and start intents with it; the dial
     * listener also casts it to an Activity.
     */
    Context context;
    StaffDirectoryFragment listener;
    private TextView nameText;
    private LinearLayout textLayout;
    private LinearLayout callLayout;
    private LinearLayout emailLayout;
    private ImageView image;
    private LinearLayout favoriteLayout;
    private ImageView favoriteIcon;
    private TextView departmentDivider;
    private TextView titleText;
    private LinearLayout mainItem;
    private View favoriteDivider;
    private View callDivider;
    private View textDivider;

    /**
     * Looks each child view up once per holder so that bind does not search again on every
     * recycle. Each cast must match the type in the row layout or it throws ClassCastException.
     */
    public StaffViewHolder(Context paramContext, View paramView, StaffDirectoryFragment paramStaffDirectoryFragment)
    {
        super(paramView);
        this.context = paramContext;
        this.listener = paramStaffDirectoryFragment;
        this.nameText = ((TextView)paramView.findViewById(R.id.StaffDirectoryName));
        this.emailLayout = ((LinearLayout)paramView.findViewById(R.id.StaffDirectoryEmailLayout));
        this.textLayout = ((LinearLayout)paramView.findViewById(R.id.StaffDirectoryTextLayout));
        this.callLayout = ((LinearLayout)paramView.findViewById(R.id.StaffDirectoryCallLayout));
        this.image = ((ImageView)paramView.findViewById(R.id.StaffDirectoryImage));
        this.favoriteLayout = ((LinearLayout)paramView.findViewById(R.id.StaffDirectoryFavoriteLayout));
        this.favoriteIcon = ((ImageView)paramView.findViewById(R.id.StaffDirectoryFavorite));
        this.departmentDivider = ((TextView)paramView.findViewById(R.id.StaffDirectoryDepartmentDivider));
        this.titleText = ((TextView)paramView.findViewById(R.id.StaffDirectoryTitle));
        this.mainItem = ((LinearLayout)paramView.findViewById(R.id.StaffDirectoryMainItem));
        this.favoriteDivider = paramView.findViewById(R.id.StaffDirectoryFavoriteDivider);
        this.callDivider = paramView.findViewById(R.id.StaffDirectoryCallDivider);
        this.textDivider = paramView.findViewById(R.id.StaffDirectoryTextDivider);
    }

    public final void bind(Appointment appointment)
    {
        // The stored customer id defaults to the text "null". A missing id and a stored "null" in
        // any letter case therefore both count as logged out.
        boolean isLoggin = !UserPrefs.getCustomerId(this.context, "null").equalsIgnoreCase("null");

        if (!appointment.isConfirmed())
        {
            // Every visibility is set in both branches because a recycled holder keeps whatever
            // state the previous row left.
            this.departmentDivider.setVisibility(View.GONE);
            this.mainItem.setVisibility(View.VISIBLE);
            if (isLoggin)
            {
                this.favoriteLayout.setVisibility(View.VISIBLE);
                this.favoriteDivider.setVisibility(View.VISIBLE);
            }
            else
            {
                this.favoriteLayout.setVisibility(View.GONE);
                this.favoriteDivider.setVisibility(View.GONE);
            }
            this.nameText.setText(appointment.getStatus() + " " + appointment.getVehicle());
            // Padding and scale type are reset on each bind. With FIT_XY, the bitmap that Picasso
            // has resized and center-cropped to the view fills it.
            this.image.setPadding(0, 0, 0, 0);
            this.image.setScaleType(ImageView.ScaleType.FIT_XY);

            // For example, a row whose contact and confirmation are both empty hides the call and
            // text controls along with their dividers.
            if ((appointment.getContact() == null) || (appointment.getContact().length() == 0))
            {
                this.callLayout.setVisibility(View.GONE);
                this.callDivider.setVisibility(View.GONE);
            }
            else{
                this.callLayout.setVisibility(View.VISIBLE);
                this.callDivider.setVisibility(View.VISIBLE);
            }
            if ((appointment.getConfirmation() == null) || (appointment.getConfirmation().length() == 0))
            {
                this.textLayout.setVisibility(View.GONE);
                this.textDivider.setVisibility(View.GONE);
            }
            else{
                this.textLayout.setVisibility(View.VISIBLE);
                this.textDivider.setVisibility(View.VISIBLE);
            }
            if ((appointment.getLocation() == null) || (appointment.getLocation().length() == 0))
            {
                this.emailLayout.setVisibility(View.GONE);
            }
            else{
                this.emailLayout.setVisibility(View.VISIBLE);
            }

            // Listeners are replaced on every bind so that a tap acts on the appointment now
            // shown, not on one from an earlier use of this holder.
            this.callLayout.setOnClickListener(new DialClickListener(this, appointment));
            this.textLayout.setOnClickListener(new SmsClickListener(this, appointment));
            this.emailLayout.setOnClickListener(new EmailClickListener(this, appointment));
            this.favoriteLayout.setOnClickListener(new FavoriteClickListener(this, appointment));

            // A cancelled appointment shows the filled star. On the same flag, the favorite
            // listener logs "unfavorite" and calls messageStaff.
            if (appointment.isCancelled())
            {
                this.favoriteIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_star_black_24dp));
            } else {
                this.favoriteIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_star_border_black_24dp));
            }

            this.titleText.setText(appointment.getAdvisor());
            String imageUrl = appointment.getNotes();

            try
            {
                // Cancel any pending image request for this recycled view before loading the new one
                Picasso.with(this.context).cancelRequest(this.image);
                // fit defers the load until the view has been measured. The context tag groups
                // these requests for Picasso's tag-based calls.
                Picasso.with(this.context).load(imageUrl).fit().centerCrop().noFade().noPlaceholder().tag(this.context).into(this.image);
                return;
            }
            catch (IllegalArgumentException localIllegalArgumentException)
            {
                // Picasso throws IllegalArgumentException for a path it rejects. The fallback then
                // loads a null path, so the view is cleared rather than keeping an earlier row's
                // picture.
                localIllegalArgumentException.printStackTrace();
                Picasso.with(this.context).cancelRequest(this.image);
                Picasso.with(this.context).load((String) null).into(this.image);
                return;
            }
        }

        // Header rows only show the divider text
        this.departmentDivider.setVisibility(View.VISIBLE);
        this.mainItem.setVisibility(View.GONE);
        // The header uses the advisor field as its label, the same field that full rows show as
        // their title.
        this.departmentDivider.setText(appointment.getAdvisor());
    }
}
