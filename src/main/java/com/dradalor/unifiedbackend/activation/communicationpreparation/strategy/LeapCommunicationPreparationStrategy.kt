/*
 * Implements the preparation strategy for LeapDeviceInfo devices paired with CCALinkProperties;
 * both prepare and reset only write an info log entry and change no device state.
 */
package com.dradalor.unifiedbackend.activation.communicationpreparation.strategy

import com.dradalor.unifiedbackend.activation.communicationpreparation.linkproperties.CCALinkProperties
import com.dradalor.unifiedbackend.activation.deviceInfo.LeapDeviceInfo
import com.dradalor.unifiedbackend.logger.Logger

class LeapCommunicationPreparationStrategy : ICommunicationPreparationStrategy<LeapDeviceInfo, CCALinkProperties> {
    /**
     * Ignores both arguments; suspend is required by the interface signature.
     */
    override suspend fun prepare(deviceInfo: LeapDeviceInfo, linkProperties: CCALinkProperties) {
        Logger.info("TODO: Implementation for preparation a CCA Device for communication.")
    }

    override suspend fun reset(deviceInfo: LeapDeviceInfo) {
        Logger.info("TODO: Implementation for resetting a CCA Device.")
    }
}
