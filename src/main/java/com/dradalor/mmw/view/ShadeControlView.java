/*
 * Single-shade control that pairs a vertical slider with a raise/lower button strip and a
 * half-open button, built on the shared device control base. Construction inflates the layout into
 * this view and wires the helpers. The slider and the buttons receive listeners only through
 * setOnLevelChangeListener.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.OnLevelChangeListener;
import com.dradalor.mmw.view.helper.SliderHelper;
import com.dradalor.mmw.view.icontemplate.ShadeRemoteIconProvider;

public class ShadeControlView extends BaseDeviceControlView {

    private SliderHelper mShadeSliderHelper = null;
    private RaiseLowerControlView mRaiseLowerControlView = null;

    private final View.OnClickListener mOnHalfShadeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The half button jumps straight to level 50, through the same path as any
            // programmatic level change.
            setLevel(50);
        }
    };

    public ShadeControlView(Context context) {
        super(context);
        initView(context);
    }

    public ShadeControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.shade_control_view, this, true);

        mShadeSliderHelper = new SliderHelper((VerticalSeekBar) findViewById(R.id.vertical_seek_bar_device));
        mRaiseLowerControlView = (RaiseLowerControlView) findViewById(R.id.raise_lower_control_view);

        ImageButton halfImageButton = (ImageButton) findViewById(R.id.img_btn_half);
        halfImageButton.setOnClickListener(mOnHalfShadeClickListener);

        mShadeSliderHelper.setSliderShadeType();
        mRaiseLowerControlView.setMaxMinControl();
    }

    public void setIconType() {
        mRaiseLowerControlView.setIconType(new ShadeRemoteIconProvider());
    }

    public void showRaiseLowerControl() {
        mRaiseLowerControlView.setRaiseLowerControl();
    }

    @Override
    public void setLevel(int level) {
        // Keeps the inherited level field in step with the level shown on the slider.
        mLevel = level;
        mShadeSliderHelper.setLevel(mLevel, false, true);
    }

    public void setLevel(int level, int fadeTime) {
        setLevel(level);
    }

    public void setOnLevelChangeListener(OnLevelChangeListener onLevelChangeListener) {
        // Repeat-press defaults to off.
        setOnLevelChangeListener(onLevelChangeListener, false);
    }

    @Override
    public void setOnLevelChangeListener(OnLevelChangeListener onLevelChangeListener, boolean isRepeatPressed) {
        super.setOnLevelChangeListener(onLevelChangeListener, isRepeatPressed);
        // This view itself is registered as the raise/lower click listener. The slider receives
        // the inherited listener field only after the base call has run.
        mRaiseLowerControlView.setOnRaiseLowerControlClickListener(this, isRepeatPressed);
        mShadeSliderHelper.setOnLevelChangeListener(mOnLevelChangeListener);
    }

    @Override
    protected void updateLevel(int level, boolean isUserEdit) {
        super.updateLevel(level, isUserEdit);
        // The base handling runs first, and then the slider is redrawn from mLevel, which the base
        // call may have changed.
        mShadeSliderHelper.setLevel(mLevel, true, isUserEdit);
    }
}
