/*
 * Callback that writes false into its wrapped MutableState, so Compose readers of that state
 * recompose.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.runtime.MutableState

internal class NoDevicesWithDiscoveryHideRssiSlider6(
    private val rssiSliderIsVisibleDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        rssiSliderIsVisibleDelegate.value = false
    }
}
