package com.dradalor.mmw.view.compose.composable

import android.content.res.Configuration

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView

import com.dradalor.leap.data.AstronomicEventType
import com.dradalor.leap.time.Time.AstronomicTime
import com.dradalor.mmw.helper.EventHelper
import com.dradalor.mmw.timeScratchSpace.DefaultTimeStringStrategy
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.model.enums.AstronomicTypeEnum
import com.dradalor.uicomponents.views.CustomAstronomicalTimePicker

import org.joda.time.Duration

import kotlin.time.Duration.Companion.seconds

/**
 * A composable to show a Time picker for input Astronomic time.
 * @param time the existing Astronomic time data to bind to
 * @param onValueChange event handler for time changed
 */
@Composable
fun AstronomicTimePicker(
    time: AstronomicTime?,
    onValueChange: ((AstronomicTime) -> Unit)?,
    modifier: Modifier = Modifier,
    astronomicTypes: List<AstronomicTypeEnum>,
) {
    // Time and types are applied only in factory; update rebinds just the listener, so later
    // changes to them don't reach the view.
    AndroidView(
        factory = {
            CustomAstronomicalTimePicker(it).apply {
                setMaxAstronomicOffset(EventHelper.getMaxAstronomicHourOffset())
                setAstronomicTimes(astronomicTypes)
                setTimeStringStrategy(DefaultTimeStringStrategy(context))

                // A null time gives a null count, which Joda's Duration(Object) treats as zero.
                val astronomicOffset = time?.astronomicTimeOffset?.inWholeMilliseconds
                this.astronomicOffset = Duration(astronomicOffset)

                // Both enums must share constant names, or valueOf throws
                // IllegalArgumentException.
                val astronomicTime = time?.astronomicEventType?.let {
                    AstronomicTypeEnum.valueOf(it.name)
                }
                this.astronomicType = astronomicTime
            }
        },
        modifier = modifier
            .fillMaxWidth(),
        update = remember(onValueChange) {
            {
                // Keyed on onValueChange, so the listener is replaced only when the handler
                // changes.
                it.setOnTimeChangedListener { type, offset ->
                    onValueChange?.invoke(astronomicConversion(type, offset))
                }
            }
        }
    )
}

@Preview(showBackground = true)
@Composable
private fun AstronomicTimePickerPreview() {
    DradalorThemePreview {
        // Null time and handler start the picker at zero offset with no type, and edits are
        // ignored.
        AstronomicTimePicker(null, null, astronomicTypes = AstronomicTypeEnum.values().toList())
    }
}

@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = true,
    backgroundColor = 0xFF000000)
@Composable
private fun AstronomicTimePickerDarkPreview() {
    DradalorThemePreview {
        AstronomicTimePicker(null, null, astronomicTypes = AstronomicTypeEnum.values().toList())
    }
}

// Converts the picker's type and offset into a LEAP astronomic time
private fun astronomicConversion(type: AstronomicTypeEnum, offset: Duration): AstronomicTime {
    // standardSeconds drops milliseconds, so an offset of 90,500 ms becomes 90 seconds.
    return AstronomicTime(
        AstronomicEventType.valueOf(type.name),
        offset.standardSeconds.seconds
    )
}
