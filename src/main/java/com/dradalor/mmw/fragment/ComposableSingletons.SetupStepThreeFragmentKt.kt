/*
 * Holds three shared composable lambdas: the first draws the discovered processor header, the
 * second passes that same first lambda as content to the activation theme, and the third is empty
 * and renders nothing.
 */
package com.dradalor.mmw.fragment

import androidx.compose.runtime.Composable
import com.dradalor.mmw.activation.procactivation.ui.DiscoveredProcessorHeader
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationTheme

object `ComposableSingletons$SetupStepThreeFragmentKt` {
    internal val lambda_1 : @Composable () -> Unit = {
        DiscoveredProcessorHeader()
    }
    // Wraps the processor header in the activation theme
    internal val lambda_2 : @Composable () -> Unit = {
        ActivationTheme(lambda_1)
    }
    internal val lambda_3 : @Composable () -> Unit = {
    }
}
