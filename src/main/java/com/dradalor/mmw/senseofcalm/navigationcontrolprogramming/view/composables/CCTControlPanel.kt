/*
 * Draws a colour temperature control that turns vertical taps and drags on a gradient into a
 * kelvin value between cctMin and cctMax. Each value goes out only through onSetCCTValue and comes
 * back as cctValue, which places the thumb and fills the numeric preview box. CCTControlPanel
 * stacks the picker column, the thumb, the warm dim button and a top layer of overlays in one Box,
 * so later children draw above earlier ones. cctLabels works out the kelvin labels and their
 * paddings, and CCTPickerLabels lays them over the gradient.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dradalor.mmw.R
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ControlGroup

import kotlin.math.roundToInt

/**
 * Maps a pointer's y position to kelvin, with the top edge as cctMax and the bottom edge as
 * cctMin, and reports it only while isEnabled is true.
 */
@Composable
fun CCTColorPicker(cctMin: Int, cctMax: Int, isEnabled: Boolean, onSetCCTValue: (Int) -> Unit) {
    val seekBarMaxCCT = integerResource(R.integer.seek_bar_cct_max)
    val seekBarMinCCT = integerResource(R.integer.seek_bar_cct_min)
    val cctRange = cctMax - cctMin
    Box(
        Modifier.border(
            1.dp,
            colorResource(R.color.soc_cct_picker_border_color),
            RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius))
        )
    ) {
        val imageBitmap: ImageBitmap
        val imageBitmapSrcOffset: IntOffset
        val imageBitmapSrcSize: IntSize
        // Crop the full-range gradient to the part between cctMin and cctMax
        val imagePainter = if (cctMax <= seekBarMaxCCT && cctMin >= seekBarMinCCT) {
            imageBitmap = ImageBitmap.imageResource(R.drawable.color_temp_card)
            // Pixels per kelvin in the full gradient, whose top row matches seekBarMaxCCT; e.g. a
            // 1000 px image over a 5000 K seek bar range gives 0.2, so cctMax 6500 with a 7000
            // maximum starts the crop 100 px down.
            val ccRatio = imageBitmap.height / (seekBarMaxCCT - seekBarMinCCT).toFloat()
            imageBitmapSrcOffset = IntOffset(
                0,
                ((seekBarMaxCCT - cctMax) * ccRatio).toInt()
            )
            imageBitmapSrcSize = IntSize(imageBitmap.width, ((cctMax - cctMin) * ccRatio).toInt())
            BitmapPainter(imageBitmap, imageBitmapSrcOffset, imageBitmapSrcSize)
        } else {
            // Outside the seek bar range the whole gradient is shown uncropped, so colours no
            // longer line up with the kelvin limits.
            painterResource(R.drawable.color_temp_card)
        }
        val density = LocalDensity.current
        // Stays 0.dp until onGloballyPositioned runs, and is read at event time, so it always
        // holds the latest measured height.
        val selectorHeight: MutableState<Dp> = remember { mutableStateOf(0.dp) }
        // Y offset in pixels where the current drag began, set in onDragStarted.
        val initialYPosition: MutableState<Float> = remember {
            mutableStateOf(0f)
        }
        // Pixels dragged since the drag began, positive downwards; onDragStopped resets it so each
        // drag starts from zero.
        val yValue: MutableState<Float> = remember {
            mutableStateOf(0f)
        }

        // Both pixel values are turned into dp before being divided by the dp height; e.g. range
        // 3800 over 200 dp, started at 50 dp (ratio 0.25) and dragged 20 dp down (0.1) gives 6500
        // − 950 − 380 = 5170.
        val state = rememberDraggableState(onDelta = {
            yValue.value += it
            // Value at the drag start point minus the distance dragged since then
            val value = with(density) { initialYPosition.value.toDp().value }
            val deltaValue = with(density) { yValue.value.toDp().value }
            val ratio = value / selectorHeight.value.value
            val deltaRatio = deltaValue / selectorHeight.value.value
            val cctValueFromDrag = ((cctMax - (cctRange * ratio).toInt()) -
                (cctRange * deltaRatio).toInt()).coerceIn(cctMin, cctMax)
            if (isEnabled) {
                onSetCCTValue(cctValueFromDrag)
            }
        })
        Box(
            Modifier
                .clip(RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius)))
                .fillMaxSize()
                .onGloballyPositioned {
                    // Kept in dp because the drag handler divides dp distances by it; the tap
                    // handler converts it back to pixels.
                    selectorHeight.value = with(density) { it.size.height.toDp() }
                }
                .paint(
                    imagePainter,
                    sizeToIntrinsics = true, alignment = Alignment.Center,
                    contentScale = ContentScale.FillHeight
                )
                .pointerInput(cctMin, cctMax, isEnabled) {
                    // The keys restart the detector when the limits or isEnabled change, so
                    // onPress never uses old values; e.g. 400 px tall, press at y 100, range 3800
                    // gives 6500 − 380000 / 400 = 5550.
                    detectTapGestures(
                        onPress = { offset ->
                            val cctValueFromTouch = (cctMax - (offset.y * cctRange).toInt() /
                                    selectorHeight.value.toPx().toInt())
                            if (isEnabled) {
                                onSetCCTValue(cctValueFromTouch.coerceIn(cctMin, cctMax))
                            }
                        }
                    )
                }
                .draggable(
                    state = state,
                    orientation = Orientation.Vertical,
                    onDragStarted = { offset ->
                        initialYPosition.value = offset.y
                    },
                    onDragStopped = {
                        yValue.value = 0f
                    }
                )
        )
        // Declared after the gradient box so the labels draw on top of it.
        CCTPickerLabels(minCCT = cctMin, maxCCT = cctMax)
    }
}

