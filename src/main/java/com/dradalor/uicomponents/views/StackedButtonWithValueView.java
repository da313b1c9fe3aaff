/*
 * Horizontal row that inflates a value label and two buttons, then exposes them through getters
 * and forwards text, color, background and enabled changes to the buttons.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradalor.uicomponents.R;

public class StackedButtonWithValueView extends LinearLayout {

    private TextView mTvValue = null;

    private Button mBtnFirst = null;

    private Button mBtnSecond = null;

    public StackedButtonWithValueView(Context context) {
        this(context, null);
    }

    public StackedButtonWithValueView(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates into this layout, then forces horizontal, vertically centred placement, overriding
     * any XML orientation or gravity.
     */
    private void initView() {
        inflate(getContext(), R.layout.stacked_button_with_value_layout, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTvValue = findViewById(R.id.tv_value);
        mBtnFirst = findViewById(R.id.btn_first);
        mBtnSecond = findViewById(R.id.btn_second);
    }

    /**
     * Returns the inflated child itself, so callers can attach listeners or style it directly.
     */
    public Button getFirstButton(){
        return mBtnFirst;
    }

    public Button getSecondButton(){
        return mBtnSecond;
    }

    public TextView getValueView() {
        return mTvValue;
    }

    /**
     * Applies one color state list to both buttons; the value label keeps its own color.
     */
    public void setButtonTextColor(ColorStateList color) {
        mBtnFirst.setTextColor(color);
        mBtnSecond.setTextColor(color);
    }

    /**
     * Enables or disables only the two buttons; the superclass is not called, so this layout's own
     * enabled flag and the value label stay as they were.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mBtnSecond.setEnabled(enabled);
        mBtnFirst.setEnabled(enabled);
    }

    public void setFirstButtonBackground(Drawable background) {
        mBtnFirst.setBackground(background);
    }

    public void setFirstButtonText(CharSequence text) {
        mBtnFirst.setText(text);
    }

    public void setSecondButtonBackground(Drawable background) {
        mBtnSecond.setBackground(background);
    }

    public void setSecondButtonText(CharSequence text) {
        mBtnSecond.setText(text);
    }
}
