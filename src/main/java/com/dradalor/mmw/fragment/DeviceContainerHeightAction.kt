/*
 * Sets the device container's percent height from a flag, using the shrunk value while the scan
 * layout shows and the normal value otherwise.
 */
package com.dradalor.mmw.fragment

import androidx.constraintlayout.widget.ConstraintLayout

internal class DeviceContainerHeightAction(
    private val fragment: DeviceActivationFragment,
) : Function1<Boolean, Unit> {
    override fun invoke(showScanLayout: Boolean) {
        val view = fragment.deviceContainer
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams

        if (showScanLayout) {
            layoutParams.matchConstraintPercentHeight = fragment.deviceContainerDimenShrunk
        } else {
            layoutParams.matchConstraintPercentHeight = fragment.dimenNormal
        }

        // Assigning the params back is what makes the view lay out again with the new percentage.
        view.layoutParams = layoutParams
    }
}
