/*
 * Screen that shows the device_list_activity_v2 layout with an Up button in the action bar; it
 * applies no theme changes.
 */
package com.dradalor.mmw.adddevice.activity

import android.os.Bundle

import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity

class DeviceListActivityV2 : BaseActivity() {
    override fun updateTheme() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_list_activity_v2)
        // Add Up button support
        mActionBar.setDisplayHomeAsUpEnabled(true)
    }
}
