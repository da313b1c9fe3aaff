/*
 * When invoked, hides the menu bottom sheet and then restarts the discovery animation on the
 * device container view.
 */
package com.dradalor.mmw.fragment

import com.dradalor.mmw.view.kmm.DeviceContainerView

internal class RestartDiscoveryAction(
    private val fragment: DeviceActivationFragment,
    private val view: DeviceContainerView,
) : Function0<Unit> {
    override fun invoke() {
        fragment.showMenuBottomSheet(visibility = false)
        view.restartDiscoveryAnimation()
    }
}
