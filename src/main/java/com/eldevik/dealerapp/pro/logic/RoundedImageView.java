/*
 * Draws the image's bitmap through a mask shaped as a rounded rectangle whose two left corners are
 * then filled back to square. The image is combined with SRC_IN and an inner blur, so only its
 * right corners appear rounded and its edges are softened. Each onDraw copies the bitmap, builds a
 * view-sized mask bitmap and draws the result at the origin. The image is not scaled to the view.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap imageBitmap = ((BitmapDrawable)getDrawable()).getBitmap();
        if (imageBitmap != null) {
            // A mutable ARGB_8888 copy gives an alpha channel, which the SRC_IN composite below
            // depends on.
            Bitmap image = imageBitmap.copy(Bitmap.Config.ARGB_8888, true);
            int mWidth = getWidth();
            int mHeight = getHeight();
            Context context = getContext();
            Bitmap sharpBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Canvas sharpCanvas = new Canvas(sharpBitmap);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float density = metrics.density;
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, mWidth, mHeight);
            RectF rectF = new RectF(rect);
            // The radius is 10 dp in pixels. For example, on a density 2 screen cornerRadius is 20
            // px.
            float cornerRadius = density * 10;
            paint.setAntiAlias(true);
            sharpCanvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            sharpCanvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            // Fills the top-left quarter, squaring off the rounded top-left corner. The next rect
            // does the same for the bottom-left corner.
            sharpCanvas.drawRect(0, 0, mWidth / 2, mHeight / 2, paint);
            sharpCanvas.drawRect(0, mHeight / 2, mWidth / 2, mHeight, paint);
            // The INNER blur with radius 15 px softens the drawn image just inside its edges.
            BlurMaskFilter maskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
            paint.setMaskFilter(maskFilter);
            // SRC_IN keeps image pixels only where the mask already has alpha, so everything
            // outside the rounded shape stays transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            sharpCanvas.drawBitmap(image, 0, 0, paint);
            canvas.drawBitmap(sharpBitmap, 0, 0, null);
        }
    }

}
