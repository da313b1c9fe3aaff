/*
 * Renders a one-line collapsed status bar with up to three tappable labels. The first overload
 * collects light, shade, thermostat and current-temperature attribute data from a
 * PeripheralStatusLAG, builds a LabeledAction text for each with fallbacks for unknown values, and
 * hands them to the second overload. That overload drops null entries, measures each label, and
 * centres them in a row with bar separators. When the combined width is too large, only wide
 * labels are weighted and ellipsized. The previews cover one to three entries and long-label
 * layouts.
 */
package com.dradalor.mmw.peripheral.view.statusbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.dradalor.mmw.view.compose.composable.autoScalingText
import com.dradalor.mmw.view.compose.composable.rangeTo
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralStatusLAG
import com.dradalor.unifiedbackend.utility.L10n
import java.text.DecimalFormat

@Composable
fun StatusBarCollapsed(
    peripheralStatusLAG: PeripheralStatusLAG,
    modifier: Modifier = Modifier,
) {
    with(UiAttributeData) {
        val lightsAttrData by UiAttributeData.collectAsState(peripheralStatusLAG.lightsLong)
        val shadesAttrData by UiAttributeData.collectAsState(peripheralStatusLAG.shadesLong)
        val thermostatsAttrData by UiAttributeData.collectAsState(peripheralStatusLAG.thermostats)
        val currentTemperatureAttrData by UiAttributeData.collectAsState(peripheralStatusLAG.currentTemperature)

        // With the "0.#" pattern, whole temperatures drop the decimal and others keep at most one
        // fractional digit: 21.0 becomes "21" and 21.5 stays "21.5".
        val decimalFormat = DecimalFormat("0.#")
        // A null value still yields a label, showing the localized unknown text. The entry's
        // action is the attribute's execute.
        val lightsData = lightsAttrData.readable { -> LabeledAction(value ?: L10n.unknownValue(), action = this.execute) }
        val shadesAction = shadesAttrData.readable { -> LabeledAction(value ?: L10n.unknownValue(), action = this.execute) }
        // Prefer the current temperature; fall back to the thermostat count when it is unavailable.
        val thermostatData = run {
            // This result can be null, because the elvis below falls back to the thermostat count
            // when readable yields null for the current temperature.
            val temperatureData =
                currentTemperatureAttrData.readable { ->
                    val temperature = value?.let { decimalFormat.format(it) } ?: L10n.unknownValue()
                    val part1 = L10n.unitDegree(temperature)
                    LabeledAction("$part1 ${L10n.homeThermostatStatusIconCurrently()}", action = execute)
                }
            temperatureData ?: thermostatsAttrData.readable { ->
                LabeledAction(L10n.thermostatPlural(value?.toString() ?: L10n.unknownValue()), action = execute)
            }
        }

        // Argument order fixes the display order: lights on the left, shades in the middle, and
        // temperature or thermostats on the right.
        StatusBarCollapsed(lightsData, shadesAction, thermostatData, modifier)
    }
}

@Composable
fun StatusBarCollapsed(
    first: LabeledAction<String>?,
    second: LabeledAction<String>?,
    third: LabeledAction<String>?,
    modifier: Modifier = Modifier,
) {
    // Widths are measured with the measurer's default text style, not the 10–16sp auto-scaled
    // size. They only serve as an estimate for the overflow and weighting decisions below.
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val columnWidth = 10.dp

    val entries =
        listOfNotNull(first, second, third).map { labeledAction ->
            labeledAction to
                with(density) {
                    // Converts the measured pixel width to dp, so it can be compared with
                    // columnWidth and maxWidth.
                    textMeasurer.measure(labeledAction.value).size.width.toDp()
                }
        }

    BoxWithConstraints {
        // Total width of all entries including the spacing between them.
        val widthRequired = entries.fold(-columnWidth) { acc, i -> acc + i.second + columnWidth }
        // maxWidth is the constraint supplied by BoxWithConstraints, so the overflow check is
        // redone whenever the available width changes.
        val hasOverflow = widthRequired > maxWidth

        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            entries.forEachIndexed { index, pair ->
                val (labeledAction, textWidth) = pair
                val autoScalingTextResult =
                    autoScalingText(10.sp..16.sp)
                Text(
                    text = labeledAction.value,
                    style = TextStyle(color = MaterialTheme.colorScheme.onPrimary),
                    modifier =
                        autoScalingTextResult.textModifier
                            .then(
                                Modifier
                                    .clickable {
                                        // An entry without an action is still clickable, but a tap
                                        // does nothing.
                                        pair.first
                                            .action
                                            ?.invoke()
                                    }.then(
                                        if (hasOverflow && 3 * textWidth > this@BoxWithConstraints.maxWidth) {
                                            Modifier.weight(1f)
                                        } else {
                                            Modifier
                                        },
                                    ),
                            ),
                    fontSize = autoScalingTextResult.fontSizeState.value,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    onTextLayout = autoScalingTextResult.onTextLayout,
                )
                // Separators go only between entries, so a single entry shows no bar.
                if (index < entries.size - 1) {
                    Text(
                        text = "|",
                        style = TextStyle(color = MaterialTheme.colorScheme.onPrimary),
                        modifier = Modifier.padding(horizontal = 5.dp),
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF0000AA)
@Composable
fun StatusBarCollapsedOne() {
    StatusBarCollapsed(
        first = LabeledAction("A"),
        second = null,
        third = null,
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF0000AA)
@Composable
fun StatusBarCollapsedTwo() {
    StatusBarCollapsed(
        first = LabeledAction("A"),
        second = LabeledAction("B"),
        third = null,
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF0000AA)
@Composable
fun StatusBarCollapsedThree() {
    StatusBarCollapsed(
        first = LabeledAction("A"),
        second = LabeledAction("B"),
        third = LabeledAction("C"),
    )
}

/**
 * Three equally long labels put the row into overflow, so each wide label competes for an equal
 * weight share.
 */
@Preview(showBackground = true, backgroundColor = 0xFF0000AA)
@Composable
fun StatusBarCollapsedLongStrings() {
    StatusBarCollapsed(
        first = LabeledAction("This is a super duper long string"),
        second = LabeledAction("This is a super duper long string"),
        third = LabeledAction("This is a super duper long string"),
    )
}

/**
 * The two short labels keep their widths, while the long first label takes the remaining space and
 * is the one ellipsized.
 */
@Preview(showBackground = true, backgroundColor = 0xFF0000AA)
@Composable
fun StatusBarCollapsedFirstStringLong() {
    StatusBarCollapsed(
        first = LabeledAction("This is a super long string, rather larger than the others"),
        second = LabeledAction("Alpha"),
        third = LabeledAction("Beta"),
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF0000AA)
@Composable
fun StatusBarCollapsedLastStringLong() {
    StatusBarCollapsed(
        first = LabeledAction("Alpha"),
        second = LabeledAction("Beta"),
        third = LabeledAction("This is a super long string, rather larger than the others"),
    )
}
