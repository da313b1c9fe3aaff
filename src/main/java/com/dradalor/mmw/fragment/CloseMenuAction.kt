/*
 * A no-argument callback that hides the fragment's menu bottom sheet when invoked.
 */
package com.dradalor.mmw.fragment

internal class CloseMenuAction(
    private val fragment: DeviceActivationFragment,
) : Function0<Unit> {
    override fun invoke() {
        fragment.showMenuBottomSheet(visibility = false)
    }
}
