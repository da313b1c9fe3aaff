/*
 * Draws a vertical number picker for the integers 0 through maxValue, with a summary row above it
 * showing the current value and unit text. A single Animatable holds the drag offset in pixels.
 * The whole number of steps in that offset picks which number is centred, and the remainder shifts
 * the drawn column so it moves smoothly between steps. When a drag ends, a decay fling is rounded
 * to a whole step and the resulting number goes to onSelectedNumberChange. The offset then snaps
 * back to zero, so the picker shows the new number only once the caller passes it back as value.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationResult
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.R
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@Composable
fun ScrollableNumberPicker(
    value: Int,
    onSelectedNumberChange: (Int) -> Unit,
    maxValue: Int,
    textUnit: TextUnit,
    displayUnitText: String,
    summaryTextGrayedOut: Boolean,
    dragEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // Since the range starts at 0, a number's list index equals the number itself; indexOf below
    // returns -1 if value lies outside 0..maxValue.
    val range = (0..maxValue).toList()
    // Number of faded numbers drawn on each side of the centred one.
    val ghostNumbersCount = 3
    val startEndPadding = dimensionResource(id = R.dimen.soc_padding_small)
    val numbersColumnHeight = dimensionResource(id = R.dimen.soc_number_picker_column_height)
    val halfNumbersColumnHeight = numbersColumnHeight / 2
    // One picker step is half the column height; converting it to pixels lets drag and animation
    // offsets, which are in pixels, be divided into whole steps.
    val halfNumbersColumnHeightPx = with(LocalDensity.current) { halfNumbersColumnHeight.toPx() }
    val coroutineScope = rememberCoroutineScope()
    // Offset in pixels built up by the current drag or fling; positive values move toward lower
    // numbers. It is remembered across recompositions and reset to 0 after each fling.
    val animatedOffset = remember { Animatable(0f) }
    val indexOfElement = range.indexOf(value)
    // Bounds stop the offset at the first and last numbers. Example: maxValue 10, value 4 and a
    // 50px step give lower -(11-1-4)*50 = -300 and upper 4*50 = 200; offset 200 maps to index 0
    // and -300 to index 10.
    val bounds = remember(value, range) {
        val lowerBound = -(range.size - 1 - indexOfElement) * halfNumbersColumnHeightPx
        val upperBound = indexOfElement * halfNumbersColumnHeightPx
        lowerBound to upperBound
    }
    // Applied on every recomposition so that snapTo and animations clamp to the bounds for the
    // current value; Animatable stops an animation that reaches a bound.
    animatedOffset.updateBounds(bounds.first, bounds.second)
    // Remainder within one step; Kotlin's % keeps the sign of the offset. Example: offset 120 with
    // a 50px step gives a 20px shift, while the index below already moves two steps.
    val coercedAnimatedOffset = (animatedOffset.value) % halfNumbersColumnHeightPx
    // Reading animatedOffset.value during composition makes every drag or animation frame
    // recompose, so the centred number and the shift change together.
    val itemIndexForOffset =
        getItemIndexForOffset(range, value, animatedOffset.value, halfNumbersColumnHeightPx)
    val summaryTextColor = if (summaryTextGrayedOut) {
        colorResource(id = R.color.soc_hours_mins_seconds_picker_color)
    } else {
        colorResource(id = R.color.black)
    }
    val borderColor = colorResource(id = R.color.soc_cct_picker_border_color)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Summary row; its 0.4/0.6 weights match the picker row below, so the value and unit text
        // line up with the columns under them.
        Row(verticalAlignment = Alignment.Top) {
            TextVariableSize(
                Modifier.weight(0.4f),
                value.toString(),
                FontWeight.Bold,
                summaryTextColor,
                TextAlign.Start,
                textUnit,
            )
            TextVariableSize(
                modifier = Modifier.weight(0.6f),
                displayUnitText,
                FontWeight.Normal,
                summaryTextColor,
                TextAlign.Start,
                textUnit
            )
        }
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.drawBehind {
                        // Bottom and top lines, 2px wide, frame the row that holds the picker and
                        // the unit label.
                        drawLine(
                            color = borderColor,
                            start = Offset(0f, size.height),
                            end = Offset(size.width, size.height),
                            strokeWidth = 2f
                        )
                        drawLine(
                            color = borderColor,
                            start = Offset(0f, 0f),
                            end = Offset(size.width, 0f),
                            strokeWidth = 2f
                        )
                    }
                ) {
                    // Only this left column takes drag gestures, and only while dragEnabled is
                    // true. Drag deltas go straight into the offset; on release, a fling settles
                    // on a whole step before the selection is reported.
                    Column(
                        modifier = Modifier
                            .weight(0.4f)
                            .draggable(state = rememberDraggableState { deltaY ->
                                coroutineScope.launch {
                                    // Each delta is applied in its own coroutine; snapTo clamps to
                                    // the bounds, so dragging past the first or last number stops
                                    // there.
                                    animatedOffset.snapTo(animatedOffset.value + deltaY)
                                }
                            },
                                orientation = Orientation.Vertical,
                                enabled = dragEnabled,
                                onDragStopped = { velocity ->
                                    coroutineScope.launch {
                                        // Calculate the target offset to snap to the nearest number
                                        val targetOffset =
                                            animatedOffset.fling(
                                                initialVelocity = velocity,
                                                animationSpec = exponentialDecay(frictionMultiplier = 20f),
                                                adjustTarget = { target ->
                                                    val coercedTarget =
                                                        target % halfNumbersColumnHeightPx
                                                    val coercedAnchors =
                                                        listOf(
                                                            -halfNumbersColumnHeightPx,
                                                            0f,
                                                            halfNumbersColumnHeightPx
                                                        )
                                                    val coercedPoint = coercedAnchors.minByOrNull { anchor ->
                                                        abs(anchor - coercedTarget)
                                                    }!!
                                                    coercedPoint + halfNumbersColumnHeightPx * (target / halfNumbersColumnHeightPx).toInt()
                                                }
                                            ).endState.value
                                        // The fling target was rounded to a multiple of the step.
                                        // Target 130 with step 50 has remainder 30, nearest anchor
                                        // 50, plus 50*2, giving 150, three steps; target -130
                                        // gives -50 + -100 = -150. If a bound is reached first,
                                        // endState holds that clamped value, which is also a whole
                                        // step.
                                        val newIndex =
                                            getItemIndexForOffset(
                                                range,
                                                value,
                                                targetOffset,
                                                halfNumbersColumnHeightPx
                                            )
                                        val newSelectedValue = range[newIndex]
                                        // The callback runs before the offset is reset, so that
                                        // when the caller recomposes with the new value, the zero
                                        // offset shows the same number.
                                        onSelectedNumberChange(
                                            newSelectedValue
                                        )
                                        // The new value now carries the displacement, and bounds
                                        // are recomputed from it because they are remembered per
                                        // value.
                                        animatedOffset.snapTo(0f)
                                    }
                                }),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = 0.dp,
                                    vertical = startEndPadding
                                )
                                .offset {
                                    IntOffset(
                                        0,
                                        coercedAnimatedOffset.roundToInt()
                                    )
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The centred index comes from the live offset, not from value, so the
                            // neighbours change as a drag passes each step.
                            NumberColumnGenerator(
                                ghostNumbers = ghostNumbersCount,
                                list = range,
                                indexOfElement = itemIndexForOffset,
                                halfNumbersColumnHeight = halfNumbersColumnHeight,
                                textUnit = textUnit
                            )
                        }
                    }
                    Column(
                        modifier = Modifier
                            .weight(0.6f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        TextVariableSize(
                            text = displayUnitText,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start,
                            targetTextSizeHeight = textUnit
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the number at indexOfElement in bold and up to ghostNumbers neighbours on each side. All
 * of them are stacked in the parent Box and separated by vertical offsets of one step each.
 */
