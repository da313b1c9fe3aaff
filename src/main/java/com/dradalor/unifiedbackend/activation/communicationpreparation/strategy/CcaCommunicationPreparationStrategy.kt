/*
 * Implements the CCA preparation strategy, which does no device work: prepare always reports
 * success and reset only logs.
 */
package com.dradalor.unifiedbackend.activation.communicationpreparation.strategy

import com.dradalor.leap.common.model.Link
import com.dradalor.unifiedbackend.activation.ccx.ClaimResult
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.logger.Logger

class CcaCommunicationPreparationStrategy : ICommunicationPreparationStrategy<CcaDeviceInfo, Link.CCA> {
    /**
     * Returns SUCCESS without reading deviceInfo or linkInfo, so every CCA preparation reports
     * success.
     */
    override suspend fun prepare(
        deviceInfo: CcaDeviceInfo,
        linkInfo: Link.CCA
    ): ClaimResult {
        // no work for LEAP devices
        return ClaimResult.SUCCESS
    }

    /**
     * The info log is the only effect, leaving a trace that a reset was reached.
     */
    override suspend fun reset(deviceInfo: CcaDeviceInfo) {
        // no work to be done on the controller
        Logger.info("reached resetting a leap device from communication.")

    }

}
