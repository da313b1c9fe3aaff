/*
 * Draws a spinning loading ring: one canvas paints a fixed circular track, and a second canvas
 * paints four arcs and is rotated by an animated angle. A LaunchedEffect drives an Animatable
 * through a full turn every 3000 ms in a loop. On each frame it copies the value into a remembered
 * state. The second canvas reads that state in its rotate modifier, so it redraws at the new
 * angle. Passing a different key cancels the running loop and starts a new one.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/**
 * Circular loading indicator
 */
@Composable
fun CircularLoadingIndicator(
    indicatorSize: Dp,
    trackColor: Color,
    rotatingArcColor: Color,
    key: Any? = null
) {
    val totalAngle = 360f
    // The starts are 90° apart and each arc sweeps 60°, which leaves 30° gaps. For example, the
    // arcs cover -30..30 and 60..120.
    val startAngles = listOf(-30f, 60f, 150f, 240f)
    val sweepAngle = 60f
    val duration = 3000
    val delay = 0
    val easingFunc = LinearEasing
    val arcThickness = 4f
    val currentRotation = remember { mutableStateOf(0f) }
    val animatable = remember {
        // Starts at the rotation state's value, which is 0f on first composition, so the animation
        // begins from where the arcs are currently drawn.
        Animatable(currentRotation.value)
    }

    LaunchedEffect(key1 = key) {
        // The target is a full turn past the start, for example 0 to 360. Restart jumps back to
        // the start, which looks the same as 360°, so the loop shows no visible jump.
        animatable.animateTo(
            targetValue = currentRotation.value + totalAngle,
            animationSpec = infiniteRepeatable(
                animation = tween(duration, delay, easingFunc),
                repeatMode = RepeatMode.Restart
            )
        ) { currentRotation.value = value }
    }

    Canvas(modifier = Modifier.size(indicatorSize)) {
        drawCircle(
            color = trackColor,
            radius = size.height / 2f,
            style = Stroke(arcThickness, cap = StrokeCap.Round)
        )
    }
    Canvas(
        modifier = Modifier
            .size(indicatorSize)
            .rotate(currentRotation.value)
    ) {
        // Each arc uses the canvas's full width and height as its bounding oval, so the arcs trace
        // the same circle as the track.
        startAngles.forEach { angle ->
            drawArc(
                color = rotatingArcColor,
                startAngle = angle,
                sweepAngle = sweepAngle,
                useCenter = false,
                size = Size(size.width, size.height),
                style = Stroke(arcThickness, cap = StrokeCap.Round)
            )
        }
    }
}
