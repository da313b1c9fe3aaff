package com.dradalor.mmw.fragment

import androidx.compose.runtime.Composable

object `ComposableSingletons$DeviceActivationFragmentKt` {
    /**
     * Both lambdas draw nothing, and each is created only once with this object.
     */
    internal val lambda_1 : @Composable () -> Unit = {
    }
    internal val lambda_2 : @Composable () -> Unit = {
    }
}
