/*
 * Shows the no-processor alert; its button sends the fragment into the plugin walkthrough from its
 * end.
 */
package com.dradalor.mmw.fragment

import androidx.compose.runtime.Composable
import com.dradalor.mmw.setup.view.composables.NoProcessorAlert

class DiscoveryFailureAlert(private val fragment: SetupStepThreeFragment) {

    @Composable
    operator fun invoke() {
        NoProcessorAlert(
            onClick = { fragment.enterPluginWalkthroughFromEnd() },
        )
    }
}
