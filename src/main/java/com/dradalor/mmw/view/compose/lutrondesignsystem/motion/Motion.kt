/*
 * Builds the design system's animation specs by pairing Bezier easing curves with millisecond
 * durations into tween factories. There are three families (efficient, responsive, transition),
 * each with a fast and a slow spec, plus a linear hover fade whose duration the caller picks
 * within a clamped range. The preview below runs every spec by sliding pairs of icons sideways. It
 * measures the root box width, turns that into a pixel target, and animates each icon toward the
 * target or back to zero when its group's switch flips. A master switch copies its state into all
 * four group flags.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import android.content.res.Configuration
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Snowmobile
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme

class Motion {
    /**
     * Each factory builds a new tween on every call, with no start delay. The factories are
     * generic, so the same timing can animate Int, IntOffset, Float or whatever type the caller
     * supplies as T.
     */
    companion object {
        /**
         * Control points (0.3, 0) and (0, 1): the motion starts from rest, then eases into a long
         * deceleration. Both transition specs share this curve.
         */
        private val transitionBezierEasing: CubicBezierEasing = CubicBezierEasing(0.3f, 0f, 0f, 1f)
        /**
         * The first control point (0.4, 0.12) gives a small nonzero starting slope, so movement
         * begins at once and then decelerates into the end. Both responsive specs share this
         * curve.
         */
        private val responsiveBezierEasing: CubicBezierEasing = CubicBezierEasing(0.4f, 0.12f, 0.3f, 1f)
        /**
         * The first control point (0.05, 0.69) gives a very steep start, so most of the distance
         * is covered early. Both efficient specs share this curve.
         */
        private val efficientBezierEasing: CubicBezierEasing = CubicBezierEasing(0.05f, 0.69f, 0.14f, 1f)
        /**
         * Both control points lie on the diagonal, so this curve is linear: progress tracks
         * elapsed time evenly. Only hoverFade uses it.
         */
        private val hoverFadeBezierEasing: CubicBezierEasing = CubicBezierEasing(0f, 0f, 1f, 1f)

        /**
         * FrameCount: 4
         */
        fun <T> efficientFast(): FiniteAnimationSpec<T> = tween<T>(MotionDuration.EFFICIENT_FAST, easing = efficientBezierEasing)

        /**
         * FrameCount: 7.5
         */
        fun <T> efficientSlow(): FiniteAnimationSpec<T> = tween<T>(MotionDuration.EFFICIENT_SLOW, easing = efficientBezierEasing)

        /**
         * FrameCount: 4 -> 30
         * MinFrameCount: 4
         * MaxFrameCount: 30
         * @param duration Milliseconds, clamped to 65..500
         */
        fun <T> hoverFade(duration: Int): FiniteAnimationSpec<T> = tween<T>(duration.coerceIn(65, 500), easing = hoverFadeBezierEasing)

        /**
         * FrameCount: 6
         */
        fun <T> responsiveFast(): FiniteAnimationSpec<T> = tween<T>(MotionDuration.RESPONSIVE_FAST, easing = responsiveBezierEasing)

        /**
         * FrameCount: 15
         */
        fun <T> responsiveSlow(): FiniteAnimationSpec<T> = tween<T>(MotionDuration.RESPONSIVE_SLOW, easing = responsiveBezierEasing)

        /**
         * FrameCount: 24.3
         */
        fun <T> transitionFast(): FiniteAnimationSpec<T> = tween<T>(MotionDuration.TRANSITION_FAST, easing = transitionBezierEasing)

        /**
         * FrameCount: 36
         */
        fun <T> transitionSlow(): FiniteAnimationSpec<T> = tween<T>(MotionDuration.TRANSITION_SLOW, easing = transitionBezierEasing)
    }

    /**
     * Durations in milliseconds, passed straight to tween as durationMillis. They are internal, so
     * only this module can read them, and hoverFade does not use any of them.
     */
    object MotionDuration {
        /**
         * Within each family the fast value is the shorter one: 72 < 125, 105 < 255 and 405 < 600.
         */
        internal const val EFFICIENT_FAST = 72 // 4 frames
        internal const val EFFICIENT_SLOW = 125 // 7.5 frames
        internal const val RESPONSIVE_FAST = 105 // 6 frames
        internal const val RESPONSIVE_SLOW = 255 // 15 frames
        internal const val TRANSITION_FAST = 405 // 24.3 frames
        internal const val TRANSITION_SLOW = 600 // 36 frames
    }
}

