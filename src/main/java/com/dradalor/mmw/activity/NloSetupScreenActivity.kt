/*
 * Shows a full-screen intro for NLO setup. The action bar is hidden, and MediaHelper plays a raw
 * animation in the VideoView. The continue button moves on to device selection using the NLO setup
 * strategy. Pressing back skips the usual pop and goes to the landing page with the stack cleared.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.VideoView
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.MediaHelper
import com.dradalor.mmw.strategy.deviceselectionstrategy.DeviceSelectionStrategyFactory

class NloSetupScreenActivity : BaseConnectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nlo_setup_screen)

        supportActionBar?.hide()
        val continueBtn = findViewById<Button>(R.id.btn_continue)
        continueBtn.setOnClickListener {
            // Each tap starts a new DeviceSelectionActivity. Nothing finishes this activity, so it
            // stays under the new screen.
            startActivity(DeviceSelectionActivity.newIntent(this, DeviceSelectionStrategyFactory.DeviceSelectionStrategy.NLO_SETUP_STRATEGY, true))
        }
        val nloVideo = findViewById<VideoView>(R.id.nlo_video_view)
        MediaHelper.loadVideoIntoView(R.raw.dradalor_serena_woodblinds_animation, nloVideo)
    }

    override fun onBackPressed() {
        // Back clears the stack and goes to the landing page, so the screens before this intro are
        // not shown again.
        gotoLandingPageWithClearStack(null)
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, NloSetupScreenActivity::class.java)
        }
    }
}
