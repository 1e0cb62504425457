/*
 * A LinearLayout that inflates text_edit_compound_view into itself and keeps the TextInputLayout
 * and TextInputEditText found there, with setters that forward to them. Constructors that take an
 * AttributeSet read the mode and hint attributes first and then inflate, so a hint from XML is
 * applied once the layout exists. After inflating, the hint colours are set by reflection from the
 * saved location's theme colour, and the edit text's background is tinted.
 */
package com.eldevik.dealerapp.pro.logic.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

import java.lang.reflect.Field;

public class TextEditCompoundView extends LinearLayout {

    private int mode;

    private String hint;

    private TextInputLayout inputLayout;
    private TextInputEditText editText;

    public TextEditCompoundView(Context context) {
        super(context);
        // No attributes are read here, so hint stays null and initViews sets no hint.
        initViews(context);
    }

    public TextEditCompoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
        initViews(context);
    }

    public TextEditCompoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
        initViews(context);
    }

    /**
     * The mode attribute sets mode and hint sets hint; any other index is only logged. The TypedArray must
     * be recycled once reading is done.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        // Passing the styleable array returns only the attributes this view declares, and getIndex
        // walks just those present, so unset ones keep their field defaults.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TextEditCompoundView);
        int n = styledAttributes.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = styledAttributes.getIndex(i);

            switch (index) {
                case R.styleable.TextEditCompoundView_mode: {
                    mode = styledAttributes.getInt(index, 0);
                    break;
                }


                case R.styleable.TextEditCompoundView_hint: {
                    hint = styledAttributes.getString(index);
                    break;
                }

                default: {
                    Log.d("TAG", "Unknown attribute for " +
                            this.getClass().toString() + ": " + String.valueOf(index));
                    break;
                }
            }
        }
        styledAttributes.recycle();
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views directly to this
        // LinearLayout, which is why findViewById below finds them.
        inflater.inflate(R.layout.text_edit_compound_view, this);

        editText = (TextInputEditText) this.findViewById(R.id.textEditCompoundEditText);
        inputLayout = (TextInputLayout) this.findViewById(R.id.textEditCompoundTextInputLayout);
        // hint is non-null here only when it came from XML; later hints go through setHint
        // directly.
        if (hint != null)
            setHint(hint);

        // Sets the layout's default and focused hint colours by reflection, then tints the edit text. Any
        // exception, such as a missing field or a location color that Color.parseColor rejects, is
        // printed. Whatever was set before the failure stays in place.
        try {
            Field defaultColorField = TextInputLayout.class.getDeclaredField("mDefaultTextColor");
            defaultColorField.setAccessible(true);
            defaultColorField.set(inputLayout, new ColorStateList(new int[][]{new int[]{0}}, new int[]{Color.LTGRAY}));

            Field focusedColorField = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
            focusedColorField.setAccessible(true);
            focusedColorField.set(inputLayout, new ColorStateList(new int[][]{new int[]{0}},
                    new int[]{Color.parseColor(LocationManager2.getSavedLocation(context).getThemeColor())}));

            //Line color
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_pressed}  // pressed
            };

            int[] colors = new int[]{
                    Color.BLACK,
                    Color.RED,
                    Color.GREEN,
                    Color.RED
            };

            // ColorStateList uses the first spec that matches, so an enabled field is tinted black
            // and a disabled one red, whatever its other states.
            ColorStateList colorStateList = new ColorStateList(states, colors);
            editText.setBackgroundTintList(colorStateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setHint(String hint) {

        // The setters check for null because the fields stay null if the inflated layout lacks
        // those ids.
        if (inputLayout != null)
            inputLayout.setHint(hint);
    }

    public final void setText(String text) {
        if (editText != null)
            editText.setText(text);
    }

    public final void setSingleLine(Boolean isSingleLine) {
        if (editText != null)
            editText.setSingleLine(isSingleLine);
    }

    public final void setError(String error) {
        if (editText != null)
            editText.setError(error);
    }

    public final String getText() {
        return editText.getText().toString();
    }

    public final void setEditTextOnClickListener(View.OnClickListener listener) {
        if (editText != null) {
            editText.setOnClickListener(listener);
            // With the field non-focusable, the first tap reaches the click listener instead of
            // only focusing the field, and the keyboard does not open for typing.
            editText.setFocusable(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Only defers to the superclass; the child views are already set up by the constructors.
        super.onFinishInflate();
    }
}
