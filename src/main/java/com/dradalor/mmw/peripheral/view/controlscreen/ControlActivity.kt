package com.dradalor.mmw.peripheral.view.controlscreen

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.uicomponents.utils.ViewUtils

class ControlActivity : BaseConnectedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Overlay the action bar on the content and drop the title
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        window.requestFeature(Window.FEATURE_NO_TITLE)

        // Window features must be requested before content is added, so both requestFeature calls
        // come before super.onCreate and setContentView.
        super.onCreate(savedInstanceState)

        // Translucent status bar
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        // Transparent action bar backgrounds
        val bd = ColorDrawable(ContextCompat.getColor(applicationContext, R.color.transparent))
        // One transparent drawable serves the normal, stacked and split backgrounds.
        mActionBar.setBackgroundDrawable(bd)
        mActionBar.setStackedBackgroundDrawable(bd)
        mActionBar.setSplitBackgroundDrawable(bd)
        mActionBar.setDisplayShowHomeEnabled(false)
        mActionBar.setDisplayShowTitleEnabled(false)

        // fragment_container only exists after this layout is set, so the padding and fragment
        // transaction below depend on this order.
        setContentView(R.layout.fragment_container_activity)

        // add padding equal to the height of the action bar, so content isn't hidden behind it.
        findViewById<View>(R.id.fragment_container).setPadding(
            0, ViewUtils.getActionBarHeight(applicationContext), 0, 0
        )
        // savedInstanceState is not checked, so every onCreate, including after recreation, swaps
        // in a fresh ControlFragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, ControlFragment()).commit()
    }
}
