package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledInput
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.iconbutton.IconButton
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.iconbutton.IconButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.iconbutton.focusBorder
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.mmw.view.compose.modifier.conditionally
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.multizonecontrol.lag.MultiZoneControlLAG
import com.dradalor.unifiedbackend.utility.L10n
import kotlin.math.roundToInt

@Composable
fun MultiZoneControl(
    multiZoneControlLAG: MultiZoneControlLAG
) {
    // The label is shown only when its attribute mode includes R; otherwise it is null.
    val intensityLabel = UiAttributeData.collectAsState(multiZoneControlLAG.intensityDesc,
        get = { if (it.mode.contains(AccessMode.R)) it.value else null }).value
    val intensity = UiAttributeData.collectAsState(multiZoneControlLAG.intensity,
        get = { it.value }, set = { att, value -> att.input(value) }).value

    val color = UiAttributeData.collectAsState(multiZoneControlLAG.color,
        get = { it.value }, set = { att, value -> att.input(value) }).value

    val cct = UiAttributeData.collectAsState(multiZoneControlLAG.cct,
        get = { it.value }, set = { att, value -> att.input(value) }).value

    // Color and CCT are passed only when their mode contains RW, so read-only attributes hide
    // those controls. Every finished gesture runs the LAG's update.
    MultiZoneControl(
        intensity = LabeledInput(
            value = intensity.value,
            input = intensity.input,
            label = intensityLabel.value
        ),
        color = color.takeIf { it.mode.contains(AccessMode.RW) }?.let {
            // Saturation is divided by 100 for the wheel, so a stored 75 is shown as 0.75.
            LabeledInput(
                value = color.value?.let { it.hue to (it.sat / 100f) },
                input = { value ->
                    value?.let {
                        // The wheel works with saturation as a 0..1 fraction, so it is multiplied
                        // back by 100 here; 0.75 from the wheel is written as 75. Hue passes
                        // through unchanged. A null wheel value writes nothing.
                        color.input?.invoke(MultiZoneControlLAG.ColorDataModel(value.first, value.second * 100f))
                    }
                },
                label = null
            )
        },
        cct = cct.takeIf { it.mode.contains(AccessMode.RW) }?.let {
            val cctValue = cct.value
            val cctData = cct.data

            // Min, max and step are each rounded before the range is built, so 2700.4..6500.0 with
            // step 100.0 becomes 2700..6500 step 100. A step that rounds to 0 or less makes
            // IntRange.step throw. Writes send only the cct field, converted back to Float.
            LabeledInput(
                value = CCTProperties(
                    cct = cctValue?.roundToInt(),
                    range = IntRange(cctData.min.roundToInt(), cctData.max.roundToInt()).step(cctData.step.roundToInt())
                ),
                input = { cct.input?.invoke(it.cct?.toFloat()) },
                label = null
            )
        },
        onControlComplete = { multiZoneControlLAG.update.execute() }
    )
}

/**
 * A null color or cct removes that mode. Intensity is always shown through the slider and the
 * power button.
 */
