/*
 * An ImageView with MATRIX scaling that, on every frame change, scales its drawable uniformly so
 * the drawable's intrinsic width fills the view's width, anchored at the top-left. The height
 * follows the same factor, so the bottom may be cropped or left empty.
 */
package com.eldevik.dealerapp.pro.logic.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ToolkitImageView extends ImageView {

    public ToolkitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setScaleType(ScaleType.MATRIX);
    }

    public ToolkitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() == null)
            return super.setFrame(l, t, r, b);

        Matrix matrix = getImageMatrix();
        // For a view 1080 wide and a drawable 540 wide, the factor is 2.0 on both axes.
        float scaleFactor = (float) (r - l) / (float) getDrawable().getIntrinsicWidth();
        matrix.setScale(scaleFactor, scaleFactor, 0, 0);
        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);
    }
}
