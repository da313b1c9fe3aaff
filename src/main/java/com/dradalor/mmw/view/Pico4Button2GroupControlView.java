/*
 * Hosts two raise/lower controls from an inflated layout, one per group, and passes icon providers
 * and click listeners to the matching control. Both controls are switched to max/min mode right
 * after inflation. Every listener is passed on with false as the second argument. Group 1 and
 * group 2 setters touch only their own control.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.IDeviceIconProvider;
import com.dradalor.mmw.interfaces.OnRaiseLowerControlClickListener;

public class Pico4Button2GroupControlView extends LinearLayout {

    /**
     * Bound from the layout in initView, which the constructor calls, so the setters work as soon
     * as the view exists.
     */
    private RaiseLowerControlView mGroup1ControlView = null;
    private RaiseLowerControlView mGroup2ControlView = null;

    public Pico4Button2GroupControlView(final Context context) {
        this(context, null);
    }

    public Pico4Button2GroupControlView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        inflate(context, R.layout.pico_4button_2group_control_view, this);

        mGroup1ControlView = findViewById(R.id.pico_group1);
        mGroup2ControlView = findViewById(R.id.pico_group2);

        // Done once at construction, before any icons or listeners are set.
        mGroup1ControlView.setMaxMinControl();
        mGroup2ControlView.setMaxMinControl();
    }

    public void setGroup1Icons(final IDeviceIconProvider icons) {
        mGroup1ControlView.setIconType(icons);
    }

    public void setGroup1OnRaiseLowerControlClickListener(final OnRaiseLowerControlClickListener listener) {
        mGroup1ControlView.setOnRaiseLowerControlClickListener(listener, false);
    }

    public void setGroup2Icons(final IDeviceIconProvider icons) {
        mGroup2ControlView.setIconType(icons);
    }

    public void setGroup2OnRaiseLowerControlClickListener(final OnRaiseLowerControlClickListener listener) {
        mGroup2ControlView.setOnRaiseLowerControlClickListener(listener, false);
    }

}
