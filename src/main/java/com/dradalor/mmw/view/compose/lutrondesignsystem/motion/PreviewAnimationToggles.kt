/*
 * Fans one Boolean out to five mutable states, so a single (Boolean) -> Unit callback sets every
 * flag it holds to the same value.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.runtime.MutableState

private class PreviewAnimationToggles(
    private val allAnimated: MutableState<Boolean>,
    private val transitionAnimated: MutableState<Boolean>,
    private val responsiveAnimated: MutableState<Boolean>,
    private val efficientAnimated: MutableState<Boolean>,
    private val hoverFadeAnimated: MutableState<Boolean>,
) : (Boolean) -> Unit {
    /**
     * After any call all five states equal the argument, whatever each held before, including ones
     * that already matched.
     */
    override fun invoke(enabled: Boolean) {
        allAnimated.value = enabled
        transitionAnimated.value = enabled
        responsiveAnimated.value = enabled
        efficientAnimated.value = enabled
        hoverFadeAnimated.value = enabled
    }
}
