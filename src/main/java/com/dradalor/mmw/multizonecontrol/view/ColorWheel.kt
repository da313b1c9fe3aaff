/*
 * Draws a hue and saturation colour wheel and turns taps and drags on it into a (hue, saturation)
 * pair for the caller, with a thumb and a drag-time pin showing the chosen colour. Pointer offsets
 * go through updateColor, which stores a centred, y-up touch point and derives hue and saturation
 * into remembered states. Those states then place the thumb by the reverse polar mapping. The
 * wheel radius is learned only while drawing, so the first composition works with a placeholder
 * until the canvas has been drawn once.
 */
package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

@LightAndDarkPreview
@Composable
private fun ColorPickerPreview() {
    DradalorThemePreview {
        ColorWheel()
    }
}

/**
 * Draws a teardrop pin whose tip is bottom-centre and whose round head shows the given colour
 * inside a border ring. The same path is used both for drawing and as the shadow outline.
 */
@Composable
private fun ColorPin(
    color: Color,
    width: Dp,
    height: Dp,
) {
    val pinColor = MaterialThemeExtended.colors.secondaryFixed
    val borderColor = MaterialThemeExtended.colors.secondaryFixedDim
    // These start at 48 and 64 and are overwritten by the real pixel size in onDraw; that write
    // makes the pin recompose, so the path is rebuilt at the drawn size.
    val canvasWidth = remember { mutableFloatStateOf(48f) }
    val canvasHeight = remember { mutableFloatStateOf(64f) }

    // The path runs from the bottom-centre tip to the left edge at three quarters of the height.
    // It arcs 260 degrees from 140 degrees across the top of the upper three-quarter rectangle,
    // then returns to the tip.
    val pinPath = Path().apply {
        moveTo(canvasWidth.floatValue / 2, canvasHeight.floatValue)
        lineTo(0f, canvasHeight.floatValue * 3 / 4)
        addArc(Rect(0f, 0f, canvasWidth.floatValue, canvasHeight.floatValue * 3 / 4), 140f, 260f)
        lineTo(canvasWidth.floatValue * 0.5f, canvasHeight.floatValue)
        close()
    }

    val pinShape = object : Shape {
        override fun createOutline(
            size: Size,
            layoutDirection: LayoutDirection,
            density: Density
        ): Outline = Outline.Generic(pinPath)
    }

    // The head is centred at half the width from the top. For a 48 px wide canvas, circleRadius is
    // 4 and circleY is 20, so the border ring has radius 20 at (24, 24) and the colour disc is 1
    // dp smaller inside it; circleY serves as a radius here.
    Canvas(
        modifier = Modifier
            .size(width, height)
            .shadow(elevation = 10.dpScaled(), shape = pinShape),
        onDraw = {
            canvasWidth.floatValue = size.width
            canvasHeight.floatValue = size.height
            val circleRadius = (canvasWidth.floatValue / 12)
            val circleY = (canvasWidth.floatValue / 2) - circleRadius

            drawPath(pinPath, pinColor)
            drawCircle(
                color = borderColor,
                radius = circleY,
                center = Offset(
                    x = canvasWidth.floatValue * 0.5f,
                    y = circleY + circleRadius
                )
            )
            drawCircle(
                color = color,
                radius = circleY - 1.dpScaled().toPx(),
                center = Offset(
                    x = canvasWidth.floatValue * 0.5f,
                    y = circleY + circleRadius
                )
            )
        }
    )
}

@LightAndDarkPreview
@Composable
private fun ColorPinPreview() {
    DradalorThemePreview {
        ColorPin(
            color = MaterialThemeExtended.colors.secondaryFixed.copy(alpha = .5f),
            width = 48.dpScaled(),
            height = 64.dpScaled()
        )
    }
}

/**
 * @param color a Pair containing hue (between 0 and 360 degree) and saturation (between 0 and 1)
 */
