package com.dradalor.unifiedbackend.activation.communicationpreparation.preparator

import com.dradalor.leap.common.model.Link
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.ICommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo

/**
 * `BleCommunicationPreparator` is a concrete implementation of [CommunicationPreparator]
 * designed specifically to prepare communication with Bluetooth Low Energy (BLE) devices.
 *
 * It inherits core functionality from [CommunicationPreparator], such as serialized preparation
 * and reset logic.
 *
 * By specializing [deviceInfo] as [BleDeviceInfo] and [linkInfo] as [Link.CCX], it
 * indicates that this preparator is only capable of handling and working with BLE devices.
 *
 * In this child class, no additional logic is added over the [CommunicationPreparator] class.
 *
 * @param deviceInfo The BLE-specific device information required to initiate communication.
 * @param linkInfo The CCX link of the device.
 * @param preparationStrategy The strategy used for preparing and resetting BLE communication.
 */
class BleCommunicationPreparator(
    deviceInfo: BleDeviceInfo,
    linkInfo : Link.CCX,
    preparationStrategy: ICommunicationPreparationStrategy<BleDeviceInfo, Link.CCX>
) : CommunicationPreparator<BleDeviceInfo, Link.CCX>(deviceInfo, linkInfo, preparationStrategy) {

}
