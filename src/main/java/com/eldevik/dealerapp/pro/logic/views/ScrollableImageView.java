/*
 * Draws its bitmap unscaled at the view's top-left corner with a default Paint, and draws nothing
 * while the bitmap is null; the two-argument constructor passes defStyleAttr 0.
 */
package com.eldevik.dealerapp.pro.logic.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScrollableImageView extends View {
    private Bitmap bitmap;
    private Paint paint = new Paint();
    private int offset = 0;

    public ScrollableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }
}
