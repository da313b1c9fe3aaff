/*
 * Turns a peripheral status source into up to three stacked status entries for the expanded
 * portrait status bar. The first overload collects four streams as Compose state and maps them to
 * LabeledActions. The second overload lays out whichever actions are non-null, in order, with a
 * fading divider between neighbours. The previews feed it fixed actions.
 */
package com.dradalor.mmw.peripheral.view.statusbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.peripheral.view.PeripheralStatus
import com.dradalor.mmw.peripheral.view.StatusIcon
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectAsState
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.readable
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralStatusLAG
import com.dradalor.unifiedbackend.utility.L10n

import java.text.DecimalFormat

/**
 * Because the values come through collectAsState, a change in any of the four streams recomposes
 * this function and rebuilds the actions. A null value does not hide its entry; the localized
 * unknown-value text is shown instead.
 */
@Composable
fun StatusBarExpandedPortrait(
    peripheralStatusLAG: PeripheralStatusLAG,
    modifier: Modifier = Modifier,
) {
    val light by peripheralStatusLAG.lightsShort.collectAsState()
    val shade by peripheralStatusLAG.shadesShort.collectAsState()
    val hvac by peripheralStatusLAG.thermostats.collectAsState()
    val heat by peripheralStatusLAG.currentTemperature.collectAsState()
    // "0.#" keeps at most one decimal and drops a zero fraction, so 20.0 prints as "20" and 20.46
    // as "20.5" before the degree unit wraps it.
    val oneDecimal = DecimalFormat("0.#")

    // The third slot takes the temperature action whenever heat.readable returns non-null.
    // Otherwise it builds the thermostat entry, whose label is the thermostat count passed to the
    // plural text.
    StatusBarExpandedPortrait(
        first = light.readable { -> LabeledAction(StatusIcon.Light, value ?: L10n.unknownValue(), execute) },
        second = shade.readable { -> LabeledAction(StatusIcon.Shade, value ?: L10n.unknownValue(), execute) },
        // Falls back to the thermostat count when no current temperature is available
        third = heat.readable { ->
            LabeledAction(
                StatusIcon.Label(L10n.unitDegree(value?.let { oneDecimal.format(it) } ?: L10n.unknownValue())),
                L10n.homeThermostatStatusIconCurrently(),
                execute
            )
        } ?: hvac.readable { -> LabeledAction(StatusIcon.Hvac, L10n.thermostatPlural(value?.toString() ?: L10n.unknownValue()), execute) },
        modifier = modifier
    )
}

/**
 * Null slots are skipped, so three nulls give an empty column.
 */
@Composable
fun StatusBarExpandedPortrait(first: LabeledAction<StatusIcon>?,
                              second: LabeledAction<StatusIcon>?,
                              third: LabeledAction<StatusIcon>?,
                              modifier: Modifier = Modifier) {
    Column(modifier = modifier,
           verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.CenterHorizontally) {
        // listOfNotNull keeps slot order, so a null second slot moves the third action up directly
        // under the first.
        val actions = listOfNotNull(first, second, third)
        actions.forEachIndexed { index, action ->
            PeripheralStatus(action)
            // Dividers go only between entries. Three actions give two dividers, one action gives
            // none, and no line trails the last entry.
            if (index < actions.size - 1) {
                // The divider is a 1 dp by 180 dp line whose gradient fades from transparent at
                // both ends to onPrimary in the middle. The 15 dp vertical padding sets the gap to
                // the entries above and below.
                Box(modifier = Modifier
                        .padding(vertical = 15.dp)
                        .width(180.dp)
                        .height(1.dp)
                        .background(
                                brush = Brush.horizontalGradient(listOf(
                                    Color.Transparent,
                                    MaterialTheme.colorScheme.onPrimary,
                                    Color.Transparent
                                ))
                        ))
            }
        }
    }
}

/**
 * A single entry, so no divider is drawn.
 */
@Preview(showBackground = true, backgroundColor = 0xFF0000AA)
@Composable
fun StatusBarExpandedPortraitOne() {
    StatusBarExpandedPortrait(first = LabeledAction(StatusIcon.Light, "A"),
                              second = null,
                              third = null)
}

/**
 * Two entries, so exactly one divider sits between them.
 */
@Preview(showBackground = true, backgroundColor = 0xFF0000AA)
@Composable
fun StatusBarExpandedPortraitTwo() {
    StatusBarExpandedPortrait(first = LabeledAction(StatusIcon.Light, "A"),
                              second = LabeledAction(StatusIcon.Light, "B"),
                              third = null)
}

@Preview(showBackground = true, backgroundColor = 0xFF0000AA)
@Composable
fun StatusBarExpandedPortraitThree() {
    // All three slots are filled, using the three icon kinds the stateful overload produces.
    StatusBarExpandedPortrait(first = LabeledAction(StatusIcon.Light, "2 On"),
                              second = LabeledAction(StatusIcon.Shade, "4 Open"),
                              third = LabeledAction(StatusIcon.Hvac, "1 Thermostat"))
}

@Preview(showBackground = true, backgroundColor = 0xFF0000AA)
@Composable
fun StatusBarExpandedPortraitLongStrings() {
    // Equally long labels in every slot show how the column handles width.
    StatusBarExpandedPortrait(first = LabeledAction(StatusIcon.Light, "This is a super duper long string"),
                              second = LabeledAction(StatusIcon.Light, "This is a super duper long string"),
                              third = LabeledAction(StatusIcon.Light, "This is a super duper long string"))
}

@Preview(showBackground = true, backgroundColor = 0xFF0000AA)
@Composable
fun StatusBarExpandedPortraitLastStringLong() {
    // Only the last label is long, to compare against the shorter ones above it.
    StatusBarExpandedPortrait(first = LabeledAction(StatusIcon.Light, "Alpha"),
                              second = LabeledAction(StatusIcon.Light, "Beta"),
                              third = LabeledAction(StatusIcon.Light, "This is a super long string, rather larger than the others"))
}

@Preview(showBackground = true, backgroundColor = 0xFF0000AA)
@Composable
fun StatusBarExpandedPortraitFirstStringLong() {
    // Only the first label is long, so the shorter entries follow a wide one.
    StatusBarExpandedPortrait(first = LabeledAction(StatusIcon.Light, "This is a super long string, rather larger than the others"),
                              second = LabeledAction(StatusIcon.Light, "Alpha"),
                              third = LabeledAction(StatusIcon.Light, "Beta"))
}
