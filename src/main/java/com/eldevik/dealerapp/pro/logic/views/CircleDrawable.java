/*
 * Fills an anti-aliased circle of the constructor's colour at the centre of the drawable's bounds.
 * setAlpha and setColorFilter ignore their arguments, and getOpacity returns 0, which is
 * PixelFormat.UNKNOWN.
 */
package com.eldevik.dealerapp.pro.logic.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class CircleDrawable extends Drawable {
    private Paint paint;

    public CircleDrawable(int color) {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // The radius is half the shorter side less one pixel, then divided by 1.25 when drawn:
        // bounds of 100 by 80 give (40 - 1) / 1.25 = 31.2 around centre (50, 40).
        float radius = Math.min(width, height) / 2 - 1;

        //Circle
        canvas.drawCircle(bounds.left + width / 2, bounds.top + height / 2, radius / 1.25f, paint);
    }

    @Override
    public final void setAlpha(int alpha) {

    }

    @Override
    public final void setColorFilter(ColorFilter cf) {

    }

    @Override
    public final int getOpacity() {
        return 0;
    }
}
