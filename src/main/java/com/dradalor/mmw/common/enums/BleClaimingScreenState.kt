/*
 * Models the BLE claiming screen's states as subclasses, three without data and three carrying a
 * direction and a device type.
 */
package com.dradalor.mmw.common.enums

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum

/**
 * Sealed class to indicate the state of the BLE device claiming screen */
sealed class BleClaimingScreenState {
    /**
     * These are plain classes, not objects, so two AllClaimed instances never compare equal and
     * each instance is distinct.
     */
    class AllClaimed : BleClaimingScreenState()
    class Searching : BleClaimingScreenState()
    class StartingInstruction : BleClaimingScreenState()
    data class DeviceInstruction(val direction: Int, val selectedDeviceType: DeviceTypeEnum) : BleClaimingScreenState()
    data class SelectorWithNavigator(val direction: Int, val heardDeviceType: DeviceTypeEnum) : BleClaimingScreenState()
    data class SelectorWithoutNavigator(val direction: Int, val heardDeviceType: DeviceTypeEnum) : BleClaimingScreenState()
}
