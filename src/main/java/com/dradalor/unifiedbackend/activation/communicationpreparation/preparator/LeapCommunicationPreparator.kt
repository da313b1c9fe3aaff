package com.dradalor.unifiedbackend.activation.communicationpreparation.preparator

import com.dradalor.leap.common.model.Link
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.ICommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo

/**
 * `LeapCommunicationPreparator` is a concrete implementation of [CommunicationPreparator]
 * designed specifically to prepare communication with LEAP devices.
 *
 * It inherits core functionality from [CommunicationPreparator], such as serialized preparation
 * and reset logic.
 *
 * By specializing [deviceInfo] as [CcaDeviceInfo] and [linkInfo] as [Link.CCA], it
 * indicates that this preparator is only capable of handling and working with LEAP devices.
 *
 * In this child class, no additional logic is added over the [CommunicationPreparator] class.
 *
 * @param deviceInfo The LEAP-specific device information.
 * @param linkInfo The CCA link containing protocol-specific metadata.
 * @param preparationStrategy The strategy used for preparing and resetting LEAP communication.
 */
class LeapCommunicationPreparator(
    deviceInfo: CcaDeviceInfo,
    linkInfo : Link.CCA,
    preparationStrategy: ICommunicationPreparationStrategy<CcaDeviceInfo, Link.CCA>
) : CommunicationPreparator<CcaDeviceInfo, Link.CCA>(deviceInfo, linkInfo, preparationStrategy) {

}
