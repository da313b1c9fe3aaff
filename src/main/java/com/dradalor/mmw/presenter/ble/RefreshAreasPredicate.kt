/*
 * Tests area view models. Every area passes when the hydra add-device feature is on, exactly one
 * proc is activated and adding is supported.
 */
package com.dradalor.mmw.presenter.ble

import com.dradalor.mmw.adapter.viewmodel.BleAreaViewModel
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine

internal class RefreshAreasPredicate(
    private val model: BleSharedScreenViewModel,
) : (BleAreaViewModel) -> Boolean {
    override fun invoke(it: BleAreaViewModel) =
        if (FeatureEngine.daugoAddDeviceHydra().isEnabled &&
            model.activatedProcs.size == 1 && model.supportedDevicesForAdd
        ) {
            true
        } else {
            // Otherwise, an area passes only if it has at least one device left to claim, so an
            // area with 0 is rejected.
            it.totalToBeClaimed >= 1
        }
}
