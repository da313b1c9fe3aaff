/*
 * Sets the fragment container as this activity's content and picks what fills it from the
 * kmmAlertsScreen feature flag. The showAlertsDetailsList observer is attached before
 * useCaseViewModel.start() is called, so the list can be shown in response to start. With the flag
 * off, start() is never called, and LowBatteryListFragment is placed directly.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.dradalor.mmw.R
import com.dradalor.mmw.alerts.usecase.presenter.AlertsUseCaseViewModel
import com.dradalor.mmw.alerts.view.fragment.AlertListFragment
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.fragment.LowBatteryListFragment

/**
 * Activity for the [AlertListFragment], or the [LowBatteryListFragment] when the KMM alerts
 * screen is disabled. Navigation is driven by the [AlertsUseCaseViewModel].
 */
class AlertSettingsActivity : BaseConnectedActivity() {
    private val useCaseViewModel: AlertsUseCaseViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)

        // The emitted value is ignored; each emission replaces the container with a new
        // AlertListFragment, built from its class with no arguments.
        useCaseViewModel.showAlertsDetailsList.observe(this) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, AlertListFragment::class.java, null)
                .commit()
        }

        if (FeatureEngine.kmmAlertsScreen().isEnabled) {
            useCaseViewModel.start()
        } else {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, LowBatteryListFragment())
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun getNewIntent(context: Context): Intent {
            return Intent(context, AlertSettingsActivity::class.java)
        }
    }
}
