/*
 * Binds one Inventory vehicle to a recycled list row. It positions the price block from the item's
 * imageAlignment, colors the prices with the saved location's theme color and picks which price
 * text to show. It then switches between an image layout and a no-image layout. Both price layouts
 * are filled on every bind so either one can be shown. When an image exists, Picasso loads the
 * first URL into the icon, and InventoryImageCallback hides the progress bar once loading ends.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.ValueChecker;
import com.eldevik.dealerapp.pro.logic.models.Inventory;

public final class InventoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    /**
     * Package-visible so that InventoryImageCallback can apply the default image with it.
     */
    Context context;

    public TextView makeText;
    public TextView modelText;
    public TextView mileageText;
    public TextView priceText;
    private TextView retailPriceText;
    private TextView priceNoImageText;
    private TextView retailPriceNoImageText;

    private TextView imagesComingSoon;
    private LinearLayout imagePriceLayout;
    private LinearLayout noImagePriceLayout;

    private View retailPriceNoImagePadding;
    private LinearLayout noImagePadding;

    public ImageView icon;
    /**
     * Public because InventoryImageCallback hides it when the image load finishes.
     */
    public ProgressBar progressBar;

    private Inventory item;

    public InventoryViewHolder(Context context, View itemView)
    {
        super(itemView);
        this.context = context;

        this.makeText = (TextView) itemView.findViewById(R.id.inventoryMakeTextView);
        this.modelText = (TextView) itemView.findViewById(R.id.inventoryModelTextView);
        this.mileageText = (TextView) itemView.findViewById(R.id.inventoryMileageTextView);
        this.priceText = (TextView) itemView.findViewById(R.id.inventoryPriceTextView);
        this.retailPriceText = (TextView) itemView.findViewById(R.id.inventoryRetailPriceTextView);
        this.priceNoImageText = (TextView) itemView.findViewById(R.id.inventoryPriceNoImageTextView);
        this.retailPriceNoImageText = (TextView) itemView.findViewById(R.id.inventoryRetailPriceNoImageTextView);

        this.imagesComingSoon = (TextView)itemView.findViewById(R.id.inventoryImagesComingSoon);
        this.imagePriceLayout = (LinearLayout)itemView.findViewById(R.id.inventoryImagePriceLayout);
        this.noImagePriceLayout = (LinearLayout)itemView.findViewById(R.id.inventoryNoImagePriceLayout);

        this.retailPriceNoImagePadding = itemView.findViewById(R.id.inventoryRetailPriceNoImagePadding);
        this.noImagePadding = (LinearLayout)itemView.findViewById(R.id.inventoryNoImagePadding);

        this.icon = (ImageView) itemView.findViewById(R.id.inventoryIcon);
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.inventoryProgressBar);
    }

    public final void bind(Inventory item) {
        this.item = item;

        //Arrange the layouts to match the given alignment
        if(item.imageAlignment.equalsIgnoreCase("top_left") || item.imageAlignment.equalsIgnoreCase("bottom_left")) {
            // Left alignments pin both price layouts to the parent's left edge and right-align the
            // coming-soon text.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.imagePriceLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.imagePriceLayout.setLayoutParams(layoutParams); //causes layout update
            // noImagePriceLayout gets its own params, so the BELOW rule added below for top
            // alignments applies only to imagePriceLayout.
            RelativeLayout.LayoutParams noImageLayoutParams = (RelativeLayout.LayoutParams)this.noImagePriceLayout.getLayoutParams();
            noImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.noImagePriceLayout.setLayoutParams(noImageLayoutParams);

            this.imagesComingSoon.setGravity(Gravity.RIGHT);
        }

        // Top alignments also place the image price layout below the model text. "top_left"
        // therefore runs both this block and the left block above.
        if(item.imageAlignment.equalsIgnoreCase("top_left") || item.imageAlignment.equalsIgnoreCase("top_right")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.imagePriceLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.inventoryModelTextView);
            this.imagePriceLayout.setLayoutParams(layoutParams); //causes layout update
        }

        //Start of normal layout bind
        this.priceText.setBackgroundColor(Color.parseColor(LocationManager2.getSavedLocation(context).getThemeColor()));
        this.priceNoImageText.setBackgroundColor(Color.parseColor(LocationManager2.getSavedLocation(context).getThemeColor()));

        this.makeText.setText(item.make);
        // The saved location supplies the model format passed to formatModel and, below, the
        // mileage unit. For example, mileage 42000 with unit "mi" shows "42000 mi".
        this.modelText.setText(item.formatModel(LocationManager2.getSavedLocation(context).getModelFormat()));

        this.mileageText.setText(item.mileage + " " + LocationManager2.getSavedLocation(context).mileageUnit);

        // A null or empty price string counts as 0. A non-numeric string makes parseFloat throw
        // NumberFormatException.
        float savePrice = item.salePrice != null && item.salePrice.length() > 0 ? Float.parseFloat(item.salePrice): 0f;
        float retailPrice = item.retailPrice != null && item.retailPrice.length() > 0 ? Float.parseFloat(item.retailPrice) : 0f;

        // A positive sale price wins. Otherwise the retail price text is shown only when the
        // retail price is non-zero and the ValueChecker check passes, and in every other case
        // "Call for Price" is shown. For example, sale 0 and retail 25000 without that check give
        // "Call for Price".
        if(savePrice > 0f) {
            //Show sale-price
            this.priceText.setText(item.salePriceText);
            this.priceNoImageText.setText(item.salePriceText);
        } else if(retailPrice != 0f && ValueChecker.containsIgnoreCase(context, "call_for_price_when_sale_price_is_0")) {
            //Show retail price
            this.priceText.setText(item.retailPriceText);
            this.priceNoImageText.setText(item.retailPriceText);
        } else {
            //Call for price option
            this.priceText.setText("Call for Price");
            this.priceNoImageText.setText("Call for Price");
        }

        // The struck-through retail price appears only when a positive sale price is below it and
        // the retail_price_strikethrough check is false. For example, sale 18000 with retail 20000
        // shows the 20000 struck through.
        boolean showRetail = retailPrice > savePrice && savePrice > 0f && !ValueChecker.containsIgnoreCase(context, "retail_price_strikethrough");
        if(showRetail) {
            //show retail price
            this.retailPriceText.setText(item.retailPriceText);
            //Put a strikethrough
            this.retailPriceText.setPaintFlags(retailPriceText.getPaintFlags()  | Paint.STRIKE_THRU_TEXT_FLAG);
            this.retailPriceText.setVisibility(View.VISIBLE);

            this.retailPriceNoImageText.setText(item.retailPriceText);
            //Put a strikethrough
            this.retailPriceNoImageText.setPaintFlags(retailPriceText.getPaintFlags()  | Paint.STRIKE_THRU_TEXT_FLAG);
            this.retailPriceNoImageText.setVisibility(View.VISIBLE);
        } else {
            this.retailPriceText.setVisibility(View.GONE);
            this.retailPriceNoImageText.setVisibility(View.GONE);
        }

        // "".split returns [""], so an empty imageUrls means no image.
        String[] images = item.imageUrls.split("[,]");
        boolean hasImage = !images[0].equals(""); //Check if contain at least one picture

        if(!hasImage) {
            this.icon.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);

            this.noImagePriceLayout.setVisibility(View.VISIBLE);
            this.imagePriceLayout.setVisibility(View.GONE);

            this.noImagePadding.setVisibility(View.VISIBLE);
            // The extra padding in the no-image layout follows whether the retail line is shown.
            if(showRetail) {
                this.retailPriceNoImagePadding.setVisibility(View.VISIBLE);
            } else {
                this.retailPriceNoImagePadding.setVisibility(View.GONE);
            }
        } else {
            this.icon.setVisibility(View.VISIBLE);

            this.noImagePriceLayout.setVisibility(View.GONE);
            this.imagePriceLayout.setVisibility(View.VISIBLE);

            // The progress bar stays visible until InventoryImageCallback hides it on success or
            // error. Any pending Picasso load into this recycled icon is cancelled first, so an
            // earlier item's image cannot arrive after this one is bound.
            this.progressBar.setVisibility(View.VISIBLE);

            this.retailPriceNoImagePadding.setVisibility(View.GONE);
            this.noImagePadding.setVisibility(View.GONE);

            //Load the first image
            Picasso.with(context).cancelRequest(icon);
            // Uses the first entry of imageUrls.
            // InventoryImageCallback can put the default image on the icon.
            Picasso.with(context).load(item.imageUrls.split("[,]")[0]).into(icon, new InventoryImageCallback(this));
        }
    }

    @Override
    public void onClick(View v) { }
}