@Composable
internal fun MultiZoneControl(
    intensity: LabeledInput<Float?>,
    color: LabeledInput<Pair<Float, Float>?>?,
    cct: LabeledInput<CCTProperties>?,
    onControlComplete: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The control type is picked once, with no remember keys. If color or cct later appears or
    // disappears, the choice is not recalculated. Color wins over CCT when both are present.
    var controlType by remember {
        mutableStateOf(
            when {
                color != null -> ControlType.COLOR
                cct != null -> ControlType.CCT
                else -> ControlType.INTENSITY_ONLY
            }
        )
    }

    Column(
        modifier
            .padding(horizontal = dpScaled(24))
            .padding(top = dpScaled(12)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The color wheel is shown unless the user picked CCT. If the stored type is COLOR but
        // color has become null, the CCT wheel is shown instead when available. With neither, no
        // wheel is drawn.
        if (color != null && controlType != ControlType.CCT) {
            ColorWheel(
                color = color.value,
                onColorChange = color.input,
                onRelease = onControlComplete,
                modifier = Modifier
                    .padding(top = dpScaled(40), bottom = dpScaled(20))
            )
        } else if (cct != null) {
            // This write fills only the cct field of a new CCTProperties. The public overload's
            // input reads only that field, so the range in this object does not reach the
            // attribute.
            CCTWheel(
                cct = cct.value.cct,
                range = cct.value.range,
                onCCTChange = { cct.input?.invoke(CCTProperties(cct = it)) },
                onChangeComplete = onControlComplete,
                modifier = Modifier
                    .padding(top = dpScaled(40), bottom = dpScaled(20))
            )
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The color/CCT switch buttons appear only when both modes exist. Otherwise the power
            // button sits alone and is centred.
            val shouldShowButtons = color != null && cct != null

            val buttonArrangement = when {
                shouldShowButtons -> Arrangement.SpaceBetween
                else -> Arrangement.Center
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = buttonArrangement,
                verticalAlignment = Alignment.Top
            ) {
                if (shouldShowButtons) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        IconButton(
                            onClick = {
                                controlType = ControlType.COLOR
                            },
                            icon = painterResource(R.drawable.full_color),
                            variant = IconButtonVariant.SUBTLE,
                            size = ButtonSize.MEDIUM,
                            modifier = Modifier.conditionally(controlType == ControlType.COLOR) {
                                focusBorder(IconButtonVariant.SUBTLE)
                            },
                            false
                        )
                        Spacer(Modifier.padding(horizontal = dpScaled(8)))
                        IconButton(
                            onClick = {
                                controlType = ControlType.CCT
                            },
                            icon = painterResource(R.drawable.soc_cct_icon),
                            variant = IconButtonVariant.SUBTLE,
                            size = ButtonSize.MEDIUM,
                            modifier = Modifier.conditionally(controlType == ControlType.CCT) {
                                focusBorder(IconButtonVariant.SUBTLE)
                            },
                            false
                        )
                    }
                }

                // The power toggle sends 100 when intensity is exactly 0 and 0 otherwise, so a
                // null intensity is sent 0 and is drawn as checked. A tap has no drag-end, so the
                // update is committed here at once.
                IconButton(
                    onClick = {
                        intensity.input?.invoke(if (intensity.value == 0f) 100f else 0f)
                        onControlComplete()
                    },
                    selected = intensity.value != 0f,
                    icon = painterResource(R.drawable.power_icon),
                    size = ButtonSize.MEDIUM,
                    modifier = Modifier,
                    true
                )
            }
        }

        Spacer(Modifier.height(dpScaled(20)))

        LabeledSlider(
            overrideValueLabel = L10n.lblValueColon(L10n.lblBrightness()),
            value = intensity.value,
            onValueChange = { intensity.input?.invoke(it) },
            label = intensity.label.orEmpty(),
            onValueChangeFinished = onControlComplete
        )
    }
}

/**
 * This preview covers the case where the intensity value is null.
 */
@LightAndDarkPreview
@Composable
private fun NullIntensity() {
    DradalorThemePreview {
        MultiZoneControl(
            intensity = LabeledInput(
                value = null,
                input = {},
                label = null
            ),
            color = null,
            cct = null,
            onControlComplete = {}
        )
    }
}

@LightAndDarkPreview
@Composable
private fun EverythingNull() {
    DradalorThemePreview {
        MultiZoneControl(
            intensity = LabeledInput(
                value = 50f,
                input = {},
                label = null
            ),
            color = null,
            cct = null,
            onControlComplete = {}
        )
    }
}

@LightAndDarkPreview
@Composable
private fun IntensityOnlyPreview() {
    DradalorThemePreview {
        MultiZoneControl(
            intensity = LabeledInput(
                value = 50f,
                input = {},
                label = null
            ),
            color = null,
            cct = null,
            onControlComplete = {}
        )
    }
}

@LightAndDarkPreview
@Composable
private fun CCTAndIntensityPreview() {
    DradalorThemePreview {
        MultiZoneControl(
            intensity = LabeledInput(
                value = 50f,
                input = {},
                label = null
            ),
            color = null,
            cct = LabeledInput(
                value = CCTProperties(
                    cct = 50,
                    range = IntRange(0, 100)
                ),
                input = {},
                label = null
            ),
            onControlComplete = {}
        )
    }
}

@LightAndDarkPreview
@Composable
private fun ColorAndIntensityPreview() {
    DradalorThemePreview {
        MultiZoneControl(
            intensity = LabeledInput(
                value = 50f,
                input = {},
                label = null
            ),
            color = LabeledInput(
                value = null,
                input = {},
                label = null
            ),
            cct = null,
            onControlComplete = {}
        )
    }
}

@LightAndDarkPreview
@Composable
private fun ColorAndCCTAndIntensityPreview() {
    DradalorThemePreview {
        MultiZoneControl(
            intensity = LabeledInput(
                value = 50f,
                input = {},
                label = null
            ),
            color = LabeledInput(
                value = null,
                input = {},
                label = null
            ),
            cct = LabeledInput(
                value = CCTProperties(
                    cct = 50,
                    range = IntRange(0, 100)
                ),
                input = {},
                label = null
            ),
            onControlComplete = {}
        )
    }
}
