/*
 * Shows a static colour-temperature info screen. onCreate sets the action bar title and hides the
 * up arrow. It then pushes a fixed progress value from resources into the vertical seek bar once
 * the bar has been laid out. The done menu item is the way out, and it closes the activity.
 */
package com.dradalor.mmw.activity

import android.os.Bundle
import android.view.Menu
import android.view.ViewTreeObserver
import com.dradalor.mmw.R
import com.dradalor.uicomponents.views.VerticalSeekBarWithHint

class SpectrumInfoActivity : BaseConnectedActivity() {
    private var mCCTSeekBarWithHint: VerticalSeekBarWithHint? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spectrum_info)

        mActionBar.title = getText(R.string.title_dali_type_8)
        mActionBar.setDisplayHomeAsUpEnabled(false)

        mCCTSeekBarWithHint = findViewById(R.id.iv_color_temperature_card)
        // The progress is deferred to the first global layout pass, when the seek bar has been
        // measured. The listener removes itself, so the value is applied once rather than on every
        // relayout.
        mCCTSeekBarWithHint?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val colorTemperatureProgress = resources.getInteger(R.integer.seek_bar_static_progress)
                mCCTSeekBarWithHint?.setProgress(colorTemperatureProgress)

                // remove global listener
                mCCTSeekBarWithHint?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.done_menu, menu)
        // The base class's return value decides whether the inflated done menu is actually shown.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDoneMenuItemClicked(): Boolean {
        // The activity finishes with no result set, and returning true marks the click as handled.
        finish()
        return true
    }
}
