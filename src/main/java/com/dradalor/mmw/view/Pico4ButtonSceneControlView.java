/*
 * Hosts four image buttons from an inflated layout and provides separate setters for each button's
 * icon and click listener. Icons are drawn inside a circle through ViewUtils. Each setter targets
 * one fixed button, so callers can configure the buttons independently and in any order after
 * construction.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.uicomponents.utils.ViewUtils;

public class Pico4ButtonSceneControlView extends LinearLayout {

    /**
     * Bound in initView, which the constructor calls, so every setter can be used as soon as the
     * view exists.
     */
    private ImageButton mButton1 = null;
    private ImageButton mButton2 = null;
    private ImageButton mButton3 = null;
    private ImageButton mButton4 = null;

    public Pico4ButtonSceneControlView(final Context context) {
        this(context, null);
    }

    public Pico4ButtonSceneControlView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        inflate(context, R.layout.pico_4button_scene_control_view, this);

        mButton1 = findViewById(R.id.img_btn_1);
        mButton2 = findViewById(R.id.img_btn_2);
        mButton3 = findViewById(R.id.img_btn_3);
        mButton4 = findViewById(R.id.img_btn_4);
    }

    /**
     * drawableId is a drawable resource id, handed to ViewUtils for drawing inside a circle on
     * button 1.
     */
    public void setButton1Icon(int drawableId) {
        ViewUtils.configureImageButtonWithIconInCircle(getContext(), mButton1, drawableId);
    }

    /**
     * Passing null removes any click handler set earlier on button 1.
     */
    public void setButton1OnClickListener(@Nullable OnClickListener listener) {
        mButton1.setOnClickListener(listener);
    }

    /**
     * Same as button 1, applied to the second button.
     */
    public void setButton2Icon(int drawableId) {
        ViewUtils.configureImageButtonWithIconInCircle(getContext(), mButton2, drawableId);
    }

    public void setButton2OnClickListener(@Nullable OnClickListener listener) {
        mButton2.setOnClickListener(listener);
    }

    public void setButton3Icon(int drawableId) {
        ViewUtils.configureImageButtonWithIconInCircle(getContext(), mButton3, drawableId);
    }

    public void setButton3OnClickListener(@Nullable OnClickListener listener) {
        mButton3.setOnClickListener(listener);
    }

    /**
     * Same as button 1, applied to the fourth button.
     */
    public void setButton4Icon(int drawableId) {
        ViewUtils.configureImageButtonWithIconInCircle(getContext(), mButton4, drawableId);
    }

    public void setButton4OnClickListener(@Nullable OnClickListener listener) {
        mButton4.setOnClickListener(listener);
    }

}
