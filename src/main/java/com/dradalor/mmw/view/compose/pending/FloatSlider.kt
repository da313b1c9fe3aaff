/*
 * Renders a labeled Material 3 slider for a LabeledFloatIntervalInput, with a hand-drawn track,
 * plus previews for edge-case inputs. The input supplies the value, bounds, step count and an
 * optional select callback. FloatSlider shows the value as text above a Slider and hands every
 * drag back through select. Its track lambda turns the slider state into a 0-to-1 fraction that
 * CustomTrack paints on a Canvas. The previews keep the value in remembered state, so writing it
 * in select recomposes the slider with the new value.
 */
package com.dradalor.mmw.view.compose.pending

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.data.LabeledFloatIntervalInput
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

import androidx.compose.material3.SliderPositions

/**
 * Starts at 30 on a 0 to 100 range with step 1, and writes changes back into the remembered state.
 */
@LightAndDarkPreview
@Composable
private fun Base() {
    val slider = remember { mutableFloatStateOf(30f) }
    DesignSystemTheme {
        FloatSlider(
            LabeledFloatIntervalInput(
                value = slider.floatValue,
                min = 0f,
                max = 100f,
                stepSize = 1f,
                select = { slider.floatValue = it }
            )
        )
    }
}

/**
 * The slider keeps no value of its own: the thumb moves only when select updates whatever feeds
 * slider.value, so with a null select a drag changes nothing.
 */
@Composable
fun FloatSlider(slider: LabeledFloatIntervalInput) {
    // Remembered so the thumb gets the same interaction source on every recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dpScaled()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Column is inline, so this return leaves FloatSlider itself and the Column stays empty;
        // equal min and max still pass and are drawn.
        if (slider.min > slider.max) {
            LutLog.e(LOGGER_TAG, "Cannot Draw slider because min: ${slider.min} is bigger than max: ${slider.max}")
            return
        }
        // toInt truncates toward zero, so 29.9 shows "29" and -0.5 shows "0".
        Text(text = slider.value.toInt().toString(), style = MaterialTheme.typography.labelMedium.copy(color = MaterialTheme.colorScheme.onSurface))
        // With value 30 in 0..100 the track gets the fraction (30 - 0) / 100 = 0.3, so CustomTrack
        // receives an active range of 0..0.3.
        Slider(
            value = slider.value,
            onValueChange = { slider.select?.invoke(it) },
            valueRange = slider.min..slider.max,
            steps = slider.numberOfSteps,
            thumb = {
                SliderDefaults.Thumb(
                    interactionSource = interactionSource,
                    colors = SliderDefaults.colors(thumbColor = MaterialThemeExtended.colors.secondaryFixed),
                    thumbSize = DpSize(40.dpScaled(), 40.dpScaled())
                )
            },
            // The served Slider hands its state; the track reads the active range as a fraction
            // (0 for an empty range, as the slider itself computes it).
            track = { state ->
                val span = state.valueRange.endInclusive - state.valueRange.start
                CustomTrack(SliderPositions(0f..if (span == 0f) 0f else (state.value - state.valueRange.start) / span))
            }
        )
    }
}

