/*
 * Moves a float value by a fixed step and clamps the result into the data's range before handing
 * it to uiChange.
 */
package com.dradalor.unifiedbackend.attribute.float_

import com.dradalor.unifiedbackend.attribute.Attribute

class Float1DAttribute(floatData: Float1DData, uiChange: ((Float) -> Unit)? = null) :
    Attribute<Float, Float1DData>(floatData, uiChange) {

    /**
     * With value 0.2, step 0.5 and min 0, the sum is -0.3, which clamps to 0; coerceIn throws if
     * min exceeds max.
     */
    fun stepDown() {
        uiChange(
            (data.value - data.step).coerceIn(data.min, data.max)
        )
    }

    fun stepUp() {
        uiChange(
            (data.value + data.step).coerceIn(data.min, data.max)
        )
    }
}
