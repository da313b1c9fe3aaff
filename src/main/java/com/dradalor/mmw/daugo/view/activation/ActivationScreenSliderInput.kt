/*
 * Adapts a slider's Float callback to the integer input of an Int1D attribute.
 */
package com.dradalor.mmw.daugo.view.activation

import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DAttribute
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DData

private class ActivationScreenSliderInput(private val readable: UiAttributeData<Int, Int, Unit, Int1DData<Unit>, Int1DAttribute<Unit>>) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        // toInt truncates toward zero, so 3.9f sends 3; when the attribute has no input, the value
        // is dropped.
        readable.input?.invoke(value.toInt())
    }
}