/**
 * Builds the full panel; warm dim being on or isEnabledBasedOnAffected being false dims the picker
 * and stops it reporting values.
 */
@Composable
fun CCTControlPanel(
    cctValue: Int,
    cctMin: Int,
    cctMax: Int,
    isEnabledBasedOnAffected: Boolean,
    isUnaffected: Boolean,
    isWarmDimCapable: Boolean = false,
    isWarmDimOn: Boolean = false,
    unaffectedZoneName: String,
    onClickWarmDimSelector: () -> Unit = { },
    onSetCCTValue: (Int) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius)))
    ) {
        // At 0.16 alpha the preview and picker stay visible but faded while warm dim is on or the
        // zone is not enabled.
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment =
            Alignment.Start, modifier =
            if (isWarmDimOn || !isEnabledBasedOnAffected) {
                Modifier
                    .alpha(0.16f)
            } else {
                Modifier
            }
        ) {
            CCTValuePreviewBox(
                cctValue = cctValue,
                cctMin = cctMin,
                cctMax = cctMax,
                isWarmDimOn = isWarmDimOn,
                onSetCCTValue = onSetCCTValue
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.margin_size)))
            CCTColorPicker(
                cctMin = cctMin,
                cctMax = cctMax,
                isEnabled = !isWarmDimOn && isEnabledBasedOnAffected,
                onSetCCTValue = onSetCCTValue
            )
        }
        // The thumb is left out entirely whenever the picker is disabled.
        if (!isWarmDimOn && isEnabledBasedOnAffected) {
            // Only values below cctMin are lifted; anything above cctMax passes through unchanged.
            val boundedCCTValue = if (cctValue < cctMin) cctMin else cctValue
            // Percentage of the range above cctMin; e.g. 4600 in 2700..6500 gives 100 / 3800 ×
            // 1900 = 50, which CCTPickerThumb uses as layout weights.
            val sliderPosition = (((100f / (cctMax - cctMin).toFloat())
                    * (boundedCCTValue - cctMin)))
            CCTPickerThumb(cctMin, cctMax, boundedCCTValue, sliderPosition)
        }
        if (isWarmDimCapable) {
            // Only dimmed by isEnabledBasedOnAffected, not by warm dim, so the button still stands
            // out while warm dim is on.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        if (!isEnabledBasedOnAffected)
                            Modifier.alpha(0.16f)
                        else Modifier
                    ),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.End
            ) {
                WarmDimSelection(onClickWarmDimSelector)
            }
        }
        // Top layer of the stack; when not enabled its clickable with no indication takes taps, so
        // they don't reach the picker or the warm dim button beneath.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (!isEnabledBasedOnAffected)
                        Modifier.clickable(
                            indication = null,
                            interactionSource = MutableInteractionSource()) { }
                    else Modifier
                )
        ) {
            // The warm dim overlay takes precedence, and the unaffected overlay shows only when
            // warm dim is not covering an enabled zone.
            if (isWarmDimOn && isEnabledBasedOnAffected) {
                WarmDimOverlay()
            } else if (isUnaffected) {
                UnaffectedZoneOverlay(unaffectedZoneName)
            }
        }
    }
}

/**
 * Lays out the labels from cctLabels, with paddings converted straight to dp.
 */
@Composable
fun CCTPickerLabels(minCCT: Int, maxCCT: Int) {
    val cctLabelSetup = cctLabels(minCCT, maxCCT)
    Column(
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen.soc_padding_medium_large),
                top = cctLabelSetup.topPadding.dp,
                bottom = cctLabelSetup.bottomPadding.dp
            )
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween spreads the rows evenly between the top and bottom paddings, matching the
        // even kelvin steps.
        for (label in cctLabelSetup.cctLabels) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = label + "K",
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.soc_brightness_slider_text),
                    fontSize = dimensionResource(R.dimen.soc_text_small).value.sp
                )
            }
        }
    }
}

/**
 * Puts a fixed-height thumb between two weighted spacers: the top spacer gets 100 − bottomWeight
 * and the bottom spacer gets bottomWeight.
 */
