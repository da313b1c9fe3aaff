/*
 * Holds composable lambdas that each call DurationPicker with a fixed current value and range.
 * Between them they cover a value above the range, a value below it, one at its upper end and one
 * just under that end, with seconds both on and off.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * 299 minutes is 4 h 59 min, which is above the 4 h upper end. onValueChange is null here, while
 * the other calls pass a no-op lambda.
 */
internal val durationPickerLambda1: @Composable () -> Unit =  {
    DurationPicker(
        current = 299.minutes,
        range = 1.minutes..4.hours,
        onValueChange = null,
        allowSeconds = false,
    )
}

/**
 * The upper end is 2 h minus 1 s, which is 1 h 59 min 59 s. The current value of 0 s is below the
 * 1 min start.
 */
internal val durationPickerLambda2: @Composable () -> Unit =  {
    DurationPicker(
        allowSeconds = true,
        current = 0.seconds,
        range = 1.minutes..2.hours - 1.seconds,
        onValueChange = {},
    )
}

internal val durationPickerLambda3: @Composable () -> Unit =  {
    DurationPicker(
        current = 3.hours + 48.minutes,
        range = 1.minutes..3.hours + 48.minutes,
        onValueChange = {},
        allowSeconds = false,
    )
}

/**
 * The current value of 3 h 0 min 12 s is 2 s under the upper end of 3 h 0 min 14 s.
 */
internal val durationPickerLambda4: @Composable () -> Unit =  {
    DurationPicker(
        allowSeconds = true,
        current = 3.hours + 12.seconds,
        range = 1.minutes..3.hours + 14.seconds,
        onValueChange = {},
    )
}
