/*
 * Invoking it sets the shared rssiSliderIsVisible state to true, and composables reading it
 * recompose.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.runtime.MutableState

internal class ActivationScreenShowRssiSliderLambda(
    private val rssiSliderIsVisible : MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        rssiSliderIsVisible.value = true
    }
}
