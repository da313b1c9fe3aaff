/*
 * Describes a labeled float range input with step size and selection callback.
 */
package com.dradalor.mmw.view.compose.data

data class LabeledFloatIntervalInput(
    val value: Float,
    val min: Float,
    val max: Float,
    val stepSize: Float,
    val select: ((Float)->Unit)? = null,
    val label: String? = null,
) {
    /**
     * Truncates toward zero, so the range 0..1 with step 0.3 gives 3.
     */
    val  numberOfSteps : Int get() = if(max <= min) 0 else if (stepSize <= 0f) 1 else ((max-min) / stepSize).toInt()
}
