/*
 * Inflates a two-text row in which the left text serves as a title and the right text as a value;
 * getValue and setValue read and write the right text. The remaining setters style either side,
 * add a drawable to the right end, or split the width by weight, and setEnabled dims the whole
 * row.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dradalor.mmw.R;

/**
 * Layout view which consists two text view,one on left side and other on right side
 **/

public class TextLeftTextRightView extends LinearLayout {

    private TextView mTvLeft = null;
    private TextView mTvRight = null;

    public TextLeftTextRightView(Context context) {
        this(context, null);
    }

    public TextLeftTextRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setRightDrawable(Drawable drawable) {
        // Replaces all compound drawables of the right text, leaving only the one at its end.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setRightDrawable(int resId) {
        // Resource-id form: 0 means no drawable on that side, matching the nulls in the Drawable
        // overload.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setTitle(int resId) {
        mTvLeft.setText(resId);
    }

    public void setTitle(String leftString) {
        mTvLeft.setText(leftString);
    }

    private void initView(Context context) {
        inflate(context, R.layout.text_left_text_right_view, this);
        mTvLeft = findViewById(R.id.tv_left);
        mTvRight = findViewById(R.id.tv_right);
    }

    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getRightView() {
        return mTvRight;
    }

    public String getValue() {
        // Returns the right text as it currently is, whether it was set through setValue or
        // directly through getRightView.
        return mTvRight.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Alpha switches immediately, with no animation: 1.0 when enabled, 0.5 when disabled.
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.5f);
        }
    }

    public void setLayoutPadding(int left, int top, int right, int bottom) {
        // Pads getChildAt(0), the first child added by inflation, rather than this container.
        getChildAt(0).setPadding(left, top, right, bottom);
    }

    public void setLeftTextColor(int color) {
        mTvLeft.setTextColor(color);
    }

    public void setLeftTextGravity(int gravity) {
        mTvLeft.setGravity(gravity);
    }

    public void setLeftTextStyle(int textStyle) {
        // A null typeface with a style uses the default font family in that style, so any custom
        // font on the left text is replaced.
        mTvLeft.setTypeface(null, textStyle);
    }

    public void setMaxLines(int maxLines) {
        mTvLeft.setMaxLines(maxLines);
        mTvRight.setMaxLines(maxLines);
    }

    public void setOnRightViewClickListener(OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
    }

    public void setRightDrawablePadding(int padding) {
        mTvRight.setCompoundDrawablePadding(padding);
    }

    public void setRightTextColor(int color) {
        mTvRight.setTextColor(color);
    }

    public void setRightTextGravity(int gravity) {
        mTvRight.setGravity(gravity);
    }

    public void setRightTextStyle(int textStyle) {
        mTvRight.setTypeface(null, textStyle);
    }

    public void setValue(String value) {
        mTvRight.setText(value);
    }

    public void setWeight(float leftWeight, float rightWeight) {
        // Zero widths with weights split the space between the two texts; for example, weights 1
        // and 2 give the left one third and the right two thirds when the row is horizontal.
        TableRow.LayoutParams leftParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, leftWeight);
        mTvLeft.setLayoutParams(leftParams);
        TableRow.LayoutParams rightParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, rightWeight);
        mTvRight.setLayoutParams(rightParams);
    }
}