/**
 * Draws the full inactive line, then the active part over it, then the tick points, with every
 * fraction scaled across the canvas width.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CustomTrack(sliderPositions: SliderPositions, modifier: Modifier = Modifier) {
    val inactiveTrackColor = MaterialThemeExtended.colors.secondaryFixedDim
    val activeTrackColor = MaterialTheme.colorScheme.primary
    // Both tick colors are transparent, so tick points are drawn but never visible.
    val inactiveTickColor = Color.Transparent
    val activeTickColor = Color.Transparent

    val trackHeight: Dp = 16.dpScaled()
    Canvas(
        modifier
            .fillMaxWidth()
            .height(trackHeight)
    ) {
        // In right-to-left layouts start and end swap, so fraction 0 sits at the right edge.
        val isRtl = layoutDirection == LayoutDirection.Rtl
        val sliderLeft = Offset(0f, center.y)
        val sliderRight = Offset(size.width, center.y)
        val sliderStart = if (isRtl) sliderRight else sliderLeft
        val sliderEnd = if (isRtl) sliderLeft else sliderRight
        // The stroke width equals the canvas height, and round caps reach half that width past
        // each end point.
        val trackHeightPx = trackHeight.toPx()
        val tickSizePx = 4.dpScaled().toPx()
        drawLine(inactiveTrackColor, sliderStart, sliderEnd, trackHeightPx, StrokeCap.Round)
        // On a 300 px canvas with range 0..0.3, the active line spans x 0 to 90 in left-to-right
        // layouts; in right-to-left layouts it spans 300 + (0 - 300) * 0.3 = 210 to 300.
        val activeRangeEnd = Offset(sliderStart.x + (sliderEnd.x - sliderStart.x) * sliderPositions.activeRange.endInclusive, center.y)
        val activeRangeStart = Offset(sliderStart.x + (sliderEnd.x - sliderStart.x) * sliderPositions.activeRange.start, center.y)
        drawLine(activeTrackColor, activeRangeStart, activeRangeEnd, trackHeightPx, StrokeCap.Round)
        // The true group holds fractions outside the active range and the false group holds those
        // inside; each group is drawn in one call, with a tick at 0.5 on a 300 px canvas landing
        // at x 150.
        sliderPositions.tickFractions
            .groupBy { it > sliderPositions.activeRange.endInclusive || it < sliderPositions.activeRange.start }
            .forEach { (outsideFraction, list) ->
                drawPoints(
                    list.map { Offset(lerp(sliderStart, sliderEnd, it).x, center.y) },
                    PointMode.Points,
                    (if (outsideFraction) inactiveTickColor else activeTickColor),
                    tickSizePx,
                    StrokeCap.Round
                )
            }
    }
}

/**
 * Min 100 above max 0 takes the logging branch, so only the empty column is shown.
 */
@LightAndDarkPreview
@Composable
private fun MaxLessThanMin() {
    val slider = remember { mutableFloatStateOf(0f) }
    DesignSystemTheme {
        DesignSystemTheme {
            FloatSlider(
                slider = LabeledFloatIntervalInput(
                    min = 100f,
                    max = 0f,
                    stepSize = 1f,
                    value = slider.floatValue,
                    select = { slider.floatValue = it }
                )
            )
        }
    }
}

/**
 * Exercises a negative step size of -2 on a 0 to 100 range.
 */
@LightAndDarkPreview
@Composable
private fun NegativeStepSize() {
    val slider = remember { mutableFloatStateOf(50f) }
    DesignSystemTheme {
        FloatSlider(
            LabeledFloatIntervalInput(
                min = 0f,
                max = 100f,
                stepSize = -2f,
                value = slider.floatValue,
                select = { slider.floatValue = it }
            ),
        )
    }
}

/**
 * Starts at 150, above the max of 100, and also uses step size -2.
 */
@LightAndDarkPreview
@Composable
private fun ValueOutOfRange() {
    val slider = remember { mutableFloatStateOf(150f) }

    DesignSystemTheme {
        FloatSlider(
            LabeledFloatIntervalInput(
                min = 0f,
                max = 100f,
                stepSize = -2f,
                value = slider.floatValue,
                select = { slider.floatValue = it }

            )
        )
    }
}

/**
 * Min equals max, so the span is zero, the track fraction is 0 and the active line has zero
 * length.
 */
@LightAndDarkPreview
@Composable
private fun ZeroEqualMaxMinInterval() {
    val slider = remember { mutableFloatStateOf(10f) }
    DesignSystemTheme {
        FloatSlider(
            LabeledFloatIntervalInput(
                min = 10f,
                max = 10f,
                stepSize = 1f,
                value = slider.floatValue,
                select = { slider.floatValue = it }
            )
        )
    }
}

/**
 * Exercises a step size of 0 on a 0 to 100 range.
 */
@LightAndDarkPreview
@Composable
private fun ZeroStepSize() {
    val slider = remember { mutableFloatStateOf(50f) }
    DesignSystemTheme {
        FloatSlider(
            LabeledFloatIntervalInput(
                min = 0f,
                max = 100f,
                stepSize = 0f,
                value = slider.floatValue,
                select = { slider.floatValue = it }
            )
        )
    }
}
