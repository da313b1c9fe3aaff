package com.dradalor.unifiedbackend.activation.communicationpreparation.strategy

import com.dradalor.leap.common.model.Link
import com.dradalor.unifiedbackend.activation.ccx.ClaimResult
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

/**
 * `ICommunicationPreparationStrategy` defines the strategy for preparing and resetting
 * communication with a physical device, regardless of whether it uses LEAP or BLE/CCX protocol.
 *
 * ## Purpose:
 * This interface abstracts device-specific setup and teardown operations.
 *
 * ## Type Parameters:
 *
 * @param T A subtype of [IPhysicalDeviceInfo] that contains metadata required to identify and connect
 *          with the physical device.
 * @param LI A subtype of [Link] that encapsulates the communication medium (e.g., [Link.CCA], [Link.CCX])
 *          used to interact with the device.
 */

interface ICommunicationPreparationStrategy<T : IPhysicalDeviceInfo, LI : Link>{
    /**
     * Through CommunicationPreparator, prepare and reset run under one mutex per preparator, so
     * calls on that preparator never overlap.
     */
    suspend fun prepare(deviceInfo: T, linkInfo: LI): ClaimResult
    /**
     * reset may fail. Callers must expect and handle an exception here.
     */
    @Throws(Exception::class)
    suspend fun reset(deviceInfo: T)

}
