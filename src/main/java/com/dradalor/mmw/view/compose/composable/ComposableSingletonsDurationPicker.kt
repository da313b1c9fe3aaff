/*
 * Holds four shared composable lambdas, each of which draws a DurationPicker at full width with a
 * no-op selection callback and fixed arguments. They cover every pairing of two value sets with
 * text mode on or off: duration 3600000 with hours 0 to 24, or duration 30000 with hours 0 to 1.
 * Each lambda is built once as a property of this object through composableLambdaInstance, so all
 * callers reuse the same instance. Each body first decides whether it may skip, and only then
 * draws the picker inside optional trace events.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

/**
 * The suppression covers the cast that turns each lambda made by composableLambdaInstance into a
 * plain (Composer, Int) -> Unit.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$DurationPickerKt` {
    /**
     * The first argument is a key that is different for each lambda in this object, and false is
     * the tracked flag. The body draws nothing and calls skipToGroupEnd when the bits of changed
     * selected by 0b1011 equal 0b10 and composer.skipping is true; in every other case it draws
     * the picker.
     */
    internal val lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(1938284182, false, { composer: Composer, changed: Int ->
            if ((changed and 0b1011) == 0b10 && composer.skipping) composer.skipToGroupEnd() else {
                // The start event is emitted only while isTraceInProgress() is true. It must be
                // paired with traceEventEnd after the picker so that the trace section closes.
                if (isTraceInProgress()) traceEventStart(1938284182, changed, -1, "com.dradalor.mmw.view.compose.composable.ComposableSingletons\$DurationPickerKt.lambda-1.<anonymous> (DurationPicker.kt:155)")
                // Uses the larger value set, duration 3600000 with hourSelectionMax 24, and leaves
                // isText at its default.
                DurationPicker(
                    duration = 3600000L,
                    onDurationSelected = {},
                    hourSelectionMin = 0,
                    hourSelectionMax = 24,
                    modifier = Modifier.fillMaxWidth()
                )
                // This closes the trace section opened before the picker, under the same
                // isTraceInProgress() check.
                if (isTraceInProgress()) traceEventEnd()
            }
        }) as (Composer, Int) -> Unit

    /**
     * Has the same skip and trace structure as lambda_1 but its own key, and draws the smaller
     * value set.
     */
    internal val lambda_2: (Composer, Int) -> Unit =
        composableLambdaInstance(-512711642, false, { composer: Composer, changed: Int ->
            if ((changed and 0b1011) == 0b10 && composer.skipping) composer.skipToGroupEnd() else {
                if (isTraceInProgress()) traceEventStart(-512711642, changed, -1, "com.dradalor.mmw.view.compose.composable.ComposableSingletons\$DurationPickerKt.lambda-2.<anonymous> (DurationPicker.kt:166)")
                // Duration 30000 with an hour range of 0 to 1 limits the hour choice to two
                // values.
                DurationPicker(
                    duration = 30000L,
                    onDurationSelected = {},
                    hourSelectionMin = 0,
                    hourSelectionMax = 1,
                    modifier = Modifier.fillMaxWidth()
                )
                if (isTraceInProgress()) traceEventEnd()
            }
        }) as (Composer, Int) -> Unit

    internal val lambda_3: (Composer, Int) -> Unit =
        composableLambdaInstance(878176118, false, { composer: Composer, changed: Int ->
            if ((changed and 0b1011) == 0b10 && composer.skipping) composer.skipToGroupEnd() else {
                if (isTraceInProgress()) traceEventStart(878176118, changed, -1, "com.dradalor.mmw.view.compose.composable.ComposableSingletons\$DurationPickerKt.lambda-3.<anonymous> (DurationPicker.kt:177)")
                // Passes the same values as lambda_1 but sets isText = true.
                DurationPicker(
                    duration = 3600000L,
                    onDurationSelected = {},
                    hourSelectionMin = 0,
                    hourSelectionMax = 24,
                    isText = true,
                    modifier = Modifier.fillMaxWidth()
                )
                if (isTraceInProgress()) traceEventEnd()
            }
        }) as (Composer, Int) -> Unit

    internal val lambda_4: (Composer, Int) -> Unit =
        composableLambdaInstance(-8925301, false, { composer: Composer, changed: Int ->
            if ((changed and 0b1011) == 0b10 && composer.skipping) composer.skipToGroupEnd() else {
                if (isTraceInProgress()) traceEventStart(-8925301, changed, -1, "com.dradalor.mmw.view.compose.composable.ComposableSingletons\$DurationPickerKt.lambda-4.<anonymous> (DurationPicker.kt:189)")
                // Combines lambda_2's duration 30000 and hours 0 to 1 with isText = true, which
                // completes the fourth combination.
                DurationPicker(
                    duration = 30000L,
                    onDurationSelected = {},
                    hourSelectionMin = 0,
                    hourSelectionMax = 1,
                    isText = true,
                    modifier = Modifier.fillMaxWidth()
                )
                if (isTraceInProgress()) traceEventEnd()
            }
        }) as (Composer, Int) -> Unit
}
