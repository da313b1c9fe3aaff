package com.dradalor.mmw.view.compose.composable

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

/**
 * Displays an optional label on the left, and a single-line label or button on the right. The label will
 * take up as much space in the row as it needs to not be ellipsized, as long as the value
 * still has at least half the row to display itself.
 *
 * @param data A [LabeledAction] instance which encapsulates the value to be displayed (as [T]), the label (if any) and
 * optional action (to make the button row a button)
 * @param transform Transforms the value into the displayed string (non-composable)
 * @param modifier The modifier applied to the row
 */
@Composable
fun <T> ButtonRow(
    data: LabeledAction<T>,
    modifier: Modifier = Modifier,
    transform: (T) -> String,
) {
    ButtonRow(transform(data.value), data.label, data.action, modifier)
}

/**
 * Displays an optional label on the left, and a single-line label or button on the right. The label will
 * take up as much space in the row as it needs to not be ellipsized, as long as the value
 * still has at least half the row to display itself.
 *
 * @param value The value to be displayed
 * @param label An optional label. If set, will be displayed on the left side of the row, and will take up as much space
 * as it needs to display
 * @param onClick If set, displays the [value] styled as a button and is invoked when the row is clicked
 * @param modifier The modifier passed to the row
 */
@Composable
fun ButtonRow(
    value: String,
    label: String?,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val measurer = rememberTextMeasurer()
    // This is declared outside the label branch so that branch can add a weight to it. With no
    // label, it stays unweighted.
    var valueFlexBoxModifier: Modifier = Modifier
    // A non-null onClick switches the value to the primary-coloured button style. Otherwise it
    // uses the body style.
    val valueStyle = if (onClick == null) MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurfaceVariant) else MaterialTheme.typography.labelMedium.copy(color = MaterialTheme.colorScheme.primary)
    val valueText = AnnotatedString(value)
    // The value is measured at its natural single-line width, with no width limit. It uses the
    // same style it is drawn with, so the width comparison below matches what is rendered.
    val valueTextLayoutResult = measurer.measure(valueText, valueStyle)

    BoxWithConstraints {
        // This is the width offered to the row. It is the budget the two measured texts are
        // compared against.
        val rowFlexBoxWidth = this.maxWidth
        val clickableModifier = modifier.fillMaxWidth().let { if (onClick != null) it.clickable(onClick = onClick) else it }
        Row(
            modifier = clickableModifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no label the Row holds one child, and SpaceBetween places it at the start.
            if (label != null) {
                var labelFlexBoxModifier: Modifier = Modifier
                val labelStyle = MaterialTheme.typography.bodyMedium

                val labelTextLayoutResult = measurer.measure(AnnotatedString(label), labelStyle)

                val density = LocalDensity.current
                // TextLayoutResult sizes are in pixels. Converting them to dp lets them be
                // compared with maxWidth, which is in dp.
                val labelWidth = with(density) { labelTextLayoutResult.size.width.toDp() }
                val rowValueWidth = with(density) { valueTextLayoutResult.size.width.toDp() }

                // When both don't fit, whichever wants more than half the row gets a weight so it can be ellipsized
                if ((labelWidth + 10.dp + rowValueWidth) > rowFlexBoxWidth) {
                    // Only a text wider than half the row gets a weight. If just one text
                    // qualifies, the other keeps its measured width and the weighted one takes
                    // what is left. Example: in a 300dp row with a 200dp label and a 120dp value,
                    // only the label is weighted, so it gets 180dp, including its 10dp end
                    // padding. If both qualify, equal weights split the row evenly.
                    if ((labelWidth + 10.dp) * 2 > rowFlexBoxWidth)
                        labelFlexBoxModifier = labelFlexBoxModifier.weight(1f)

                    if (rowValueWidth * 2 > rowFlexBoxWidth)
                        valueFlexBoxModifier = valueFlexBoxModifier.weight(1f)
                }

                Text(
                    text = label,
                    modifier = labelFlexBoxModifier.padding(end = 10.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = labelStyle
                )
            }
            Text(
                text = valueText,
                modifier = valueFlexBoxModifier.padding(top = 10.dp, bottom = 10.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = valueStyle,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ValueVisibleLabelEllipsized() {
    DradalorThemePreview {
        ButtonRow(
            value = "Test",
            label = "Ellipsize me if I start to get too large",
            onClick = {}
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun LabelVisibleValueEllipsized() {
    DradalorThemePreview {
        ButtonRow(
            value = "Ellipsize me if I start to get too large",
            label = "Will display fully",
            onClick = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun BothEllipsized() {
    DradalorThemePreview {
        ButtonRow(
            value = "Ellipsize me if I start to get too large",
            label = "Ellipsize me if I start to get too large",
            onClick = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun LabelVisibleLabelOccupiesMostSpace() {
    DradalorThemePreview {
        ButtonRow(
            value = "Test",
            label = "Will be ellipsized if something happens",
            onClick = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ValueVisibleLabelOccupiesMostSpace() {
    DradalorThemePreview {
        ButtonRow(
            value = "Test",
            label = "Will be ellipsized if something happens",
            onClick = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun LabelLeftJustifiedValueRightJustified() {
    DradalorThemePreview {
        ButtonRow(
            value = "Short",
            label = "Long",
            onClick = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun NoLabelValueLeftJustified() {
    DradalorThemePreview {
        ButtonRow(
            value = "Test",
            label = null,
            onClick = {}
        )
    }
}
