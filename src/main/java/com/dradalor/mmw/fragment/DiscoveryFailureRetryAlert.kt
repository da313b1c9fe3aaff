/*
 * Shows the same no-processor alert, but its button restarts discovery from the beginning through
 * the fragment.
 */
package com.dradalor.mmw.fragment

import androidx.compose.runtime.Composable
import com.dradalor.mmw.setup.view.composables.NoProcessorAlert

class DiscoveryFailureRetryAlert(private val fragment: SetupStepThreeFragment) {

    @Composable
    operator fun invoke() {
        NoProcessorAlert(
            onClick = { fragment.startDiscoveryFromTheBeginning() },
        )
    }
}
