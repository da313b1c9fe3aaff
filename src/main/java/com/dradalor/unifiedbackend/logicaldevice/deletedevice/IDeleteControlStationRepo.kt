/*
 * Declares what deleting a control station needs: reading the station by href and a single macro
 * delete call. Both failure types can be mapped by DeleteFailure.from into AlreadyDeleted or
 * DeleteError.
 */
package com.dradalor.unifiedbackend.logicaldevice.deletedevice

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.ReadControlStationFailure
import com.dradalor.unifiedbackend.utility.Either

interface IDeleteControlStationRepo {
    suspend fun read(controlStation: ControlStationHref): Either<ReadControlStationFailure, ControlStationModel>

    /**
     * Unlike read, this returns a DeleteControlStationFailure directly rather than an Either.
     */
    suspend fun deleteMacro(
        controlStation: ControlStationHref,
        deleteAssociatedGangedDevices: Boolean,
        deleteExclusivelyControlledZones: Boolean,
        deleteAssociatedLoads: Boolean
    ): DeleteControlStationFailure
}
