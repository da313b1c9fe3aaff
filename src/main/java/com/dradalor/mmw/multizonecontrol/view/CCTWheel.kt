/*
 * Draws a circular colour-temperature picker. The disc is filled with a bottom-to-top gradient
 * from the range's lowest CCT to its highest, with a thumb coloured for the current value and,
 * while dragging, a pin label showing that value. updateCCT maps the vertical touch position
 * linearly to a CCT, snaps it to the range's step and reports it through onCCTChange. The thumb
 * only moves when the caller passes the new value back as cct. The wheel radius is written during
 * drawing into shared state, and both composition and the touch mapping read it. onChangeComplete
 * fires once per tap or at the end of a drag.
 */
package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.unifiedbackend.utility.L10n
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.ranges.IntProgression

/**
 * Apex at bottom centre and base along the top give a downward-pointing triangle, used as the
 * pin's tail under the label.
 */
private val IsoscelesTriangle = GenericShape { size, _ ->
    moveTo(size.width / 2f, size.height)
    lineTo(0f, 0f)
    lineTo(size.width, 0f)
}

@Composable
fun CCTWheel(
    cct: Int?,
    range: IntProgression,
    modifier: Modifier = Modifier,
    onCCTChange: ((Int) -> Unit)? = null,
    onChangeComplete: (() -> Unit)? = null,
) {
    // Vertical touch position in wheel pixels; the starting value is replaced by the pressed point
    // when a drag begins.
    var touchPointY by remember { mutableFloatStateOf(400f) }

    // radius of the wheel in pixels
    val radiusMutable = remember { mutableFloatStateOf(80f) }
    var isDragging by remember { mutableStateOf(false) }
    // The gesture coroutines restart only when range changes, so they read the callbacks through
    // updated state to reach the latest lambdas.
    val currentOnCCTChange by rememberUpdatedState(onCCTChange)
    val currentOnChangeComplete by rememberUpdatedState(onChangeComplete)

    // Reading radiusMutable here subscribes composition to it, so when drawing stores the measured
    // radius this value and the thumb position are recomputed.
    var thumbRadius = radiusMutable.floatValue - 40

    val cctRange = range.last - range.first.toFloat()
    // Offset from the centre, positive downward: cct at range.first gives +thumbRadius (bottom)
    // and range.last gives -thumbRadius (top); a null cct leaves this null and no thumb is shown.
    val initialThumbPosition =
        cct?.let { cct.let { 1 - (it - range.first) / cctRange } * thumbRadius * 2 - thumbRadius }

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The draw pass stores half the width as the radius, and the gradient's infinite startY
        // resolves to the bottom edge, so the lowest CCT colour sits at the bottom; a 1 px white
        // line marks the vertical centre.
        Canvas(
            modifier = Modifier
                .clip(CircleShape)
                .aspectRatio(1f)
                .pointerInput(range) {
                    // A drag starts from the pressed point; each move then adds dragAmount.y to
                    // the running position instead of reading the pointer position again.
                    detectDragGestures(onDragStart = {
                        isDragging = true
                        updateCCT(cctRange, range, currentOnCCTChange, radiusMutable, it.y)
                            .also { touchPointY = it }
                    }, onDragEnd = {
                        isDragging = false
                        currentOnChangeComplete?.invoke()
                    }, onDrag = { change, dragAmount ->
                        change.consume()
                        touchPointY += dragAmount.y
                        updateCCT(cctRange, range, currentOnCCTChange, radiusMutable, touchPointY)
                            .also { touchPointY = it }

                    })

                }.pointerInput(range) {
                    // A tap sets the value once and counts as a completed change straight away.
                    detectTapGestures(onTap = {
                        updateCCT(cctRange, range, currentOnCCTChange, radiusMutable, it.y)
                            .also { touchPointY = it }
                        currentOnChangeComplete?.invoke()
                    })
                },
            onDraw = {
                radiusMutable.floatValue = size.width / 2f
                val radius = radiusMutable.floatValue
                thumbRadius = radius - dpScaled(40f).toPx() / 2

                drawCircle(
                    brush = Brush.verticalGradient(
                        colors = getColors(range.first, range.last),
                        startY = Float.POSITIVE_INFINITY,
                        endY = Float.MIN_VALUE,
                    )
                )

                drawRect(
                    color = Color.White,
                    topLeft = Offset(size.width / 2f, 0f),
                    size = Size(1f, size.height)
                )
            },
        )
        initialThumbPosition?.let {
            // Animates the thumb between successive target positions instead of jumping.
            val animatedThumbPosition = animateFloatAsState(it, label = "animatedThumb")

            Box(modifier = Modifier.offset {
                // Clamped so the thumb stays within ±thumbRadius of the wheel centre.
                var offsetY = animatedThumbPosition.value.coerceIn(-1 * thumbRadius, thumbRadius)
                IntOffset(0, offsetY.roundToInt())
            }, contentAlignment = Alignment.Center) {

                val dp70 = dpScaled(70)
                val dp42 = dpScaled(42)

                ColorThumb(
                    convertCCTToRBG(cct ?: range.first), modifier = Modifier.size(dpScaled(40f))
                )

                if (isDragging) {
                    // This box is twice the pin's height with its content at the top, so centred
                    // on the thumb the pin sits in the upper half, above the thumb.
                    Box(
                        modifier = Modifier.size(dp70, (dpScaled(12) + dp42) * 2f),
                        contentAlignment = Alignment.TopStart
                    ) {

                        LabelPin(cct.toString(), width = dp70, height = dp42)

                    }
                }
            }
        }
    }
}

