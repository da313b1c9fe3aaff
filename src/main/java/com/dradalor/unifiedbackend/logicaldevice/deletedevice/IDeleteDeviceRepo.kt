package com.dradalor.unifiedbackend.logicaldevice.deletedevice

import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.adddevice.data.repository.ReadDeviceFailure
import com.dradalor.unifiedbackend.utility.Either

/**
 * Interface for deleting devices.
 */
interface IDeleteDeviceRepo {
    /**
     * A DeviceNotFound from this read is turned into AlreadyDeleted by DeleteFailure.from. Any
     * other read failure becomes DeleteError, carrying the read failure's own text and retry flag.
     */
    suspend fun read(device: DeviceHref): Either<ReadDeviceFailure, DeviceModel.Device>

    /**
     * Delete a device.
     * @param device
     * The [DeviceHref] of the device to delete.
     * @param deleteExclusivelyControlledZones
     * Delete zones exclusively controlled by this device (Directly bound to device only).
     * If false and zones exclusively controlled by this device exist, the device will only be marked disconnected.
     * @param deleteAssociatedLoads
     * Delete the associated load(s).
     */
    suspend fun delete(
        device: DeviceHref,
        deleteExclusivelyControlledZones: Boolean,
        deleteAssociatedLoads: Boolean
    ): Either<DeleteDeviceFailure, Unit>
}
