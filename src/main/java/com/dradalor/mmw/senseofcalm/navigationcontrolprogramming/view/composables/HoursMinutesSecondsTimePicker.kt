/*
 * Shows a duration picker that splits a time in seconds into hour, minute and second columns, each
 * drawn with ScrollableNumberPicker. Both the supported limit and the programmed value are
 * converted to hours, minutes and seconds. The limit decides which columns appear and the maximum
 * of each, while the programmed value seeds each column. When a column changes, its part is
 * written into the one HoursMinutesSeconds object used by all three callbacks, and the combined
 * total goes back out in seconds through onTimeSelectedChange.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import com.dradalor.mmw.R

@Composable
fun HoursMinutesSecondsTimePicker(
    setTimeSupported: Int,
    initialTimeProgrammed: Int,
    textUnit: TextUnit,
    onTimeSelectedChange: (Int) -> Unit,
    isEnabled: Boolean,
    zoneName: String
) {
    // Each column's maximum comes from the matching part of the limit, not from the full limit.
    // For example, 5400 seconds gives 1 h 30 min 0 s, so the minutes maximum is 30 and the seconds
    // maximum is 0.
    val setTimeTotal = secondsToHoursMinSecondsConverter(setTimeSupported)
    // Rebuilt from initialTimeProgrammed on every recomposition, so changes made in the callbacks
    // last only until the caller passes a new value.
    val initialTimeTotal = secondsToHoursMinSecondsConverter(initialTimeProgrammed)

    Box(contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .alpha(if (isEnabled) 1f else 0.16f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The hours column appears only when the limit is at least 3600 seconds.
            if (setTimeTotal.hours > 0) {
                Column(
                    modifier = Modifier.weight(.3f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val unitTitle = stringResource(R.string.hr_title)
                    // True only when this column and every larger unit are zero.
                    val isStartValue = initialTimeTotal.hours == 0
                    // The callback writes the new hours into initialTimeTotal, then reports the
                    // full total. For example, 1 h 0 min 20 s is reported as 3620.
                    ScrollableNumberPicker(
                        value = initialTimeTotal.hours,
                        onSelectedNumberChange = { hours ->
                            initialTimeTotal.hours = hours
                            onTimeSelectedChange(hoursMinSecondsToSecondsConverter(initialTimeTotal))
                        },
                        maxValue = setTimeTotal.hours,
                        textUnit,
                        unitTitle,
                        isStartValue,
                        isEnabled,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
            // Minutes appear if the limit has any minutes or any hours, so a limit of exactly 3600
            // seconds still shows a minutes column with maximum 0.
            if (setTimeTotal.minutes > 0 || setTimeTotal.hours > 0) {
                Column(
                    modifier = Modifier.weight(.35f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val unitTitle = stringResource(R.string.astronomic_time_unit_minute)
                    val isStartValue =
                        (initialTimeTotal.minutes == 0) && (initialTimeTotal.hours == 0)
                    ScrollableNumberPicker(
                        value = initialTimeTotal.minutes,
                        onSelectedNumberChange = { minutes ->
                            initialTimeTotal.minutes = minutes
                            onTimeSelectedChange(hoursMinSecondsToSecondsConverter(initialTimeTotal))
                        },
                        maxValue = setTimeTotal.minutes,
                        textUnit,
                        unitTitle,
                        isStartValue,
                        isEnabled,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
            // The seconds column is always shown, even when the limit is under 60 seconds.
            Column(
                modifier = Modifier.weight(.35f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val unitTitle = stringResource(R.string.sec_title)
                val isStartValue =
                    (initialTimeTotal.seconds == 0) && (initialTimeTotal.minutes == 0) && (initialTimeTotal.hours == 0)
                ScrollableNumberPicker(
                    value = initialTimeTotal.seconds,
                    onSelectedNumberChange = { seconds ->
                        initialTimeTotal.seconds = seconds
                        onTimeSelectedChange(hoursMinSecondsToSecondsConverter(initialTimeTotal))
                    },
                    maxValue = setTimeTotal.seconds,
                    textUnit,
                    unitTitle,
                    isStartValue,
                    isEnabled,
                    modifier = Modifier.weight(1f)
                )
            }
        }

        // This Box is declared after the Row, so the overlay is drawn on top of the dimmed pickers
        // and fills the outer Box.
        Box(modifier = Modifier.fillMaxSize()) {
            if (!isEnabled) {
                UnaffectedZoneOverlay(zoneName = zoneName)
            }
        }
    }
}

/**
 * Uses integer division. For example, 3725 becomes 1 h, then 125 / 60 gives 2 min, and 125 % 60
 * gives 5 s. A negative input gives negative parts.
 */
private fun secondsToHoursMinSecondsConverter(totalTimeInSeconds: Int): HoursMinutesSeconds {
    val hours = totalTimeInSeconds / 3600
    val minutes = (totalTimeInSeconds % 3600) / 60
    val seconds = (totalTimeInSeconds % 3600) % 60

    return HoursMinutesSeconds(hours = hours, minutes = minutes, seconds = seconds)
}

/**
 * Does the reverse conversion with no range check, so 0 h 90 min 0 s returns 5400.
 */
private fun hoursMinSecondsToSecondsConverter(timeSetting: HoursMinutesSeconds): Int {
    return (timeSetting.hours * 3600) + (timeSetting.minutes * 60) + timeSetting.seconds
}
