/*
 * Wraps a mutable Boolean state as a (Boolean) -> Unit callback that assigns each passed value
 * straight into that state.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.runtime.MutableState

private class TransitionAnimatedToggle(
    private val transitionAnimated: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        transitionAnimated.value = enabled
    }
}
