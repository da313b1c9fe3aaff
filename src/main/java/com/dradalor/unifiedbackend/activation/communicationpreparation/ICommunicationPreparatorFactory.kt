/*
 * Declares the factory contract that maps a device-info and link pair to a
 * CommunicationPreparator.
 */
package com.dradalor.unifiedbackend.activation.communicationpreparation

import com.dradalor.leap.common.model.Link
import com.dradalor.unifiedbackend.activation.communicationpreparation.preparator.CommunicationPreparator
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

interface ICommunicationPreparatorFactory {
    /**
     * Implementations signal an unsupported pairing with IllegalArgumentException instead of
     * returning null.
     */
    @Throws(IllegalArgumentException::class)
    fun getCommunicationPreparator(
        deviceInfo: IPhysicalDeviceInfo,
        linkInfo: Link
    ): CommunicationPreparator<out IPhysicalDeviceInfo, out Link>
}
