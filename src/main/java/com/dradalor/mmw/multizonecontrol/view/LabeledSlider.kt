/*
 * Draws a slider from 0 to 100 with a label on the left and the value text on the right above it.
 * The slider thumb and the value text both follow an animated copy of the incoming value, so
 * outside changes glide instead of jumping, and a null value counts as 0. Both texts are measured
 * in pixels before layout. When they overflow the row together, weight goes only to a text wider
 * than half the row. Drags go straight to onValueChange, so the thumb moves only once the caller
 * passes a new value back in.
 */
package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import kotlin.math.roundToInt

@Composable
fun LabeledSlider(
    label: String,
    value: Float?,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    overrideValueLabel: String? = null,
    onValueChangeFinished: (() -> Unit)? = null,
) {
    // Mapping null to 0 keeps the slider drawn at the start of its range instead of failing.
    val animatedValue by animateFloatAsState(
        targetValue = (value ?: 0f),
        label = "animatedValue"
    )

    val textMeasurer = rememberTextMeasurer()
    var labelWeight: Modifier = Modifier
    var valueWeight: Modifier = Modifier
    val labelString = label
    // Without an override the text rounds the animated value, so it counts through the numbers in
    // between, for example 21, 22 and so on on the way from 20 to 50.
    val valueString = AnnotatedString(overrideValueLabel ?: animatedValue.roundToInt().toString())
    val style = MaterialTheme.typography.labelMedium
    // Measuring with the same labelMedium style as the Text calls keeps these widths equal to the
    // drawn widths.
    val labelPixelWidth =
        textMeasurer.measure(AnnotatedString(labelString), style).size.width
    val valuePixelWidth =
        textMeasurer.measure(valueString, style).size.width

    Column(modifier.fillMaxWidth()) {
        BoxWithConstraints {
            Row(
                Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                val labelWidth = with(LocalDensity.current) {
                    labelPixelWidth.toDp()
                }
                val valueWidth = with(LocalDensity.current) {
                    valuePixelWidth.toDp()
                }
                // When both texts don't fit, let any text wider than half the row share the remaining space
                if (labelWidth + valueWidth > this@BoxWithConstraints.maxWidth) {
                    // Example: with maxWidth 100dp, a 70dp label and a 40dp value, the 110dp total
                    // overflows. Only the label passes half the row, so it gets weight 1 and is
                    // squeezed into the 60dp the value leaves. If both texts pass half, both get
                    // weight and share the row equally.
                    if (labelWidth.times(2f) > this@BoxWithConstraints.maxWidth) {
                        labelWeight = labelWeight.weight(1f)
                    }
                    if (valueWidth.times(2f) > this@BoxWithConstraints.maxWidth) {
                        valueWeight = valueWeight.weight(1f)
                    }
                }

                Text(
                    label,
                    modifier = labelWeight,
                    style = style,
                )
                Text(
                    valueString,
                    modifier = valueWeight,
                    style = style,
                )
            }
        }
        // With 99 steps over 0 to 100 there are 101 stops, so drags snap to whole numbers that
        // match the rounded label.
        Slider(
            value = animatedValue,
            onValueChange = onValueChange,
            valueRange = 0f..100f,
            steps = 99,
            onValueChangeFinished = onValueChangeFinished,
            colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colorScheme.primary,
                activeTrackColor = MaterialTheme.colorScheme.primary,
                activeTickColor = MaterialTheme.colorScheme.primary,
                inactiveTrackColor = MaterialTheme.colorScheme.secondaryContainer,
                inactiveTickColor = MaterialTheme.colorScheme.secondaryContainer
            ),
            thumb = {
                SliderDefaults.Thumb(
                    interactionSource = remember {
                        // Remembering the source keeps one interaction source across
                        // recompositions of the thumb.
                        MutableInteractionSource()
                    },
                    thumbSize = DpSize(34.dp, 34.dp),
                )
            })
    }
}

@LightAndDarkPreview
@Composable
private fun LabeledSliderPreview() {
    DradalorThemePreview {
        Column(
            Modifier
                .width(100.dp)
                .wrapContentHeight()
        ) {
            // The 100dp column keeps the row narrow, so the preview shows the label and value laid
            // out in a small width.
            LabeledSlider(label = "Zone 1", value = 50f, {})
        }
    }
}
