/*
 * Hosts the natural show navigation graph and keeps the action bar title in step with the current
 * destination. Other screens open it through newIntent.
 */
package com.dradalor.mmw.naturalshow.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.navigation.findNavController

import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity

class NaturalShowActivity : BaseConnectedActivity() {

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, NaturalShowActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.natural_show_activity)

        val currentNavController = findNavController(R.id.natural_show_nav_host_fragment)
        // Uses the destination label when it is non-blank, and otherwise the default string; for
        // example, a label of " " or no label shows the default title.
        currentNavController.addOnDestinationChangedListener { _, nd, _ ->
            supportActionBar?.title = nd.label
                ?.let { label ->
                    if (label.isNullOrBlank()) null
                    else label
                } ?: getString(R.string.lst_title_natural_show)
        }
    }
}