@Composable
fun CCTPickerThumb(
    cctMin: Int,
    cctMax: Int,
    adjustedCCT: Int,
    bottomWeight: Float,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 1.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Spacer(
            Modifier
                .height(
                    dimensionResource(R.dimen.soc_cct_picker_slider_top_padding)
                )
        )
        // At cctMax the top weight would be zero, and Compose rejects a weight that isn't
        // positive, so the spacer is left out.
        if (adjustedCCT < cctMax) {
            Box(
                modifier = Modifier
                    .weight(100f - bottomWeight)
            )
        }
        Box(
            Modifier.fillMaxWidth().height(dimensionResource(R.dimen.soc_cct_thumb_height))
                .border(
                    width = dimensionResource(R.dimen.soc_cct_thumb_border_width),
                    color = colorResource(R.color.soc_color_white),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.soc_cct_thumb_rounded_corner))
                )
                .shadow(
                    elevation = 1.dp,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.soc_cct_thumb_shadow_rounded_corner)),
                    clip = false
                )
        )

        // At cctMin bottomWeight is zero, so this spacer is left out for the same reason.
        if (adjustedCCT > cctMin) {
            Box(
                modifier = Modifier
                    .weight(1f * bottomWeight)
            )
        }
    }
}

/**
 * Shows an editable kelvin field when cctValue lies in 1..seek_bar_cct_max, otherwise a fixed "--"
 * box.
 */
@Composable
fun CCTValuePreviewBox(
    cctValue: Int,
    cctMin: Int,
    cctMax: Int,
    isWarmDimOn: Boolean,
    onSetCCTValue: (Int) -> Unit
) {
    // While warm dim is on the field is given 0, but the range check below still uses the real
    // cctValue.
    val previewValue = if (isWarmDimOn) 0 else cctValue
    if (cctValue in 1..integerResource(R.integer.seek_bar_cct_max))
        EditableSingleUnitPreviewBox(
            previewValue,
            ControlGroup.ControlGroupType.CCT,
            onSetCCTValue,
            cctMin,
            cctMax, "K", isWarmDimOn
        )
    else {
        // Placeholder for 0, negative or too-large values; it has no click handler, so it can't be
        // edited.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.soc_preview_button_height))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.soc_editable_preview_box_rounding)))
                .border(
                    dimensionResource(R.dimen.soc_border_thin),
                    colorResource(R.color.soc_slider_border_color),
                    RoundedCornerShape(dimensionResource(R.dimen.soc_editable_preview_box_rounding))
                )
        ) {
            Text(
                text = "--",
                fontSize = dimensionResource(R.dimen.soc_text_normal).value.sp,
                color = colorResource(R.color.soc_secondary_text_color),
                modifier = Modifier
                    .background(colorResource(R.color.soc_color_white))
                    .align(Alignment.Center),
            )
        }
    }
}

/**
 * Round white button whose tap calls onOpenWarmDimDrawer, with no press indication.
 */
@Composable
fun WarmDimSelection(onOpenWarmDimDrawer: () -> Unit) {
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.soc_warm_dim_selector_icon_size))
            .padding(
                end = dimensionResource(R.dimen.soc_padding_medium_extra_small),
                bottom = dimensionResource(R.dimen.soc_padding_medium_extra_small)
            )
            .background(colorResource(id = R.color.soc_color_white), CircleShape)
            .clickable(
                indication = null,
                interactionSource = MutableInteractionSource()
            ) {
                onOpenWarmDimDrawer()
            }
    ) {
        Image(
            painter = painterResource(id = R.drawable.soc_warm_dim_on),
            contentDescription = "",
            modifier = Modifier
                .padding(dimensionResource(R.dimen.soc_padding_extra_small))
                .fillMaxSize()
        )
    }
}

// Labels every 500K or 1000K below maxCCT; paddings place the first and last label on the gradient
fun cctLabels(minCCT: Int, maxCCT: Int): CCTLabelSetup {
    // Built from the top down, so the list runs from the highest label to the lowest, matching
    // top-to-bottom layout.
    val cctLabelList: MutableList<String> = mutableListOf()
    var label = maxCCT
    val cctRange = maxCCT - minCCT
    // A range of 2500 or less steps by 500, and anything wider steps by 1000.
    val labelDifference: Int = if (cctRange <= 2500) {
        500
    } else 1000
    // e.g. 2700..6500 steps by 1000 and yields 5500, 4500 and 3500; 2500 fails the
    // strictly-above-minCCT test, and maxCCT itself is never labelled.
    while (true) {
        label -= labelDifference
        if (label <= minCCT) break
        cctLabelList.add(label.toString())
    }
    // This also covers a zero or negative range: the first step already reaches minCCT, so no
    // division by cctRange happens.
    if (cctLabelList.isEmpty()) {
        return CCTLabelSetup(cctLabelList, topPadding = 0, bottomPadding = 0)
    }
    // e.g. 1000 / 3800 × 425 ≈ 111.8, which rounds to 112.
    val topPadding =
        (labelDifference / cctRange.toFloat()) * 425
    // last() throws on an empty list, so a range of 500 K or less, which produces no labels,
    // returns earlier.
    val bottomPadding =
        ((cctLabelList.last().toInt() - minCCT) / cctRange.toFloat()) * 425
    // For 3500 over 2700..6500 the bottom padding is 800 / 3800 × 425 ≈ 89.5, which rounds to 89.
    return CCTLabelSetup(
        cctLabelList,
        topPadding = topPadding.roundToInt(),
        bottomPadding = bottomPadding.roundToInt()
    )
}
