/*
 * Row whose switch is created in code; the row and switch share enabled state, while checked
 * state, text and the change listener are passed straight to the switch.
 */
package com.dradalor.uicomponents.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.utils.ViewUtils;

/**
 * Row inflated from text_toggle_view.xml holding a SwitchCompat;
 * clicking anywhere on the row toggles the switch.
 */
public class CustomToggleView extends RelativeLayout {

    /**
     * Created in code and added to the toggle_button frame, so it cannot be looked up by id from
     * the layout.
     */
    private SwitchCompat mToggleButton = null;

    // Toggles the switch when the row is clicked outside of the switch itself
    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // toggle() goes through the switch's own checked-change path, so a listener set with
            // setOnCheckedChangeListener also fires for row clicks.
            mToggleButton.toggle();
        }
    };

    public CustomToggleView(Context context) {
        this(context, null);
    }

    public CustomToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.text_toggle_view, this, true);

        mToggleButton = new SwitchCompat(context);
        FrameLayout toggleLayout = findViewById(R.id.toggle_button);
        toggleLayout.addView(mToggleButton);

        // The cast requires the view to be built with an Activity context.
        mToggleButton.setTextColor(
                ViewUtils.getColorFromAttributes((Activity)context, android.R.attr.textColorPrimary)
        );

        setOnClickListener(mOnClickListener);
    }

    public void hideDivider() {
        // The inflated layout must contain view_divider for this lookup to find a view.
        findViewById(R.id.view_divider).setVisibility(View.GONE);
    }

    public boolean isChecked() {
        return mToggleButton.isChecked();
    }

    public void setChecked(boolean checked) {
        mToggleButton.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled row stops handling clicks, and disabling the switch too keeps it from being
        // flipped directly.
        mToggleButton.setEnabled(enabled);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener changeListener) {
        mToggleButton.setOnCheckedChangeListener(changeListener);
    }

    public void setText(int stringId) {
        // stringId is a string resource id; the text is drawn by the switch itself.
        mToggleButton.setText(stringId);
    }

}
