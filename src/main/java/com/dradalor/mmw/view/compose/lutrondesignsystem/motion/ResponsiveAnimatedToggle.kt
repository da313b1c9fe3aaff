/*
 * Wraps a mutable Boolean state as a (Boolean) -> Unit callback that writes each argument it
 * receives into that state.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.runtime.MutableState

private class ResponsiveAnimatedToggle(
    private val responsiveAnimated: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        responsiveAnimated.value = enabled
    }
}
