package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.runtime.Composable
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.NoZonesOverlay

/**
 * Holds the composable lambdas used by the property trait fragment.
 */
internal object ComposableSingletonsPropertyTraitFragmentKt {

    /**
     * Only lambda_2 draws anything, the no-zones overlay. The other lambdas are empty content.
     */
    internal val lambda_1: @Composable () -> Unit = {
        // no-op
    }

    internal val lambda_2: @Composable () -> Unit = {
        NoZonesOverlay()
    }

    internal val lambda_3: @Composable () -> Unit = {
        // no-op
    }

    internal val lambda_4: @Composable () -> Unit = {
        // no-op
    }

    internal val lambda_5: @Composable () -> Unit = {
        // no-op
    }
}
