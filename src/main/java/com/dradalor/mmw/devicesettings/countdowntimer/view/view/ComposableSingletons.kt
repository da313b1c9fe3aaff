/*
 * Defines four composable lambdas, each calling CountdownTimerView with the same labels,
 * description and 1-minute-to-4-hour range. Only the third argument and the two trailing values
 * change between them. No state is shared, so each lambda can run on its own in a composition.
 */
package com.dradalor.mmw.devicesettings.countdowntimer.view.view

import androidx.compose.runtime.Composable
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

// Sample content for the countdown timer view in its enabled, disabled and unset states.
object `ComposableSingletons$CountdownTimerViewKt` {

    /**
     * Only variant with a non-null sixth argument: 3860 minutes, about 64 hours, which lies above
     * the 4-hour end of the range passed just before it.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        CountdownTimerView(
            "Enable Timer",
            "Disable Timer",
            true,
            "When the device is turned on, it will be turned off in:",
            1.minutes..4.hours,
            3860.minutes,
            {},
            {}
        )
    }

    internal val `lambda-2`: @Composable () -> Unit = {
        CountdownTimerView(
            "Enable Timer",
            "Disable Timer",
            false,
            "When the device is turned on, it will be turned off in:",
            1.minutes..4.hours,
            null,
            {},
            {}
        )
    }

    /**
     * Same as lambda-2 except the first trailing callback is null rather than an empty lambda.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        CountdownTimerView(
            "Enable Timer",
            "Disable Timer",
            false,
            "When the device is turned on, it will be turned off in:",
            1.minutes..4.hours,
            null,
            null,
            {}
        )
    }

    /**
     * Third argument is null here, against true or false in the other three.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        CountdownTimerView(
            "Enable Timer",
            "Disable Timer",
            null,
            "When the device is turned on, it will be turned off in:",
            1.minutes..4.hours,
            null,
            {},
            {}
        )
    }
}