@Composable
fun ColorWheel(
    color: Pair<Float, Float>? = null,
    modifier: Modifier = Modifier,
    onColorChange: ((Pair<Float, Float>) -> Unit)? = null,
    onRelease: (() -> Unit)? = null,
) {
    val touchX = remember { mutableFloatStateOf(0f) }
    val touchY = remember { mutableFloatStateOf(0f) }
    var isDragging by remember { mutableStateOf(false) }
    val radius = remember { mutableFloatStateOf(40f) } // Half the wheel width in pixels, set once the wheel is drawn
    // Keyed on color, so a new pair from the caller resets both states, while touches between
    // recompositions update them directly.
    val hue = remember(color) { mutableFloatStateOf(color?.first ?: 0f) }
    val sat = remember(color) { mutableFloatStateOf(color?.second ?: 0f) }
    // Read through State, so a new callback, which comes with every colour the caller reports
    // back, reaches the gestures without restarting a drag.
    val currentOnColorChange by rememberUpdatedState(onColorChange)
    val currentOnRelease by rememberUpdatedState(onRelease)

    // The thumb's travel limit in pixels: radius 200 gives 160, and saturation 1 lands exactly
    // there. Before the first draw radius is 40, so this is 0.
    val thumbRadius = radius.floatValue - 40

    // Keyed so the gesture lambda captures the current thumbRadius.
    val dragKey: suspend PointerInputScope.() -> Unit = remember(thumbRadius) {
        {
            // The start event supplies an absolute offset; later events carry only deltas. Those
            // deltas are added to the stored point after converting it back to canvas coordinates,
            // so the position keeps accumulating even past the wheel edge, where saturation stays
            // clamped at 1.
            detectDragGestures(onDragStart = {
                isDragging = true
                updateColor(
                    thumbRadius,
                    currentOnColorChange,
                    radius,
                    touchX,
                    touchY,
                    hue,
                    sat,
                    it
                )
            }, onDragEnd = {
                isDragging = false
                currentOnRelease?.invoke()
            }) { change, dragAmount ->
                change.consume()
                // This reverses the mapping in updateColor: x = touchX + radius and y = radius −
                // touchY, plus the drag delta.
                updateColor(
                    thumbRadius,
                    currentOnColorChange,
                    radius,
                    touchX,
                    touchY,
                    hue,
                    sat,
                    Offset(
                        x = touchX.floatValue + radius.floatValue + dragAmount.x,
                        y = radius.floatValue - touchY.floatValue + dragAmount.y
                    )
                )
            }
        }
    }

    // A tap sets the colour and reports a release at once, since there is no drag end to do it.
    val tapKey: suspend PointerInputScope.() -> Unit = remember(thumbRadius) {
        {
            detectTapGestures(onTap = {
                updateColor(
                    thumbRadius,
                    currentOnColorChange,
                    radius,
                    touchX,
                    touchY,
                    hue,
                    sat,
                    it
                )
                currentOnRelease?.invoke()
            })
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The sweep gradient starts at hue 360 and falls to 0 as it turns clockwise on screen, so
        // hue grows counterclockwise to match getHueValue. Screening the
        // white-centre-to-black-edge radial gradient leaves the rim fully saturated and whitens
        // towards the middle. Writing radius here triggers recomposition when the size changes,
        // which re-keys the gesture handlers.
        Canvas(
            modifier = Modifier
                .clip(CircleShape)
                .aspectRatio(1f)
                .pointerInput(dragKey, block = dragKey)
                .pointerInput(tapKey, block = tapKey),
            onDraw = {
                radius.floatValue = size.width / 2

                val gradArr = (360 downTo 0).map {
                    ((360f - it) / 360) to Color.hsv(it.toFloat(), 1f, 1f)
                }.toTypedArray()

                drawCircle(
                    brush = Brush.sweepGradient(
                        colorStops = *gradArr,
                    ),
                )
                drawCircle(
                    brush = Brush.radialGradient(
                        listOf(Color.White, Color.Black)
                    ),
                    blendMode = BlendMode.Screen
                )
            }
        )
        // The thumb is shown only when the caller supplies a colour.
        if (color != null) {
            // Screen y grows downward, so the sine term is negated. For hue 90, sat 1 and
            // thumbRadius 160, the offset is (0, −160), straight above the centre.
            val angleRad = Math.toRadians(hue.floatValue.toDouble()).toFloat()
            val xOffset =
                (cos(angleRad) * sat.floatValue * thumbRadius).roundToInt()
            val yOffset =
                (-1 * sin(angleRad) * sat.floatValue * thumbRadius).roundToInt()
            val animatedThumbPosition by animateIntOffsetAsState(
                targetValue = IntOffset(
                    xOffset,
                    yOffset
                ),
                label = "animatedThumbPosition"
            )
            Box(
                modifier = Modifier.offset {
                    animatedThumbPosition
                },
                contentAlignment = Alignment.Center
            ) {
                ColorThumb(
                    color = Color.hsv(hue.floatValue, sat.floatValue, 1f),
                    modifier = Modifier.size(40.0f.dpScaled())
                )
                val pinWidth = 48.dpScaled()
                val pinHeight = 64.dpScaled()
                // This box is centred on the thumb and is twice (pin height + 12 dp) tall, with
                // the pin placed top-start. That puts the pin's tip 12 dp above the thumb centre.
                Box(
                    modifier = Modifier.size(
                        width = pinWidth,
                        height = (pinHeight + 12.dpScaled()) * 2
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (isDragging) {
                        val pinColor = Color.hsv(hue.floatValue, sat.floatValue, 1f)
                        ColorPin(
                            color = pinColor,
                            width = pinWidth,
                            height = pinHeight
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps a centred, y-up point to degrees in 0 to 360, counterclockwise from the positive x axis. A
 * point straight up gives atan2(−y, −0) = −π/2, plus π, which is 90. A point to the right gives 0.
 */
private fun getHueValue(x: Float, y: Float): Float {
    return ((atan2(-y.toDouble(), -x.toDouble()) + PI) * 180 / PI).toFloat()
}

/**
 * effDist is the thumb radius that full saturation corresponds to.
 */
private fun updateColor(
    effDist: Float,
    onColorChange: ((Pair<Float, Float>) -> Unit)?,
    radius: MutableFloatState,
    touchX: MutableFloatState,
    touchY: MutableFloatState,
    hue: MutableFloatState,
    sat: MutableFloatState,
    offset: Offset,
) {
    // Converts from the canvas's top-left origin to the wheel centre with y pointing up. The
    // result is also the state that drag deltas are added to.
    touchX.floatValue = offset.x - radius.floatValue
    touchY.floatValue = radius.floatValue - offset.y

    hue.floatValue = getHueValue(
        touchX.floatValue, touchY.floatValue
    )
    // Distance over effDist, capped at 1: radius 200, thumbRadius 160, and a touch 80 px from the
    // centre give 0.5. When effDist is 0 before the first draw, the division gives infinity or
    // NaN.
    sat.floatValue = minOf(
        sqrt(touchX.floatValue.pow(2) + touchY.floatValue.pow(2)) / effDist,
        1f
    )
    // Called on every touch update, not only on release; release is reported separately through
    // onRelease.
    onColorChange?.invoke(Pair(hue.floatValue, sat.floatValue))
}
