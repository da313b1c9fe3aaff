package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

/**
 * Composable function that displays a switch-style control panel with two interactive halves for toggling states.
 *
 * This composable renders a status label above a bordered card with two sections: "On" and "Off".
 * Clicking the section that isn't currently selected invokes [onToggle]. The selected section is
 * highlighted with a different background color.
 *
 * @param value A boolean state representing the current selected value (true = "On" section selected, false = "Off" section selected)
 * @param isEnabled A flag indicating whether the control is editable or read-only (dims the control and shows an overlay if disabled)
 * @param zoneName The name of the zone displayed in the overlay when [isEnabled] is false
 * @param onToggle Callback function invoked when the user selects the section that isn't currently selected
 */
@Composable
fun SwitchedControlPanel(
    value: Boolean,
    isEnabled: Boolean,
    zoneName: String,
    onToggle: () -> Unit
){

    // A local mirror of value. Taps never write to it, so a half changes colour only after the
    // caller passes a new value back in.
    var selectedValue = remember { mutableStateOf(value) }

    // Effects run after composition, so after value changes, one frame is drawn with the old
    // selection before this copies it across.
    LaunchedEffect(value) {
        if(value != selectedValue.value) {
            selectedValue.value = value
        }
    }

    Column (
        modifier = Modifier.fillMaxSize()
    ) {

        // Displays the current state of the device or zone in text (e.g., "On")
        Box(modifier = Modifier
            .padding(bottom = dimensionResource(id = R.dimen.soc_padding_medium_extra_small))
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.soc_switched_status_box_height))
            .then (if (!isEnabled) Modifier.alpha(0.16f) else Modifier),
            contentAlignment = Alignment.CenterStart
        ) {
            // Follows the local mirror rather than value, so the label and the highlighted half
            // always agree.
            Text(
                text = if (selectedValue.value) stringResource(R.string.lbl_device_state_on)
                else stringResource(R.string.lbl_device_state_off),
                modifier = Modifier.padding(start = dimensionResource(R.dimen.soc_switched_starting_padding)),
                color = colorResource(R.color.soc_secondary_text_color),
                fontSize = dimensionResource(R.dimen.soc_text_normal).value.sp
            )
        }

        // Bordered switch with an "On" half on top and an "Off" half below
        Column (
            modifier = Modifier
                .then (if (!isEnabled) Modifier.alpha(0.16f) else Modifier)
                .border(
                    width = dimensionResource(id = R.dimen.soc_border_thin),
                    color = colorResource(R.color.soc_slider_border_color),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.soc_rounding))
                )
            ){
            // Corner radius used to round the outer corners of each half
            val cornerRadius = dimensionResource(id = R.dimen.soc_rounding)
            Box(
                modifier = Modifier
                    .weight(0.5f)
                    .fillMaxWidth()
                    .graphicsLayer {
                        // Runs in the layer's density scope, so the corner radius is converted to
                        // pixels at draw time.
                        this.shape = RoundedTopCornersForSheetShape(cornerRadiusPx = cornerRadius.toPx())
                        // Without clipping, the background would fill the square bounds and cover
                        // the card's rounded border.
                        this.clip = true
                    }
                    .background(if (selectedValue.value) colorResource(R.color.soc_primary_blue)
                    else colorResource(R.color.soc_color_white))
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Only a tap on the unselected half reports a toggle. Tapping the
                        // highlighted half does nothing.
                        if (!selectedValue.value)
                            onToggle.invoke()
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = stringResource(R.string.lbl_device_state_on),
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen.soc_switched_starting_padding),
                        top = dimensionResource(R.dimen.soc_switched_label_outer_padding)
                    ),
                    color = if (selectedValue.value) colorResource(R.color.soc_color_white) else colorResource(
                        R.color.soc_secondary_text_color
                    ),
                    fontSize = dimensionResource(R.dimen.text_normal).value.sp
                )
            }

            // Flipped vertically so the rounded corners end up at the bottom
            Box(
                modifier = Modifier
                    .weight(0.5f)
                    .fillMaxWidth()
                    .graphicsLayer {
                        this.shape = RoundedTopCornersForSheetShape(cornerRadiusPx = cornerRadius.toPx())
                        this.clip = true
                        // Flipping the whole half makes the shape's rounded top corners round the
                        // bottom of the switch. It also turns the content upside down, and the
                        // TopStart label lands at the visual bottom.
                        this.rotationX = 180f
                    }
                    .background(if (selectedValue.value) colorResource(R.color.soc_color_white)
                    else colorResource(R.color.soc_switch_off_color))
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Mirrors the On half: Off reports a toggle only while On is selected.
                        if (selectedValue.value)
                            onToggle.invoke()
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = stringResource(R.string.lbl_device_state_off),
                    modifier = Modifier
                        .graphicsLayer {
                            // Flips the label back upright. Because this layer wraps the padding,
                            // the two flips leave the bottom padding between the text and the
                            // switch's lower outer edge.
                            this.rotationX = 180f
                        }
                        .padding(
                            start = dimensionResource(R.dimen.soc_switched_starting_padding),
                            bottom = dimensionResource(R.dimen.soc_switched_label_outer_padding)
                        ),
                    color = colorResource(R.color.soc_secondary_text_color),
                    fontSize = dimensionResource(R.dimen.text_normal).value.sp
                )
            }
        }
    }
    // The overlay is emitted as a sibling after the Column, not inside it. It covers the switch
    // only when the caller's layout stacks children, such as a Box.
    if (!isEnabled) {
        // The empty click handler consumes taps so the halves underneath never receive them while
        // disabled.
        Box(
            modifier= Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ){},
            contentAlignment = Alignment.TopStart
        ) {
            UnaffectedZoneOverlay(zoneName = zoneName)
        }
    }
}
