/*
 * Shows up to three peripheral summaries (lights, shades and temperature or thermostats) side by
 * side in one row. The first overload reads the current values from a PeripheralStatusLAG, turns
 * each into a LabeledAction of icon, label and action, and passes them to the second overload. The
 * second measures each label's text, decides whether the labels plus gaps overflow the available
 * width, and only then gives the widest items a flexible weight. The remaining functions are
 * previews that call the second overload with fixed labels.
 */
package com.dradalor.mmw.peripheral.view.statusbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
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
 * Snapshots the four status values once per composition and maps them to LabeledActions, so the
 * layout overload never sees the LAG itself.
 */
@Composable
fun StatusBarExpandedLandscape(
    peripheralStatusLAG: PeripheralStatusLAG,
    modifier: Modifier = Modifier
) {
    val lights = peripheralStatusLAG.lightsShort.collectAsState().value
    val shades = peripheralStatusLAG.shadesShort.collectAsState().value
    val thermostats = peripheralStatusLAG.thermostats.collectAsState().value
    val currentTemp = peripheralStatusLAG.currentTemperature.collectAsState().value

    // Keeps at most one fraction digit and drops a trailing zero, so 21.0 shows as "21" and 21.26
    // as "21.3".
    val format = DecimalFormat("0.#")
    // A missing value is shown as the localized unknown text rather than dropping the item; icon
    // and action stay the same.
    val lightsInformative = lights.readable { ->
        LabeledAction(StatusIcon.Light, value ?: L10n.unknownValue(), execute)
    }
    val shadesInformative = shades.readable { ->
        LabeledAction(StatusIcon.Shade, value ?: L10n.unknownValue(), execute)
    }
    // The current temperature is shown when available, otherwise the thermostat count
    val tempInformative = currentTemp.readable { ->
        LabeledAction(
            StatusIcon.Label(L10n.unitDegree(value?.let { format.format(it) } ?: L10n.unknownValue())),
            L10n.homeThermostatStatusIconCurrently(),
            execute
        )
    } ?: thermostats.readable { ->
        LabeledAction(
            StatusIcon.Hvac,
            L10n.thermostatPlural(value?.toString() ?: L10n.unknownValue()),
            execute
        )
    }
    // Nulls are allowed here; the layout overload drops them, so fewer items get fewer gaps.
    StatusBarExpandedLandscape(lightsInformative, shadesInformative, tempInformative, modifier)
}

/**
 * Lays out the non-null actions in order, left to right, with no wrapping of the row itself;
 * overflow is handled only by weighting wide items.
 */
@Composable
fun StatusBarExpandedLandscape(
    first: LabeledAction<StatusIcon>?,
    second: LabeledAction<StatusIcon>?,
    third: LabeledAction<StatusIcon>?,
    modifier: Modifier = Modifier
) {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Pairs each present action with its label width in dp, measured with the measurer's default
    // text style; a null label measures as an empty string.
    val infos = listOfNotNull(first, second, third).map {
        val stringWidth = with(density) { textMeasurer.measure(it.label ?: "").size.width.toDp() }
        it to stringWidth
    }
    BoxWithConstraints(
        modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        val totalWidth = maxWidth
        val goodWidth = totalWidth
        // Sum of all label widths; icons are not included.
        val textWidth = infos.fold(0.dp) { acc, info -> acc + info.second }
        // Each gap counts both 10 dp paddings, 20 dp. With no items this is -20 dp, so multiLine
        // stays false.
        val icnMargins = ((infos.size - 1) * 20).dp
        // The check counts label text and gaps only, not icon widths. Example: labels of 80, 90
        // and 100 dp give 270 dp, plus 40 dp of margins, so a 280 dp bar is multi-line.
        val multiLine = (textWidth + icnMargins) > goodWidth
        Row(
            Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Padding goes on inner sides only, so outer items sit flush with the row edges: for
            // three items the start/end paddings are 0/10, 10/10 and 10/0.
            infos.forEachIndexed { index, info ->
                val baseModifier = Modifier
                    .padding(
                        start = if (index > 0) 10.dp else 0.dp,
                        end = if (index < infos.size - 1) 10.dp else 0.dp
                    )
                // When the labels don't fit, items wider than an equal share of the width left after
                // the gaps share the remaining space
                val itemModifier = if (multiLine && (info.second * infos.size) > (goodWidth - icnMargins)) {
                    // Example: a 280 dp bar with three items leaves 240 dp after the 40 dp of
                    // gaps, an 80 dp share each; labels of 80, 90 and 100 dp give 240, 270 and
                    // 300, so the first keeps its width and the other two split the rest.
                    baseModifier.weight(1f)
                } else {
                    // The Row measures unweighted children first, so these keep their natural
                    // width before weighted items divide what is left.
                    baseModifier
                }
                PeripheralStatus(info.first, modifier = itemModifier)
            }
        }
    }
}


@[Composable Preview(showBackground = true, backgroundColor = 0xff0000aa)]
fun StatusBarExpandedLandscapeOne() {
    StatusBarExpandedLandscape(
        LabeledAction(StatusIcon.Light, "A"),
        null,
        null
    )
}

@[Composable Preview(showBackground = true, backgroundColor = 0xff0000aa)]
fun StatusBarExpandedLandscapeTwo() {
    StatusBarExpandedLandscape(
        LabeledAction(StatusIcon.Light, "A"),
        LabeledAction(StatusIcon.Light, "B"),
        null
    )
}

@[Composable Preview(showBackground = true, backgroundColor = 0xff0000aa)]
fun StatusBarExpandedLandscapeThree() {
    StatusBarExpandedLandscape(
        LabeledAction(StatusIcon.Light, "2 On"),
        LabeledAction(StatusIcon.Shade, "4 Open"),
        LabeledAction(StatusIcon.Hvac, "1 Thermostat")
    )
}

@[Composable Preview(showBackground = true, backgroundColor = 0xff0000aa)]
/**
 * Three equal long labels all exceed their share once the row overflows, so all are weighted and
 * split the width evenly.
 */
fun StatusBarExpandedLandscapeLongStrings() {
    StatusBarExpandedLandscape(
        LabeledAction(StatusIcon.Light, "This is a super duper long string"),
        LabeledAction(StatusIcon.Light, "This is a super duper long string"),
        LabeledAction(StatusIcon.Light, "This is a super duper long string"),
    )
}

@[Composable Preview(showBackground = true, backgroundColor = 0xff0000aa)]
/**
 * Only a label wider than the equal share gets a weight, so here the short labels keep their
 * natural width unless the bar is very narrow.
 */
fun StatusBarExpandedLandscapeFirstStringLong() {
    StatusBarExpandedLandscape(
        LabeledAction(StatusIcon.Light, "This is a super long string, rather larger than the others"),
        LabeledAction(StatusIcon.Light, "Alpha"),
        LabeledAction(StatusIcon.Light, "Beta"),
    )
}

@[Composable Preview(showBackground = true, backgroundColor = 0xff0000aa)]
fun StatusBarExpandedLandscapeLastStringLong() {
    StatusBarExpandedLandscape(
        LabeledAction(StatusIcon.Light, "Alpha"),
        LabeledAction(StatusIcon.Light, "Beta"),
        LabeledAction(StatusIcon.Light, "This is a super long string, rather larger than the others"),
    )
}
