/*
 * Wraps a mutable Boolean state as a (Boolean) -> Unit callback that stores each given value
 * directly in that state.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.runtime.MutableState

private class HoverFadeAnimatedToggle(
    private val hoverFadeAnimated: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        hoverFadeAnimated.value = enabled
    }
}
