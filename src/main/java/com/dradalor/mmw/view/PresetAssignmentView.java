/*
 * Shows a checkable row with a preset name, a device state text, one hosted control view and an
 * "unaffected" checkbox. The checked state lives only in the checkbox. setChecked also drives this
 * row's enabled state, and setEnabled passes that state on to the hosted control. Callers swap the
 * control in with setControlView, and getControlView reads it back as the container's first child.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.compose.ui.text.font.FontWeight;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;

public class PresetAssignmentView extends RelativeLayout implements Checkable {

    private TextView mTvDeviceName;
    private TextView mTvDeviceState;
    private AppCompatCheckBox mUnaffectedCheckBox;
    private FrameLayout mContainer;

    public PresetAssignmentView(Context context) {
        this(context, null);
    }

    public PresetAssignmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.preset_assignment_view, this, true);

        // Uses the same small dimension as padding on all four sides.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.small);
        setPadding(padding, padding, padding, padding);

        mTvDeviceName = findViewById(R.id.tv_device_name);
        mTvDeviceState = findViewById(R.id.tv_zone_level);
        mContainer = findViewById(R.id.device_control_container);
        mUnaffectedCheckBox = findViewById(R.id.chk_box_unaffected);

        // All three texts share the theme's medium-weight font.
        mTvDeviceName.setTypeface(ThemeResourceProvider.getThemeFont(context, FontWeight.Companion.getMedium()));
        mTvDeviceState.setTypeface(ThemeResourceProvider.getThemeFont(context, FontWeight.Companion.getMedium()));
        mUnaffectedCheckBox.setTypeface(ThemeResourceProvider.getThemeFont(context, FontWeight.Companion.getMedium()));
    }

    @Nullable
    public View getControlView() {
        // Returns null before any control view is set. Otherwise it returns the single child that
        // setControlView keeps.
        return mContainer.getChildCount() > 0 ? mContainer.getChildAt(0) : null;
    }

    @Override
    public boolean isChecked() {
        return mUnaffectedCheckBox.isChecked();
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Checked means disabled. For example, setChecked(true) calls setEnabled(false), which
        // also disables the hosted control. toggle() flips only the checkbox and does not go
        // through this path.
        mUnaffectedCheckBox.setChecked(isChecked);
        this.setEnabled(!isChecked);
    }

    public void setControlView(View controlView) {
        // Clearing first keeps the container at one child, which getControlView relies on.
        mContainer.removeAllViews();
        mContainer.addView(controlView);
    }

    public void setDeviceState(String deviceState) {
        mTvDeviceState.setText(deviceState);
        // The content description mirrors the visible text, so accessibility services read the
        // same state.
        mTvDeviceState.setContentDescription(deviceState);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state on to the hosted control, if there is one. A control added later by
        // setControlView keeps its own enabled state.
        super.setEnabled(enabled);
        View controlView = getControlView();
        if (controlView != null) {
            controlView.setEnabled(enabled);
        }
    }

    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener checkChangeListener) {
        mUnaffectedCheckBox.setOnCheckedChangeListener(checkChangeListener);
    }

    public void setPresetName(String presetName) {
        // Only null hides the name. An empty string leaves the view visible.
        if (presetName == null) {
            mTvDeviceName.setVisibility(View.GONE);
        } else {
            mTvDeviceName.setText(presetName);
            mTvDeviceName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void toggle() {
        mUnaffectedCheckBox.toggle();
    }

}
