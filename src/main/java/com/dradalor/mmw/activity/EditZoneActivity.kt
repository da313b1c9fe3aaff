/*
 * Opens the zone editor for one zone by showing an EditZoneFragment built from the zone href and
 * control type extras that newIntent writes. If either extra is missing, the container stays
 * empty. Back presses are offered to the fragment before the default handling.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.EditZoneFragment
import com.dradalor.mmw.interfaces.OnBackPressListener

class EditZoneActivity : BaseConnectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)

        val zoneHref = intent.getStringExtra("zone_href")
        val zoneType = intent.getStringExtra("zone_control_type")

        // Both extras are needed by EditZoneFragment.newInstance, so one missing value skips the
        // fragment entirely.
        if (zoneHref != null && zoneType != null) {
            val editZoneFragment = EditZoneFragment.newInstance(zoneHref, zoneType)
            replaceFragment(editZoneFragment)
        }
    }

    override fun replaceFragment(fragment: BaseFragment) {
        // The fragment's LOGGER_TAG serves as the transaction tag, and no change listener is set
        // on the fragment here.
        super.replaceFragment(fragment, R.id.fragment_container, fragment.LOGGER_TAG)
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment !is OnBackPressListener || !fragment.onBackPressed())
            super.onBackPressed()
    }

    companion object {
        /**
         * The keys match the ones onCreate reads, so an intent from here always carries both
         * values.
         */
        fun newIntent(context: Context, zoneHref: String, zoneControlType: String): Intent {
            return Intent(context, EditZoneActivity::class.java)
                .putExtra("zone_href", zoneHref)
                .putExtra("zone_control_type", zoneControlType)
        }
    }

}