@Composable
private fun NumberColumnGenerator(
    modifier: Modifier = Modifier,
    ghostNumbers: Int,
    list: List<Int>,
    indexOfElement: Int,
    halfNumbersColumnHeight: Dp,
    textUnit: TextUnit
) {
    // Fade per step: with 3 ghost numbers this is 0.25, giving alpha 0.75, 0.5 and 0.25 at
    // distances 1, 2 and 3.
    val animationPerStep = 1f / (ghostNumbers + 1)
    for (i in 1..ghostNumbers) {
        // Skips positions above the first number, so indexOfElement - i is never negative; at
        // index 1 only the neighbour at i = 1 is drawn.
        if (indexOfElement > i - 1) {
            TextVariableSize(
                modifier
                    .offset(y = -halfNumbersColumnHeight * i)
                    .alpha(1f - i * animationPerStep),
                list[indexOfElement - i].toString(),
                FontWeight.Normal, textAlign = TextAlign.End,
                targetTextSizeHeight = textUnit
            )
        }
    }
    // The centred number is drawn with no offset, between the two groups of neighbours.
    TextVariableSize(
        modifier,
        list[indexOfElement].toString(),
        FontWeight.Bold, textAlign = TextAlign.End,
        targetTextSizeHeight = textUnit
    )
    for (i in ghostNumbers downTo 1) {
        // Skips positions past the last number, so indexOfElement + i stays at most list.size - 1.
        if (indexOfElement < list.size - i) {
            TextVariableSize(
                modifier
                    .offset(y = halfNumbersColumnHeight * i)
                    .alpha(1f - i * animationPerStep),
                list[indexOfElement + i].toString(),
                FontWeight.Normal, textAlign = TextAlign.End,
                targetTextSizeHeight = textUnit
            )
        }
    }
}

