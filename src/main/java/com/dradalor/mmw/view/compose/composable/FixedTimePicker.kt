/*
 * Wraps a spinner time-picker view in Compose: it starts the spinner from a Time.FixedTime and
 * reports each user change back as a new Time.FixedTime. The view is built once in the factory,
 * and the listener is attached again in update on each recomposition.
 */
package com.dradalor.mmw.view.compose.composable

import android.content.res.Configuration

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView

import com.dradalor.leap.common.model.EventFixedTime
import com.dradalor.leap.time.Time
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.uicomponents.views.SpinnerTimePickerView

/**
 * Defines the Fixed Time Picker
 * @param value - current value of time
 * @param onValueChange - is the callback function called on value changes
 * @param modifier - Optional modifier for the time Picker
 */
@Composable
fun FixedTimePicker(
    value: Time.FixedTime?,
    onValueChange: ((Time.FixedTime) -> Unit)?,
    modifier: Modifier = Modifier,
) {
    AndroidView(
        factory = { context ->
            SpinnerTimePickerView(context).apply {
                // The factory runs only when the view is first created, so the spinner starts at
                // the time in value as it was then. A null value or null FixedTime falls back to
                // 0, so null shows 00:00.
                spinnerTimePicker.hour = value?.FixedTime?.hour ?: 0
                spinnerTimePicker.minute = value?.FixedTime?.minute ?: 0
            }
        },
        modifier = modifier,
        update = { view ->
            view.spinnerTimePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
                onValueChange?.invoke(Time.FixedTime(EventFixedTime(hourOfDay, minute)))
            }
        },
    )
}

@Preview(showBackground = true)
@Composable
private fun FixedTimePickerPreview() {
    DradalorThemePreview {
        FixedTimePicker(Time.FixedTime(EventFixedTime(12, 30)), null)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun FixedTimePickerDarkPreview() {
    DradalorThemePreview {
        FixedTimePicker(Time.FixedTime(EventFixedTime(12, 30)), null)
    }
}
