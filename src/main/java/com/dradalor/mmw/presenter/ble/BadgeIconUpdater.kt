/*
 * Mirrors a device's assignability into the logical-device view model's badge icon by mapping each
 * readable value to a drawable resource id.
 */
package com.dradalor.mmw.presenter.ble

import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.daugo.view.activation.drawableResId
import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceAssignability
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

internal class BadgeIconUpdater(
    private val logicalDeviceVM: BleViewModel.BleLogicalDeviceViewModel,
) : (BasicData<DeviceAssignability, Unit>) -> Unit {
    override fun invoke(it: BasicData<DeviceAssignability, Unit>) {
        // When readable() or its value is null, the badge is set to null rather than keeping the
        // previous icon.
        logicalDeviceVM.badgeIcon = it.readable()?.value?.drawableResId()
    }
}