/**
 * The preview renders in night mode at a fixed 300 by 600 dp. The measured pixel width, and so
 * every slide distance, depends on that size at the preview's density.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xF000,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    widthDp = 300,
    heightDp = 600
)
/**
 * Interactive preview in which each group has one switch and two icons. The red icon uses the
 * family's slow spec and the blue icon its fast spec.
 */
@Composable
private fun MotionPreviews() {
    // Master flag. Only the top switch writes it, and that switch then pushes the new value into
    // the four family flags below.
    val allAnimated = remember { mutableStateOf(false) }
    // Per-family flag that drives both icons of its group. The pair therefore start in the same
    // frame, and the gap in their arrival shows the difference in duration.
    val transitionAnimated = remember { mutableStateOf(false) }
    val responsiveAnimated = remember { mutableStateOf(false) }
    val efficientAnimated = remember { mutableStateOf(false) }
    val hoverFadeAnimated = remember { mutableStateOf(false) }
    // Root box size in pixels, set by onGloballyPositioned after the first layout. Until then it
    // is zero, which makes the offset below briefly -100.
    val size = remember { mutableStateOf(IntSize.Zero) }
    val density = LocalDensity.current
    // Target offset moves the icons across the measured width, less 100 px
    val offset = IntOffset(size.value.width - 100, 0)

    // The target switches between offset and zero, so turning the switch off animates the icon
    // back along the same curve. Example: a root width of 900 px gives a target x of 800, which
    // transitionSlow reaches in 600 ms.
    val transitionSlowOffset by animateIntOffsetAsState(
        targetValue = if (transitionAnimated.value) offset else IntOffset.Zero,
        animationSpec = Motion.transitionSlow()
    )
    // Same target as the slow icon; only the spec differs. With transitionFast the blue icon lands
    // after 405 ms, 195 ms before the red one.
    val transitionFastOffset by animateIntOffsetAsState(
        targetValue = if (transitionAnimated.value) offset else IntOffset.Zero,
        animationSpec = Motion.transitionFast()
    )
    // Responsive pair: the red icon takes 255 ms here.
    val responsiveSlowOffset by animateIntOffsetAsState(
        targetValue = if (responsiveAnimated.value) offset else IntOffset.Zero,
        animationSpec = Motion.responsiveSlow()
    )
    // The blue icon takes 105 ms, so it arrives 150 ms before the red one.
    val responsiveFastOffset by animateIntOffsetAsState(
        targetValue = if (responsiveAnimated.value) offset else IntOffset.Zero,
        animationSpec = Motion.responsiveFast()
    )
    // Efficient pair: the red icon takes 125 ms.
    val efficientSlowOffset by animateIntOffsetAsState(
        targetValue = if (efficientAnimated.value) offset else IntOffset.Zero,
        animationSpec = Motion.efficientSlow()
    )
    // The blue icon takes 72 ms, only 53 ms less than its partner, the smallest gap among the
    // families.
    val efficientFastOffset by animateIntOffsetAsState(
        targetValue = if (efficientAnimated.value) offset else IntOffset.Zero,
        animationSpec = Motion.efficientFast()
    )
    // 500 is exactly the upper clamp, so the red hover icon gets the longest allowed duration. A
    // request such as 800 would also give 500 ms.
    val hoverFadeMinOffset by animateIntOffsetAsState(
        targetValue = if (hoverFadeAnimated.value) offset else IntOffset.Zero,
        animationSpec = Motion.hoverFade(500)
    )
    // 65 is the lower clamp and the shortest hover fade. Any smaller request, such as 0 or a
    // negative value, would also become 65 ms.
    val hoverFadeMaxOffset by animateIntOffsetAsState(
        targetValue = if (hoverFadeAnimated.value) offset else IntOffset.Zero,
        animationSpec = Motion.hoverFade(65)
    )

    DesignSystemTheme {
        // The box fills the preview and reports its size on each layout pass. Writing size.value
        // changes the offset target, which recomposes the animations with the new width.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .onGloballyPositioned { size.value = it.size }
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("All Animations")
                    // The master switch flips its own flag from its previous value, then copies
                    // the result into all four families, so any family set by hand is forced to
                    // match. Example: with Transition on and All off, one tap turns every family
                    // on; a second tap turns them all off.
                    Switch(
                        checked = allAnimated.value,
                        onCheckedChange = {
                            allAnimated.value = !allAnimated.value
                            transitionAnimated.value = allAnimated.value
                            responsiveAnimated.value = allAnimated.value
                            efficientAnimated.value = allAnimated.value
                            hoverFadeAnimated.value = allAnimated.value
                        }
                    )
                }
                // Legend: red marks the slow spec (or the 500 ms hover fade), and blue marks the
                // fast spec (or the 65 ms hover fade).
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Snowmobile,
                            contentDescription = null,
                            tint = Color.Red
                        )
                        Text("Slow / Lower Bound")
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Snowmobile,
                            contentDescription = null,
                            tint = Color.Blue
                        )
                        Text("Fast / Upper Bound")
                    }
                }
                Column {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("Transition")
                        // Flips only the transition flag and leaves the master switch as it is, so
                        // the master's state can disagree with the families.
                        Switch(
                            checked = transitionAnimated.value,
                            onCheckedChange = {
                                transitionAnimated.value = !transitionAnimated.value
                            }
                        )
                    }
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The lambda form of offset reads the animated value during placement, so
                        // each animation frame re-places the icon without recomposing it.
                        Icon(
                            imageVector = Icons.Filled.Snowmobile,
                            contentDescription = null,
                            modifier = Modifier.offset { transitionSlowOffset },
                            tint = Color.Red
                        )
                        // The blue icon sits below the red one in the column; both start at x 0
                        // and end at the shared target.
                        Icon(
                            imageVector = Icons.Filled.Snowmobile,
                            contentDescription = null,
                            modifier = Modifier.offset { transitionFastOffset },
                            tint = Color.Blue
                        )
                    }
                }
                Column {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("Responsive")
                        // Same per-family toggle as the transition group, here driving
                        // responsiveAnimated for both icons below.
                        Switch(
                            checked = responsiveAnimated.value,
                            onCheckedChange = {
                                responsiveAnimated.value = !responsiveAnimated.value
                            }
                        )
                    }
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Reads responsiveSlowOffset in the placement lambda, like the transition
                        // icons.
                        Icon(
                            imageVector = Icons.Filled.Snowmobile,
                            contentDescription = null,
                            modifier = Modifier.offset { responsiveSlowOffset },
                            tint = Color.Red
                        )
                        Icon(
                            imageVector = Icons.Filled.Snowmobile,
                            contentDescription = null,
                            modifier = Modifier.offset { responsiveFastOffset },
                            tint = Color.Blue
                        )
                    }
                }
                Column {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("Efficient")
                        // Toggles efficientAnimated only; the master flag keeps its previous
                        // value.
                        Switch(
                            checked = efficientAnimated.value,
                            onCheckedChange = {
                                efficientAnimated.value = !efficientAnimated.value
                            }
                        )
                    }
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The efficient icons cover the same distance as every other pair, so only
                        // the curve and the 72 vs 125 ms durations set them apart.
                        Icon(
                            imageVector = Icons.Filled.Snowmobile,
                            contentDescription = null,
                            modifier = Modifier.offset { efficientSlowOffset },
                            tint = Color.Red
                        )
                        Icon(
                            imageVector = Icons.Filled.Snowmobile,
                            contentDescription = null,
                            modifier = Modifier.offset { efficientFastOffset },
                            tint = Color.Blue
                        )
                    }
                }
                Column {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("Hover Fade")
                        // Toggles hoverFadeAnimated only; the two icons below then move with the
                        // linear easing.
                        Switch(
                            checked = hoverFadeAnimated.value,
                            onCheckedChange = {
                                hoverFadeAnimated.value = !hoverFadeAnimated.value
                            }
                        )
                    }
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The red hover icon uses the 500 ms linear spec, so it moves at a
                        // constant speed across the whole distance.
                        Icon(
                            imageVector = Icons.Filled.Snowmobile,
                            contentDescription = null,
                            modifier = Modifier.offset { hoverFadeMinOffset },
                            tint = Color.Red
                        )
                        // The blue hover icon uses 65 ms, the shortest duration of any spec in
                        // this file.
                        Icon(
                            imageVector = Icons.Filled.Snowmobile,
                            contentDescription = null,
                            modifier = Modifier.offset { hoverFadeMaxOffset },
                            tint = Color.Blue
                        )
                    }
                }
            }
        }
    }
}
