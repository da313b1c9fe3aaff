package com.dradalor.uicomponents.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A NumberPicker whose width stays that of its widest value, so it does not resize as values scroll by.
 */
public class FixSizeNumberPicker extends NumberPicker {

    public FixSizeNumberPicker(Context context) {
        super(context);
    }

    public FixSizeNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixSizeNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMinimumWidth(Math.max(getMinimumWidth(), getMeasuredWidth()));
    }
}
