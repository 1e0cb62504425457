/*
 * Draws a white circle near the top-right corner of its bounds with a count centred in it, in the
 * bold foreground colour. setCount sets the text, shows the badge only for counts above zero and
 * requests a redraw; until then draw paints nothing. The text size stays at 130 whatever the
 * bounds.
 */
package com.eldevik.dealerapp.pro.logic.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public final class CountBadgeDrawable extends Drawable {
    private Rect textBounds = new Rect();

    private String text = "";
    private boolean visible = false;
    private float textSize = 130;

    private Paint circlePaint;
    private Paint textPaint;

    public CountBadgeDrawable(int foregroundColor) {
        //Circle
        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        //Text
        textPaint = new Paint();
        textPaint.setColor(foregroundColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!visible) {
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;
        float radius = Math.min(width, height) / 2 - 1;
        // This value is passed as the circle's radius, a quarter of the shorter side: 100 by 100
        // bounds at the origin give radius 49, diameter 24.5 and centre (74.5, 25.5), one pixel in
        // from the top and right edges.
        float diameter = 0.5f * radius;

        float x = bounds.left + width - diameter - 1;
        float y = bounds.top + diameter + 1;

        //Circle
        canvas.drawCircle(x, y, diameter, circlePaint);

        // Draw the count text
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // drawText puts the baseline at its y, so adding half the text's bounding height roughly
        // centres the glyphs vertically on the circle.
        float textHeight = (textBounds.bottom - textBounds.top) / 2.0f;

        canvas.drawText(text, x, y + textHeight, textPaint);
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

    public final void setCount(int count) {
        text = Integer.toString(count);
        visible = count > 0;
        invalidateSelf();
    }
}
