/*
 * Produces a single column view model that carries only the device type, falling back to
 * DeviceTypeEnum.Unknown when that is null; the device's buttons are not read, and the rightmost
 * column is never shown.
 */
package com.dradalor.mmw.common.helper.keypad.strategy

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Device

class ComingSoonColumnViewModelCreatorStrategy(private val device: Device) : IKeypadColumnViewModelCreatorStrategy {
    override fun shouldShowRightMostColumn(): Boolean = false

    override fun getSortedColumnViewModels(): List<KeypadColumnViewModel> {
        val deviceType = device.deviceType ?: DeviceTypeEnum.Unknown
        return listOf(KeypadColumnViewModel(deviceType))
    }
}
