/*
 * Hosts the multi-zone control screens inside a navigation host and keeps the action bar title
 * matched to the current destination's label. Callers start it through newIntent, which builds an
 * explicit intent with no extras.
 */
package com.dradalor.mmw.multizonecontrol.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity

class MultiZoneControlActivity : BaseConnectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.multizone_control_activity)

        // This must run after setContentView, because the nav host view is looked up in the
        // inflated layout; without an action bar the title update does nothing.
        findNavController(
            R.id.multizone_control_nav_host_fragment
        ).addOnDestinationChangedListener { _, destination, _ -> supportActionBar?.title = destination.label }
    }

    companion object {
        /**
         * New intent creator.
         *
         * @param context App-specific environment state
         * @return new intent
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, MultiZoneControlActivity::class.java)
        }
    }
}
