package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

/**
 * The brightness panel: the value as a percentage of the range over a vertical slider. A tap or
 * a drag on the slider sends the level under the finger. Dimmed and not touchable when the
 * selection is not all affected; an unaffected zone shows the unaffected overlay with its name.
 */
@Composable
fun BrightnessControlPanel(
    colorNumber: Int,
    onColorChange: (Int) -> Unit,
    minColor: Int,
    maxColor: Int,
    allAffected: Boolean,
    individuallyAffectedWithValue: Boolean,
    colorControlName: String,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().then(if (!allAffected) Modifier.alpha(0.16f) else Modifier),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = stringResource(R.string.lbl_brightness_with_level, "$colorNumber%"),
                color = colorResource(R.color.soc_secondary_text_color),
                fontSize = dimensionResource(R.dimen.soc_text_normal).value.sp,
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen.soc_padding_medium_extra_small))
            )
            LevelSlider(colorNumber, minColor, maxColor, allAffected, onColorChange)
        }
        if (individuallyAffectedWithValue) {
            UnaffectedZoneOverlay(colorControlName)
        }
    }
}

/**
 * A bordered vertical slider filled from the bottom up to [value] in [min]..[max]. A tap or a
 * vertical drag sends the value under the finger (top is [max]) while [isEnabled].
 */
@Composable
internal fun LevelSlider(value: Int, min: Int, max: Int, isEnabled: Boolean, onValueChange: (Int) -> Unit) {
    val range = (max - min).coerceAtLeast(1)
    val fraction = ((value - min).toFloat() / range).coerceIn(0f, 1f)
    val shape = RoundedCornerShape(dimensionResource(R.dimen.soc_rounding))
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(dimensionResource(R.dimen.soc_border_thin), colorResource(R.color.soc_slider_border_color), shape)
            .clip(shape)
            .background(colorResource(R.color.soc_color_white))
            .then(
                if (isEnabled) Modifier
                    .pointerInput(min, max) {
                        val valueAt = { y: Float -> (max - (range * y / size.height).toInt()).coerceIn(min, max) }
                        detectTapGestures(onPress = { offset -> onValueChange(valueAt(offset.y)) })
                    }
                    .pointerInput(min, max) {
                        val valueAt = { y: Float -> (max - (range * y / size.height).toInt()).coerceIn(min, max) }
                        detectVerticalDragGestures { change, _ -> onValueChange(valueAt(change.position.y)) }
                    }
                else Modifier
            ),
        contentAlignment = Alignment.BottomCenter
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(fraction)
                .background(colorResource(R.color.soc_primary_blue))
        )
    }
}
