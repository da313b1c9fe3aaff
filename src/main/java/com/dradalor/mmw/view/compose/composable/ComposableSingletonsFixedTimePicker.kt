/*
 * Holds two shared composable lambdas that draw FixedTimePicker at full width, with the second
 * argument null and the composer and two integers passed by position. lambda_1 passes no time,
 * while lambda_2 passes Time.FixedTime wrapping EventFixedTime(17, 30). Both skip their body when
 * the bits of changed masked by 0b1011 equal 0b10 and composer.skipping is true, and both emit
 * trace events only while tracing is in progress.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.dradalor.leap.common.model.EventFixedTime
import com.dradalor.leap.time.Time

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$FixedTimePickerKt` {
    /**
     * The key is unique within this object, and the body draws the picker only when the skip test
     * fails.
     */
    internal val lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(1171361537, false, { composer: Composer, changed: Int ->
            if ((changed and 0b1011) == 0b10 && composer.skipping) composer.skipToGroupEnd() else {
                if (isTraceInProgress()) traceEventStart(1171361537, changed, -1, "com.dradalor.mmw.view.compose.composable.ComposableSingletons\$FixedTimePickerKt.lambda-1.<anonymous> (FixedTimePicker.kt:59)")
                // The arguments are positional, so their order must match FixedTimePicker's
                // parameters. Here the first argument is null, which means the picker is called
                // without any Time.
                FixedTimePicker(
                    null,
                    null,
                    Modifier.fillMaxWidth(),
                    composer,
                    438,
                    0
                )
                if (isTraceInProgress()) traceEventEnd()
            }
        }) as (Composer, Int) -> Unit

    internal val lambda_2: (Composer, Int) -> Unit =
        composableLambdaInstance(-653337449, false, { composer: Composer, changed: Int ->
            if ((changed and 0b1011) == 0b10 && composer.skipping) composer.skipToGroupEnd() else {
                if (isTraceInProgress()) traceEventStart(-653337449, changed, -1, "com.dradalor.mmw.view.compose.composable.ComposableSingletons\$FixedTimePickerKt.lambda-2.<anonymous> (FixedTimePicker.kt:75)")
                // Wraps EventFixedTime(17, 30) in Time.FixedTime. Its trailing integer is 440
                // where lambda_1 passes 438, and both are passed through as given.
                FixedTimePicker(
                    Time.FixedTime(
                        EventFixedTime(
                            17,
                            30
                        )
                    ),
                    null,
                    Modifier.fillMaxWidth(),
                    composer,
                    440,
                    0
                )
                if (isTraceInProgress()) traceEventEnd()
            }
        }) as (Composer, Int) -> Unit
}
