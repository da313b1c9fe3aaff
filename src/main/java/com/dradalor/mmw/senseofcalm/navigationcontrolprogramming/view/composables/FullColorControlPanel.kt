/*
 * Shows a colour editor that the caller fully controls: an EditableXYField row sits above a
 * wrapped ColorPaletteView, and an overlay box is stacked on top of the palette. Hue and
 * saturation come in as parameters and are pushed into the view when it is created and again on
 * each update. A user drag is rounded and converted, then reported through onHueSet and
 * onSaturationSet. When isEnabled is false, both sections are drawn at 0.16 alpha and the overlay
 * box absorbs taps.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.converter.SpectrumValueConverter
import com.dradalor.uicomponents.views.ColorPaletteView

/**
 * Holds no state of its own, so the palette only keeps a new colour if the caller feeds the
 * reported values back in as hueValue and saturationValue.
 */
@Composable
fun FullColorControlPanel(
    hueValue: Float,
    onHueSet: (Float) -> Unit,
    saturationValue: Float,
    onSaturationSet: (Float) -> Unit,
    xValue: Float,
    onXSet: (Float) -> Unit,
    xMin: Float,
    xMax: Float,
    yValue: Float,
    onYSet: (Float) -> Unit,
    yMin: Float,
    yMax: Float,
    isEnabled: Boolean = true,
    isUnaffected: Boolean = false,
    unaffectedZoneName: String = "",
    isWarmDimmingEnabled: Boolean = false,
) {
    Column(
        Modifier,
        Arrangement.Top,
        Alignment.Start
    ) {
        Row(
            Modifier
                .padding(bottom = dimensionResource(id = R.dimen.soc_padding_normal))
                .then(if (!isEnabled) Modifier.alpha(0.16f) else Modifier),
            Arrangement.Start,
            Alignment.Top
        ) {
            // The arguments are positional, so their order must match the parameter order of
            // EditableXYField.
            EditableXYField(
                isEnabled,
                xValue,
                onXSet,
                xMin,
                xMax,
                yValue,
                onYSet,
                yMin,
                yMax
            )
        }

        // Children of a Box are drawn in order, so the second inner Box is drawn above the palette
        // and covers the same area.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The clip comes before the alpha and the border, so the view's content is cut to the
            // same rounded shape that the border traces.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(
                            dimensionResource(
                                id = R.dimen.soc_rounding
                            )
                        )
                    )
                    .then(if (!isEnabled) Modifier.alpha(0.16f) else Modifier)
                    .border(
                        dimensionResource(id = R.dimen.soc_border_thin),
                        colorResource(id = R.color.soc_slider_border_color),
                        RoundedCornerShape(
                            dimensionResource(
                                id = R.dimen.soc_rounding
                            )
                        )
                    ),
                contentAlignment = Alignment.TopStart,
            ) {

                // The factory builds the view once. The update block runs after it and again on
                // recomposition, so both of them set the colour and knob state to keep the view in
                // step with the parameters.
                AndroidView(
                    factory = {
                        val colorPalette = ColorPaletteView(it)
                        colorPalette.post {
                            // Posted rather than called directly, so it runs on the main thread
                            // after the factory has returned.
                            colorPalette.setColor(
                                hueValue,
                                SpectrumValueConverter.toUISaturationValue(saturationValue)
                            )
                        }
                        colorPalette.post {
                            colorPalette.showHideKnobAndCrossHairs(isEnabled)
                        }
                        colorPalette.setOnColorChangedListener(object :
                            ColorPaletteView.OnColorChangedListener {
                            override fun onColorChanged(color: Int, hsv: FloatArray, fromUser: Boolean) {
                                // Hue is rounded to a whole number, so 120.6 is reported as 121.0.
                                val hsvHue = hsv?.let { StrictMath.round(it[0]).toFloat() }
                                // Saturation is converted to the stored scale before it is
                                // rounded, so the rounding applies to the stored value and not the
                                // UI value.
                                val hsvSaturation = hsv?.let {
                                    StrictMath.round(
                                        SpectrumValueConverter.toLeapSaturationValue(it[1])
                                    ).toFloat()
                                }
                                // Only user-driven changes are reported back
                                if (fromUser) {
                                    // Both callbacks fire on every user change, even when only one
                                    // component moved.
                                    hsvHue?.let(onHueSet)
                                    hsvSaturation?.let(onSaturationSet)
                                }
                            }

                            // Touch start and stop are not acted on; values are reported only from
                            // onColorChanged.
                            override fun onStartColorTrackingTouch() {
                            }

                            override fun onStopColorTrackingTouch() {
                            }
                        })
                        colorPalette
                    },
                    update = {
                        it.post {
                            // Uses the same conversion as the factory, so a recomposition with new
                            // inputs moves the knob to match.
                            it.setColor(
                                hueValue,
                                SpectrumValueConverter.toUISaturationValue(saturationValue)
                            )
                        }
                        it.post {
                            it.showHideKnobAndCrossHairs(isEnabled)
                        }
                    }
                )
            }

            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .then(
                        if (!isEnabled) {
                            // A clickable with no indication and an empty onClick consumes taps on
                            // this top layer, so they do not reach the palette beneath while the
                            // panel is disabled.
                            Modifier.clickable(
                                indication = null,
                                interactionSource = MutableInteractionSource(),
                                onClick = {}
                            )
                        } else {
                            Modifier
                        }
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The unaffected overlay takes precedence, so warm dimming is shown only when the
                // zone is affected; with neither flag set, the box stays empty.
                if (isUnaffected) {
                    UnaffectedZoneOverlay(unaffectedZoneName)
                } else if (isWarmDimmingEnabled) {
                    WarmDimOverlay()
                }
            }
        }
    }
}
