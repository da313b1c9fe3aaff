/*
 * Wraps the view-based CustomTimePicker in Compose so it can edit a kotlin Duration limited to a
 * range, and adds previews for several ranges. The factory builds the view once. Each update asks
 * DurationHelper.componentRanges for per-field bounds and a current value, writes bounds and then
 * values into the view, and installs a listener. The listener rebuilds a Duration from one changed
 * field and the other fields captured in that update, coerces it into range, and passes it to
 * onValueChange.
 */
package com.dradalor.mmw.view.compose.composable

import android.content.res.Configuration
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.mmw.view.helper.DurationHelper
import com.dradalor.mmw.view.tweaker.CustomTimePicker
import kotlin.ranges.ClosedRange
import kotlin.ranges.coerceIn
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Displays a duration picker composable based on the [CustomTimePicker] view.
 *
 * Values reported through [onValueChange] are coerced into [range].
 *
 * @param current The current duration value to display in the picker.
 * @param range The [ClosedRange] of minimum and maximum duration values to allow in this picker.
 * @param onValueChange Called when the value of this picker changes.
 * @param allowSeconds If true, the seconds component of the duration picker will be visible.
 */
@Composable
fun DurationPicker(
    current: Duration,
    range: ClosedRange<Duration>,
    onValueChange: ((Duration) -> Unit)?,
    modifier: Modifier = Modifier,
    allowSeconds: Boolean = false,
) {
    AndroidView(
        modifier = modifier.fillMaxWidth(),
        factory = {
            // Keep focus on the picker itself instead of its number fields.
            CustomTimePicker(it).apply {
                setNumberPickerDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
                setPadding(0, 0, 0, 0)
            }
        },
        update =  { durationPicker ->
            val (h, m, s) = DurationHelper.componentRanges(current, range).let { ranges ->
                ranges.current.toComponents { hours, minutes, seconds, _ ->
                    ranges.run {
                        durationPicker.run {
                            // Bounds are written before the values below, so each value is set
                            // against the limits derived for this range.
                            setHourPickerMinValue(hourRange.first)
                            setHourPickerMaxValue(hourRange.last)

                            setMinutePickerMinValue(minuteRange.first)
                            setMinutePickerMaxValue(minuteRange.last)

                            setSecondPickerMinValue(secondRange.first)
                            setSecondPickerMaxValue(secondRange.last)
                        }
                    }

                    // toComponents gives hours as a Long and minutes and seconds as Ints, so only
                    // hours needs converting. The values come from ranges.current, not the raw
                    // current argument; for example, 15 minutes yields (0, 15, 0).
                    Triple(hours.toInt(), minutes, seconds)
                }
            }

            durationPicker.run {
                setHourPickerValue(h)
                setMinutePickerValue(m)
                setSecondPickerValue(s)

                // This only shows or hides the field. The seconds value is still set and still
                // included in every rebuilt duration.
                setSecondPickerVisibility(allowSeconds)

                // The listener is replaced on every update so that it captures the latest h, m, s
                // and range. The unchanged fields come from those captured values, not from the
                // view.
                setNumberPickerChangeListener { picker, _, newVal ->
                    when (picker.id) {
                        // For example, with h=1, m=30, s=0, moving the hour field to 2 gives 2h
                        // 30m, which is then coerced into range.
                        R.id.hour_picker ->
                            newVal.hours + m.minutes + s.seconds
                        R.id.minute_picker ->
                            h.hours + newVal.minutes + s.seconds
                        R.id.second_picker ->
                            h.hours + m.minutes + newVal.seconds
                        else ->
                            null
                    }?.let { newDuration ->
                        onValueChange?.invoke(newDuration.coerceIn(range))
                    }
                }
            }
        }
    )
}

/**
 * The previews use ranges with upper bounds of 1, 83 and 99 hours, with and without the seconds
 * field.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun WithoutSecondsDisabled() {
    DradalorThemePreview {
        DurationPicker(
            current = 0.seconds,
            range = Duration.ZERO.rangeTo(1.hours),
            onValueChange = {},
            allowSeconds = false
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun WithSeconds() {
    DradalorThemePreview {
        DurationPicker(
            current = 0.seconds,
            range = Duration.ZERO.rangeTo(1.hours),
            onValueChange = {},
            allowSeconds = true
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun WeirdUpperBound() {
    DradalorThemePreview {
        DurationPicker(
            current = 15.minutes,
            range = Duration.ZERO.rangeTo(83.hours),
            onValueChange = {},
            allowSeconds = false
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ReallyWeirdUpperBound() {
    DradalorThemePreview {
        DurationPicker(
            current = 0.seconds,
            range = Duration.ZERO.rangeTo(99.hours),
            onValueChange = {},
            allowSeconds = true
        )
    }
}
