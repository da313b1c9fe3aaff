package com.dradalor.unifiedbackend.logicaldevice.deletedevice

import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.utility.Either

/**
 * Generic interface for deleting all device(s) in the system for a given LogicalDevice.
 */
interface IDeleteDeviceStrategy {
    /**
     * Deletes device(s) and returns what was deleted.
     * @return [Either] of [DeleteFailure] or [DeleteDeviceResult] describing what was deleted.
     */
    suspend fun delete(logicalDevice: LogicalDevice): Either<DeleteFailure, DeleteDeviceResult>
}
