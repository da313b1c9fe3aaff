/*
 * Inflates a layout with four ImageTextButtons, gives each a colored background that changes while
 * pressed, and offers setters for each button's icon, text, click listener and visibility. Theme
 * colors are read through the context cast to Activity, so the view must be built with an Activity
 * context. The default and pressed foreground colors are read once in initView and passed to
 * ViewUtils whenever a button's icon or text is set.
 */
package com.dradalor.mmw.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.ImageTextButton;

/**
 * A control view with four configurable image/text buttons.
 */

public class KeypadPicoControlView extends LinearLayout  {
    /**
     * Looked up by id from the inflated layout during construction, so every setter can use them
     * right after the constructor returns.
     */
    private ImageTextButton mButton1 = null;
    private ImageTextButton mButton2 = null;
    private ImageTextButton mButton3 = null;
    private ImageTextButton mButton4 = null;
    /**
     * Both colors are passed to ViewUtils in the order pressed, then default.
     */
    private int mDefaultColor;
    private int mPressedColor;

    public KeypadPicoControlView(Context context) {
        this(context, null);
    }

    public KeypadPicoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout must be inflated before the findViewById calls, or they return null.
     */
    private void initView(Context context) {
        inflate(context, R.layout.pico_scene_control_view, this);
        mButton1 = findViewById(R.id.btn_1);
        setButtonBackground(mButton1);
        mButton2 = findViewById(R.id.btn_2);
        setButtonBackground(mButton2);
        mButton3 = findViewById(R.id.btn_3);
        setButtonBackground(mButton3);
        mButton4 = findViewById(R.id.btn_4);
        setButtonBackground(mButton4);
        // Read after the backgrounds are built, which use only their own theme colors.
        mDefaultColor = ViewUtils.getColorFromAttributes((Activity)getContext(), R.attr.keypadButtonForegroundColor);
        mPressedColor = ViewUtils.getColor(getContext(), R.color.btn_white_normal);
    }

    private void setButtonBackground(ImageTextButton button) {
        // A StateListDrawable uses the first entry that matches, so the pressed color must come
        // before the empty catch-all state or it would never show.
        StateListDrawable backgroundDrawable = new StateListDrawable();
        backgroundDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(ViewUtils.getColorFromAttributes((Activity)getContext(), R.attr.colorAccent)));
        backgroundDrawable.addState(new int[]{}, new ColorDrawable(ViewUtils.getColorFromAttributes((Activity)getContext(), R.attr.inactiveIconColor)));
        button.setBackground(backgroundDrawable);
    }

    public void setButton1Icon(@DrawableRes int resId) {
        ViewUtils.configureImageTextButtonWithImage(getContext(), mButton1, resId, mPressedColor, mDefaultColor);
    }

    public void setButton1OnClickListener(@Nullable OnClickListener onClickListener) {
        mButton1.setOnClickListener(onClickListener);
    }

    /**
     * Unlike the text setters for buttons 2 to 4, this one also makes its button visible.
     */
    public void setButton1Text(String textValue) {
        ViewUtils.configureImageTextButtonWithText(mButton1, textValue, mPressedColor, mDefaultColor);
        mButton1.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a View constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setButton1Visibility(int visibility) {
        mButton1.setVisibility(visibility);
    }

    public void setButton2Icon(@DrawableRes int resId) {
        ViewUtils.configureImageTextButtonWithImage(getContext(), mButton2, resId, mPressedColor, mDefaultColor);
    }

    public void setButton2OnClickListener(@Nullable OnClickListener onClickListener) {
        mButton2.setOnClickListener(onClickListener);
    }

    public void setButton2Text(String textValue) {
        ViewUtils.configureImageTextButtonWithText(mButton2, textValue, mPressedColor, mDefaultColor);
    }

    public void setButton2Visibility(int visibility) {
        mButton2.setVisibility(visibility);
    }

    public void setButton3Icon(@DrawableRes int resId) {
        ViewUtils.configureImageTextButtonWithImage(getContext(), mButton3, resId, mPressedColor, mDefaultColor);
    }

    public void setButton3OnClickListener(@Nullable OnClickListener onClickListener) {
        mButton3.setOnClickListener(onClickListener);
    }

    public void setButton3Text(String textValue) {
        ViewUtils.configureImageTextButtonWithText(mButton3, textValue, mPressedColor, mDefaultColor);
    }

    public void setButton3Visibility(int visibility) {
        mButton3.setVisibility(visibility);
    }

    public void setButton4Icon(@DrawableRes int resId) {
        ViewUtils.configureImageTextButtonWithImage(getContext(), mButton4, resId, mPressedColor, mDefaultColor);
    }

    public void setButton4OnClickListener(@Nullable OnClickListener onClickListener) {
        mButton4.setOnClickListener(onClickListener);
    }

    public void setButton4Text(String textValue) {
        ViewUtils.configureImageTextButtonWithText(mButton4, textValue, mPressedColor, mDefaultColor);
    }

    public void setButton4Visibility(int visibility) {
        mButton4.setVisibility(visibility);
    }
}
