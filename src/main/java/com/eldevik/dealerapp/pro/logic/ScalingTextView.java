/*
 * Shrinks the text size so the current text fits on one line within the view's width minus
 * padding. It never grows the text above the size the view had when constructed. fitTextToWidth is
 * run from onMeasure, onTextChanged and width changes, using a copied Paint to measure candidate
 * sizes. A binary search picks the size.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class ScalingTextView extends TextView {

    private Paint paint;
    /**
     * Upper bound in pixels, read once at construction. Later fitting does not change it, so text
     * can grow back when more room appears.
     */
    private float maxTextSize;

    public ScalingTextView(Context context) {
        super(context);
        initPaint();
    }

    public ScalingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.set(this.getPaint());
        maxTextSize = this.getTextSize();
    }

    private void fitTextToWidth(String text, int maxWidth) {
        if (maxWidth > 0) {
            // For example, a 300 px width with 10 px padding on each side leaves 280 px for the
            // text.
            int availableWidth = maxWidth - this.getPaddingLeft() - this.getPaddingRight();
            float textSizeMin = 2;
            float textSizeMax = maxTextSize;
            float fontSize = maxTextSize;
            paint.set(this.getPaint());
            paint.setTextSize(fontSize);
            float currentWidth = paint.measureText(text);
            // use binary search
            if (currentWidth >= availableWidth) {
                // Halves the interval until it is at most 0.5 px. With maxTextSize 40, the span
                // starts at 38 and needs seven halvings.
                while ((textSizeMax - textSizeMin) > 0.5f) {
                    float testSize = ((textSizeMax + textSizeMin) / 2);
                    paint.setTextSize(testSize);
                    currentWidth = paint.measureText(text);
                    if(currentWidth >= availableWidth) {
                        textSizeMax = testSize;
                    } else {
                        textSizeMin = testSize;
                    }
                }
                // textSizeMin is the largest tested size that fit, or 2 when none did. In the
                // second case the text can still overflow.
                fontSize = textSizeMin;
            } else {
                fontSize = textSizeMax;
            }
            // set the fontSize to our TextView
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = this.getMeasuredHeight();
        fitTextToWidth(this.getText().toString(), parentWidth);
        // The measured width is always the size from the width spec, whatever its mode. Only the
        // height from the parent's measurement is kept.
        this.setMeasuredDimension(parentWidth, height);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // getWidth is 0 before the first layout, so fitTextToWidth's positive-width check makes
        // this do nothing until the view is measured.
        fitTextToWidth(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a width change affects fitting; height-only changes are ignored.
        if (w != oldw) {
            fitTextToWidth(this.getText().toString(), w);
        }
    }

}
