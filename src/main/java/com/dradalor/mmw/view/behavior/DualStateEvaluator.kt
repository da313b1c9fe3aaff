/*
 * Picks one of two values instead of blending them: a fraction above 0.5 gives the end value, and
 * 0.5 or below gives the start value.
 */
package com.dradalor.mmw.view.behavior

import android.animation.TypeEvaluator

class DualStateEvaluator<T> : TypeEvaluator<T> {
    private var minFractionVal: Float = 0F
    private val maxFractionVal: Float = 1F
    private val evaluationFractionVal : Float = (minFractionVal + maxFractionVal) / 2

    override fun evaluate(fraction: Float, startValue: T, endValue: T): T {
        return when {
            fraction > evaluationFractionVal -> endValue
            else -> startValue
        }
    }
}
