/*
 * Holds three shared composable lambdas; the first two each render the network connection banner
 * without arguments, while the third renders no content.
 */
package com.dradalor.mmw.fragment

import androidx.compose.runtime.Composable
import com.dradalor.mmw.setup.view.composables.NetworkConnectionBanner

object `ComposableSingletons$ProDashboardSystemProcessorFragmentKt` {
    internal val lambda_1 : @Composable () -> Unit = {
        NetworkConnectionBanner()
    }
    internal val lambda_2 : @Composable () -> Unit = {
        NetworkConnectionBanner()
    }
    internal val lambda_3 : @Composable () -> Unit = {
    }
}
