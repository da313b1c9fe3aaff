/*
 * Declares data access for device deletion: a read that returns either a failure or the device
 * model, and a delete returning a nullable failure, with flags for zones and loads.
 */
package com.dradalor.unifiedbackend.daugo.deletedevice

import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.adddevice.data.repository.ReadDeviceFailure
import com.dradalor.unifiedbackend.utility.Either

interface IDeleteDeviceRepo {
    suspend fun read(device: DeviceHref): Either<ReadDeviceFailure, DeviceModel>
    suspend fun delete(
        device: DeviceHref,
        deleteExclusivelyControlledZones: Boolean,
        deleteAssociatedLoads: Boolean
    ): DeleteDeviceFailure?
}
