/*
 * Shows the alert list as a Compose screen and turns navigation events from an activity-scoped
 * view model into screen launches. onCreateView first subscribes to three event streams, then
 * builds a ComposeView that sets the action bar title and renders AlertList from the view model's
 * live data. The embedded-website route goes through an activity result launcher, and a true
 * result finishes the screen.
 */
package com.dradalor.mmw.alerts.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.activity.LimitSetSelectionActivity
import com.dradalor.mmw.activity.PalladiomBatteryReplacementInstructionsActivity
import com.dradalor.mmw.alerts.usecase.presenter.AlertsUseCaseViewModel
import com.dradalor.mmw.alerts.view.AlertList
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.sharedutils.extension.observeEvent

class AlertListFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so other fragments of that activity share this instance.
     */
    internal val useCaseViewModel: AlertsUseCaseViewModel by activityViewModels()
    /**
     * Registered as a field so the launcher exists before the fragment starts, as the result API
     * requires.
     */
    private val instructionResultRequest: ActivityResultLauncher<String> =
        registerForActivityResult(PalladiomBatteryReplacementInstructionsActivity.PalladiomBatteryReplacementInstructionActivityContract()) {
            if (it == true) {
                finish()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Observers are tied to viewLifecycleOwner, so they end with the view, not the fragment.
        useCaseViewModel.routeToWebsiteEmbedded.observeEvent(viewLifecycleOwner) { url -> instructionResultRequest.launch(url) }
        // Throws ClassCastException if the host activity is not a BaseActivity.
        useCaseViewModel.routeToWebsite.observeEvent(viewLifecycleOwner) { url -> (requireActivity() as BaseActivity).openUri(url) }
        useCaseViewModel.routeToSetLimits.observeEvent(viewLifecycleOwner) {
            val intent = Intent(activity, LimitSetSelectionActivity::class.java)
            intent.putExtra("device_href", it)
            intent.putExtra("device_error", true)
            startActivity(intent)
        }

        return ComposeView(requireContext()).apply {
            setContent {
                // Set inside composition, so it is reapplied on each recomposition.
                baseActivity.myActionBar?.title = stringResource(R.string.settings_alerts)
                DradalorTheme {
                    // The value is null until the live data holds one, so AlertList must accept
                    // null.
                    AlertList(useCaseViewModel.showAlertsDetailsList.observeAsState().value)
                }
            }
        }
    }
}
