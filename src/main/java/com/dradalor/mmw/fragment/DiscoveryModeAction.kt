/*
 * When a discovery mode is chosen, hides the menu bottom sheet first and then passes the mode to
 * the activation view model.
 */
package com.dradalor.mmw.fragment

import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType

internal class DiscoveryModeAction(
    private val fragment: DeviceActivationFragment,
) : Function1<DiscoveryModeType, Unit> {
    override fun invoke(value: DiscoveryModeType) {
        fragment.showMenuBottomSheet(visibility = false)
        fragment.activationUseCaseViewModel.updateModeType(value)
    }
}
