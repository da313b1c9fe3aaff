/*
 * Declares data access for control-station deletion: a read that returns either a failure or the
 * model, and a macro delete whose flags choose what else is removed with the station.
 */
package com.dradalor.unifiedbackend.daugo.deletedevice

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.ReadControlStationFailure
import com.dradalor.unifiedbackend.utility.Either

interface IDeleteControlStationRepo {
    suspend fun read(controlStation: ControlStationHref): Either<ReadControlStationFailure, ControlStationModel>
    suspend fun deleteMacro(
        controlStation: ControlStationHref,
        deleteAssociatedGangedDevices: Boolean,
        deleteExclusivelyControlledZones: Boolean,
        deleteAssociatedLoads: Boolean
    ): DeleteControlStationFailure?
}
