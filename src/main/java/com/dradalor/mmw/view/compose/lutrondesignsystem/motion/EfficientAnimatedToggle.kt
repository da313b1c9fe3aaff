/*
 * Wraps a mutable Boolean state as a (Boolean) -> Unit callback that copies each argument straight
 * into that state.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.runtime.MutableState

private class EfficientAnimatedToggle(
    private val efficientAnimated: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        efficientAnimated.value = enabled
    }
}
