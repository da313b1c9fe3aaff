/*
 * Keeps seven composable lambdas as fields of one object, each bound to the matching
 * ButtonRowLambda value. Object fields are set once, so every read hands back the same instance.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ButtonRowKt` {
    /**
     * The suppression covers only the field it annotates, which is why each of the following
     * fields repeats it.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val lambda_1: @Composable () -> Unit =
        ButtonRowLambda1
    @Suppress("ktlint:standard:function-naming")
    internal val lambda_2: @Composable () -> Unit =
        ButtonRowLambda2
    @Suppress("ktlint:standard:function-naming")
    internal val lambda_3: @Composable () -> Unit =
        ButtonRowLambda3
    @Suppress("ktlint:standard:function-naming")
    internal val lambda_4: @Composable () -> Unit =
        ButtonRowLambda4
    @Suppress("ktlint:standard:function-naming")
    internal val lambda_5: @Composable () -> Unit =
        ButtonRowLambda5
    @Suppress("ktlint:standard:function-naming")
    internal val lambda_6: @Composable () -> Unit =
        ButtonRowLambda6
    @Suppress("ktlint:standard:function-naming")
    internal val lambda_7: @Composable () -> Unit =
        ButtonRowLambda7
}
