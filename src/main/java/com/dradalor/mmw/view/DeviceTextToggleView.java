/*
 * Linear layout that registers as a compound-button checked-change listener, with a context-only
 * constructor and an empty handler body.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class DeviceTextToggleView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    public DeviceTextToggleView(Context context) {
        super(context);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
