package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween

/**
 * Each call builds a new tween, and T lets one curve drive any animated value type.
 */
class Motion {
    companion object {
        /**
         * Each family shares one curve; its fast and slow variants differ only in duration.
         */
        private val transitionBezierEasing: CubicBezierEasing = CubicBezierEasing(0.3f, 0f, 0f, 1f)
        private val responsiveBezierEasing: CubicBezierEasing = CubicBezierEasing(0.4f, 0.12f, 0.3f, 1f)
        private val efficientBezierEasing: CubicBezierEasing = CubicBezierEasing(0.05f, 0.69f, 0.14f, 1f)
        /**
         * Control points on the diagonal make this curve linear. hoverFade clamps its duration to
         * 65..500 ms, about 4 to 30 frames: 40 becomes 65, 900 becomes 500.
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
     * Values are milliseconds; the frame notes assume about 16.7 ms per frame, e.g. 600 / 36 ≈
     * 16.7.
     */
    object MotionDuration {
        internal const val EFFICIENT_FAST = 72 // 4 frames
        internal const val EFFICIENT_SLOW = 125 // 7.5 frames
        internal const val RESPONSIVE_FAST = 105 // 6 frames
        internal const val RESPONSIVE_SLOW = 255 // 15 frames
        internal const val TRANSITION_FAST = 405 // 24.3 frames
        internal const val TRANSITION_SLOW = 600 // 36 frames
    }
}
