/*
 * Chooses the CommunicationPreparator that fits a pair of physical device info and link. The BLE
 * strategy and the LEAP strategy are injected once and passed to every preparator built for their
 * pairing. Each call builds a new preparator, and any pairing outside the two supported ones ends
 * in an exception.
 */
package com.dradalor.unifiedbackend.activation.communicationpreparation

import com.dradalor.leap.common.model.Link
import com.dradalor.unifiedbackend.activation.communicationpreparation.preparator.BleCommunicationPreparator
import com.dradalor.unifiedbackend.activation.communicationpreparation.preparator.CommunicationPreparator
import com.dradalor.unifiedbackend.activation.communicationpreparation.preparator.LeapCommunicationPreparator
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.ICommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

class CommunicationPreparatorFactory(
    private val bleCommunicationPreparationStrategy: ICommunicationPreparationStrategy<BleDeviceInfo, Link.CCX>,
    private val leapCommunicationPreparationStrategy: ICommunicationPreparationStrategy<CcaDeviceInfo, Link.CCA>
) : ICommunicationPreparatorFactory {
    /**
     * For example, BleDeviceInfo with Link.CCA, or CcaDeviceInfo with Link.CCX, reaches the final
     * else and throws.
     */
    @Throws(IllegalArgumentException::class)
    override fun getCommunicationPreparator(
        deviceInfo: IPhysicalDeviceInfo,
        linkInfo: Link
    ): CommunicationPreparator<out IPhysicalDeviceInfo, out Link> {
        // Both type checks must hold together, and smart casts then let the narrowed values pass
        // to the typed constructors.
        return if (deviceInfo is BleDeviceInfo && linkInfo is Link.CCX) {
            BleCommunicationPreparator(
                deviceInfo,
                linkInfo,
                bleCommunicationPreparationStrategy
            )
        } else if (deviceInfo is CcaDeviceInfo && linkInfo is Link.CCA) {
            LeapCommunicationPreparator(
                deviceInfo,
                linkInfo,
                leapCommunicationPreparationStrategy
            )
        } else {
            // Any other IPhysicalDeviceInfo subtype also lands here, whatever the link is.
            throw IllegalArgumentException("$deviceInfo is not compatible with $linkInfo")
        }
    }
}
