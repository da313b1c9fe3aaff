/*
 * Hosts the ring setup navigation graph and keeps the action bar title in step with the current
 * destination.
 */
package com.dradalor.mmw.ring.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity

class RingSetupActivity : BaseConnectedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ring_activity)

        val controller = findNavController(R.id.ring_nav_host_fragment)
        // A label that is blank becomes null through ifBlank, so the elvis operator covers both
        // null and blank labels and falls back to the works-with-ring category string.
        controller.addOnDestinationChangedListener { _, destination, _ ->
            supportActionBar?.title = destination.label?.ifBlank { null } ?: getString(R.string.device_category_works_with_ring)
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, RingSetupActivity::class.java)
        }
    }
}