/**
 * Maps y (0 at the top, twice the radius at the bottom) to a CCT and reports it, returning y
 * unchanged for the caller to store. Example: range 2700..6500 step 100, radius 80, y 40 gives
 * fraction 1 − 40/160 = 0.75 and CCT 3800 × 0.75 + 2700 = 5550, which becomes 5500.
 */
private fun updateCCT(
    cctRange: Float,
    range: IntProgression,
    onCCTChange: ((Int) -> Unit)?,
    radiusMutable: MutableFloatState,
    y: Float
): Float {
    val tempPosY = y

    val touchPointY = tempPosY
    val percentAlongWheel = 1 - touchPointY / (radiusMutable.floatValue * 2)
    val cct = (cctRange * percentAlongWheel + range.first)

    // Integer division snaps to a multiple of step counted from zero, not from range.first; the
    // clamp also covers y values above or below the disc.
    onCCTChange?.let {
        it(
            /** The CCT value rounded down to closest value & constrained to the range **/
            min(
                max((cct.roundToInt() / range.step * range.step), range.first), range.last
            )
        )
    }

    return touchPointY
}

@LightAndDarkPreview
@Composable
private fun CCTWheelPreview() {
    DradalorThemePreview {
    }
}

@Composable
private fun LabelPin(label: String, modifier: Modifier = Modifier, width: Dp = dpScaled(70), height: Dp = dpScaled(42)) {
    // Stacks a rounded label box over a small triangular tail so the pair reads as a pin pointing
    // down.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The shadow comes before size and clip so it is drawn outside the clipped rounded box.
        Box(
            modifier = Modifier
                .shadow(
                    elevation = dpScaled(10),
                    shape = RoundedCornerShape(dpScaled(5)),
                )
                .size(
                    width = width,
                    height = height,
                )
                .clip(RoundedCornerShape(dpScaled(5))).background(MaterialThemeExtended.colors.surfaceDim),
            contentAlignment = Alignment.Center,
        ) {

            Text(text = L10n.lblKelvinAnnotation(label), style = MaterialTheme.typography.bodyMedium)
        }

        // The tail width scales with the label width, e.g. 70 dp gives about 5.8 dp.
        val triangleSize = width / 12f

        Box(
            modifier = Modifier
                .shadow(elevation = dpScaled(10), shape = IsoscelesTriangle)
                .size(triangleSize)
                .clip(IsoscelesTriangle).background(MaterialThemeExtended.colors.surfaceDim)
        )
    }
}

@LightAndDarkPreview
@Composable
private fun LabelPinPreview() {
    DradalorThemePreview {
        LabelPin("2700", width = dpScaled(70), height = dpScaled(42))
    }
}

/**
 * A piecewise curve with temp in hundreds of kelvin, switching at 66 (6600 K). Red is full at or
 * below the switch and falls on a power curve above it. Green follows a log curve below and a
 * power curve above. Blue is full at or above the switch, clamped to zero at or below 1900 K, and
 * follows a log curve between. Example: 2700 K gives temp 27, red 255, green 99.47 × ln 27 −
 * 161.12 ≈ 167, blue 138.52 × ln 17 − 305.04 ≈ 87.
 */
private fun convertCCTToRBG(cct: Int): Color {
    val temp = cct / 100f
    val red: Int = (
            if (temp <= 66f) 255f
            else (329.698727446f * (temp - 60)
                .pow(-0.13320476f))
                .coerceIn(0f, 255f))
        .roundToInt()

    val green: Int = (
            if (temp <= 66f) ((99.4708025861 * ln(temp)) - 161.1195681661)
            else (288.1221695283 * (temp - 60)
                .pow(-0.075514846f)))
        .coerceIn(0.0, 255.0)
        .roundToInt()

    val blue: Int = (
            if (temp >= 66f) 255f
            else if (temp <= 19f) 0f - 1
            else 138.51773f * ln(temp - 10).toFloat() - 305.0448f)
        .coerceIn(0f, 255f)
        .roundToInt()

    return Color(red, green, blue)
}

/**
 * One colour per 100 K from low upward, e.g. 2700..6500 yields 39 stops. If the span is not a
 * multiple of 100, the last stop falls short of high; if low is greater than high, the list is
 * empty.
 */
private fun getColors(lowEndCCt: Int, highEndCCt: Int): List<Color> {
    return (lowEndCCt..highEndCCt step 100).toList().map {
        convertCCTToRBG(it.coerceIn(lowEndCCt, highEndCCt))
    }
}
