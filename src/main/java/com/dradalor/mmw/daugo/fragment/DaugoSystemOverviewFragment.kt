/*
 * Draws the system overview from the view model's LiveData and routes back presses to that same
 * object's exit input. Until a value arrives, nothing is drawn and back is not consumed.
 */
package com.dradalor.mmw.daugo.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import com.dradalor.mmw.daugo.view.systemoverview.DaugoSystemOverview
import com.dradalor.unifiedbackend.daugo.lag.DaugoSystemOverviewLAG

class DaugoSystemOverviewFragment : DaugoFragmentBase() {
    override val content: @Composable () -> Unit = {
        viewModel.systemOverviewLAG.observeAsState().value?.let { systemOverviewLAG ->
            DaugoSystemOverview(lag = systemOverviewLAG)
        }
    }

    override fun onBackButtonPressed(): Boolean {
        // Reads the current value directly instead of observing it. True is returned only when an
        // overview exists to receive the exit signal.
        viewModel.systemOverviewLAG.value?.let { systemOverviewLAG ->
            systemOverviewLAG.exit.input(Unit)
            return true
        }

        return false
    }
}