/**
 * Runs a fling from the current value. The decay spec predicts where the motion would stop,
 * adjustTarget may move that point, and the animation then runs to it. block, if given, is passed
 * on to the animation call.
 */
private suspend fun Animatable<Float, AnimationVector1D>.fling(
    initialVelocity: Float,
    animationSpec: DecayAnimationSpec<Float>,
    adjustTarget: ((Float) -> Float)?,
    block: (Animatable<Float, AnimationVector1D>.() -> Unit)? = null,
): AnimationResult<Float, AnimationVector1D> {
    // get the decay target by desired spec
    val targetValue = animationSpec.calculateTargetValue(value, initialVelocity)
    // adjust it by provided
    val adjustedTarget = adjustTarget?.invoke(targetValue)

    // animateTo without a spec uses Animatable's default spring, started with the fling velocity
    // so the motion carries on smoothly. A null adjustTarget, or a null result from it, falls back
    // to the plain decay.
    return adjustedTarget?.let {
        // if we have adjusted - start spring
        animateTo(
            targetValue = it,
            initialVelocity = initialVelocity,
            block = block
        )
    } ?: animateDecay(
        // if not, just start decay
        initialVelocity = initialVelocity, animationSpec = animationSpec, block = block
    )
}

/**
 * Turns a pixel offset into the index of the number centred under it, counted from the index of
 * value.
 */
fun getItemIndexForOffset(
    range: List<Int>,
    value: Int,
    offset: Float,
    halfNumbersColumnHeightPx: Float
): Int {
    val anchorIndex = range.indexOf(value)
    // toInt truncates toward zero, so a partial step counts only once it is passed in full.
    // Example: with a 50px step, offset 120 gives 2 and offset -30 gives 0.
    val indexDiff = (offset / halfNumbersColumnHeightPx).toInt()
    // Positive offsets lower the index, and the result is clamped to the list. With value 4 and
    // offset 120 the index is 2; an offset of 300 would give -2, which is clamped to 0.
    return max(0, min(anchorIndex - indexDiff, range.size - 1))
}
