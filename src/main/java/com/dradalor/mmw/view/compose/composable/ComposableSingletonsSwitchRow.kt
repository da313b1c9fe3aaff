/*
 * Holds three switch-row composable lambdas as singletons, each built once by
 * composableLambdaInstance with a fixed key and tracking off, then typed as (Composer, Int) ->
 * Unit.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The casts to Function2 cannot be checked at runtime, hence this suppression.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$SwitchRowKt` {
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(276562094, false, SwitchRowLambda2) as Function2<Composer, Int, Unit>
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-1432939167, false, SwitchRowLambda1) as Function2<Composer, Int, Unit>
    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(-1481730057, false, SwitchRowLambda3) as Function2<Composer, Int, Unit>
}
