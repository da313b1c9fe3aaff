/*
 * Renders a countdown-timer settings section in Compose. The first overload reads the timer-exists
 * and timer-duration attributes from a CountdownTimerLAG. It converts the duration between float
 * minutes and Duration, then hands plain values and callbacks to the second overload. The second
 * overload draws the disable and enable radio rows. When the timer is enabled and the duration is
 * known, it also shows an info line, the formatted duration and a DurationPicker. The private
 * previews cover the enabled, disabled and missing-duration combinations.
 */
package com.dradalor.mmw.devicesettings.countdowntimer.view.view

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.view.compose.composable.DurationPicker
import com.dradalor.mmw.view.compose.composable.RadioTextRow
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerLAG
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DData
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectAsState
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectBasicState

import kotlin.ranges.ClosedRange
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

@Composable
fun CountdownTimerView(countdownTimerLAG: CountdownTimerLAG) {
    // apply lets the body refer to timerExists and timerDuration without qualifying them by the
    // LAG.
    countdownTimerLAG.apply {
        // The collected state carries both the current value and an input callback, and that
        // callback is passed on unchanged as enableDisableClicked.
        val uiTimerExists = timerExists.collectBasicState().value
        // The timer duration attribute holds whole minutes
        val uiDuration =
            timerDuration.collectAsState(
                { it.value.toInt().minutes },
                { input(it.inWholeMinutes.toFloat()) }
            ).value

        // The duration value uses the two converters above in both directions. For example, an
        // attribute value of 90.0 becomes 90.minutes, and a picked 90 minutes is sent back as
        // input(90.0f). Any seconds are dropped by inWholeMinutes, so 90m30s is also sent as 90.0.
        CountdownTimerView(
            enabledLabel = AnalyticsConstants.getString(R.string.lbl_timer_enable),
            disabledLabel = AnalyticsConstants.getString(R.string.lbl_timer_disable),
            isEnabled = uiTimerExists.value as Boolean?,
            infoLabel = AnalyticsConstants.getString(R.string.countdown_timer_info),
            durationRange = with(uiDuration.data as Float1DData<*>) {
                // The data must be a Float1DData, or the cast throws. Its float bounds are
                // truncated to whole minutes, so min 1.0 and max 120.0 give
                // 1.minutes..120.minutes.
                min.toInt().minutes..max.toInt().minutes
            },
            duration = uiDuration.value as Duration?,
            enableDisableClicked = uiTimerExists.input,
            onValueChange = uiDuration.input
        )
    }
}

/**
 * This is the stateless overload used by both the LAG overload and the previews. A null callback
 * produces a null onClick for the radio rows and is handed to the picker as is.
 */
