/*
 * Turns animation progress into a step: an input above 0.5 maps to 1, and an input up to 0.5 maps
 * to 0, so values jump.
 */
package com.dradalor.mmw.view.behavior

import android.view.animation.Interpolator

class DualStateInterpolator : Interpolator {
    private var minStateVal: Float = 0F
    private val maxStateVal: Float = 1F
    private val interpolationStateVal : Float = (minStateVal + maxStateVal) / 2

    override fun getInterpolation(input: Float): Float {
        return when {
            input > interpolationStateVal -> maxStateVal
            else -> minStateVal
        }
    }
}