@Composable
fun CountdownTimerView(
    enabledLabel: String,
    disabledLabel: String,
    isEnabled: Boolean?,
    infoLabel: String,
    durationRange: ClosedRange<Duration>,
    duration: Duration?,
    enableDisableClicked: ((Boolean) -> Unit)?,
    onValueChange: ((Duration) -> Unit)?
) {
    // When the enabled state is unknown, nothing is composed at all, not even the dividers.
    if(isEnabled != null) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(R.dimen.double_margin_size))
        ) {

            // All content sits in one item, so the LazyColumn lays it out as a single unit rather
            // than as separate rows.
            item {
                DividerComponent(DividerAxis.HORIZONTAL)

                // The disable row comes first. It is selected when isEnabled is false, and
                // clicking it reports false.
                RadioTextRow(
                    buttonLabel = disabledLabel,
                    isSelected = !isEnabled,
                    onClick = enableDisableClicked?.let {
                        { it(false) }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = dimensionResource(id = R.dimen.half_margin_size),
                            vertical = dimensionResource(id = R.dimen.half_margin_size)
                        )
                )
                // This divider is inset from the start edge by margin_size and separates the two
                // radio rows.
                DividerComponent(
                    DividerAxis.HORIZONTAL,
                    Modifier.padding(
                        start = dimensionResource(id = R.dimen.margin_size)
                    )
                )

                // The enable row mirrors the disable row: it is selected when isEnabled is true,
                // and clicking it reports true.
                RadioTextRow(
                    buttonLabel = enabledLabel,
                    isSelected = isEnabled,
                    onClick = enableDisableClicked?.let {
                        { it(true) }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = dimensionResource(id = R.dimen.half_margin_size),
                            vertical = dimensionResource(id = R.dimen.half_margin_size)
                        )
                )

                // The duration details need both conditions. When the timer is disabled, they stay
                // hidden even if a duration is supplied.
                if (isEnabled && duration != null) {
                    Text(
                        text = infoLabel,
                        modifier = Modifier
                            .padding(
                                horizontal = dimensionResource(id = R.dimen.margin_size),
                                vertical = dimensionResource(id = R.dimen.margin_size)
                            ),
                        style = MaterialTheme.typography.bodyMedium,
                    )

                    // The duration is split into whole hours and leftover minutes, with seconds
                    // fixed at 0. For example, 61 minutes gives 1 and 1. The !! throws if the
                    // formatter returns null.
                    val durationText = Utils.getFormattedTimeString(
                        LocalContext.current.applicationContext,
                        duration.inWholeHours.toInt(),
                        (duration.inWholeMinutes.toInt() % 60),
                        0
                    )!!

                    Text(
                        text = durationText,
                        modifier = Modifier
                            .padding(
                                horizontal = dimensionResource(id = R.dimen.margin_size)
                            ),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.primary
                    )

                    // The picker gets the range and callback unchanged, so a value chosen here
                    // reaches the duration attribute's input through the first overload.
                    DurationPicker(
                        current =
                        duration,
                        range = durationRange,
                        onValueChange = onValueChange,
                        modifier = Modifier
                            .padding(
                                horizontal = dimensionResource(id = R.dimen.half_margin_size),
                                vertical = dimensionResource(id = R.dimen.half_margin_size)
                            )
                    )
                }

                // This closing divider is drawn whether or not the duration details are shown.
                DividerComponent(DividerAxis.HORIZONTAL)
            }

        }
    }
}

/**
 * Shows the full layout, with the info line, 1 hr 1 min and the picker, in both light and dark
 * mode.
 */
@Preview(showBackground = true)
@Preview(
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = true,
    backgroundColor = 0xFF000000
)
@Composable
private fun TimerEnabled() {
    DradalorThemePreview {
        CountdownTimerView(
            enabledLabel = "Enable",
            disabledLabel = "Disable",
            isEnabled = true,
            infoLabel = "Countdown timer to turn OFF load",
            durationRange = 1.minutes..120.minutes,
            duration = 1.hours + 1.minutes,
            enableDisableClicked = null,
            onValueChange = null
        )
    }
}

/**
 * A disabled timer with no duration shows only the two radio rows, with Disable selected.
 */
@Preview(showBackground = true)
@Preview(
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = true,
    backgroundColor = 0xFF000000
)
@Composable
private fun TimerWithNullInput() {
    DradalorThemePreview {
        CountdownTimerView(
            enabledLabel = "Enable",
            disabledLabel = "Disable",
            isEnabled = false,
            infoLabel = "Countdown timer input is not supported.",
            durationRange = 1.minutes..120.minutes,
            duration = null,
            enableDisableClicked = null,
            onValueChange = null
        )
    }
}

/**
 * Even though a duration is given, only the radio rows appear, because isEnabled is false.
 */
@Preview(showBackground = true)
@Preview(
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = true,
    backgroundColor = 0xFF000000
)
@Composable
private fun TimerDisabled() {
    DradalorThemePreview {
        CountdownTimerView(
            enabledLabel = "Enable",
            disabledLabel = "Disable",
            isEnabled = false,
            infoLabel = "Countdown timer to turn OFF load",
            durationRange = 1.minutes..120.minutes,
            duration = 1.hours + 1.minutes,
            enableDisableClicked = null,
            onValueChange = null
        )
    }
}

/**
 * The timer is enabled, but the null duration hides the info, text and picker. The empty 0..0
 * range is therefore never used.
 */
@Preview(showBackground = true)
@Composable
private fun TimerWithNullData() {
    DradalorThemePreview {
        CountdownTimerView(
            enabledLabel = "Enable",
            disabledLabel = "Disable",
            isEnabled = true,
            infoLabel = "Countdown timer to turn OFF load",
            durationRange = 0.minutes..0.minutes,
            duration = null,
            enableDisableClicked = null,
            onValueChange = null
        )
    }
}
