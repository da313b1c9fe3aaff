/*
 * Handles control-station data by combining a LEAP data source with an optional local store. get
 * reads only from the local store, while read, listing by area, rename and delete all go to the
 * LEAP source. LEAP failures are logged and mapped to ReadControlStationFailure or
 * DeleteControlStationFailure; an error that is not a LeapExceptionResponse reaches the mapper as
 * null. Renaming updates the server first and only then writes the server-returned name locally.
 */
package com.dradalor.unifiedbackend.controlstationsettings.data.repository

import com.dradalor.leap.common.leapdatasource.IControlStationLeapDataSource
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.ControlStationUpdateModel
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefAssociatedcontrolstation
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.deleteQuery
import com.dradalor.unifiedbackend.controlstationsettings.data.datasource.IControlStationLocalDataSource
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteControlStationFailure
import com.dradalor.unifiedbackend.daugo.deletedevice.IDeleteControlStationRepo
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.Either

/**
 * localDataSource defaults to null; without it, get always returns null and updateName always
 * fails, even after the server update has succeeded.
 */
class ControlStationRepo(
    private val localDataSource: IControlStationLocalDataSource? = null,
    private val leapDataSource: IControlStationLeapDataSource
) : IControlStationRepo,
    IDeleteControlStationRepo {
    override suspend fun get(
        controlStationHref: ControlStationHref
    ): Pair<ControlStationModel, IAreaSummary>? =
        localDataSource?.get(controlStationHref.url)

    override suspend fun read(
        controlStation: ControlStationHref
    ): Either<ReadControlStationFailure, ControlStationModel> {
        val response = leapDataSource.read(controlStation)
        // The return inside onFailure exits read itself, so the lines below run only on success. A
        // failure that cannot be cast to LeapExceptionResponse, such as a connection error, maps
        // to Unknown.
        val responseBody = response.onFailure { error ->
            Logger.error("Failed to read control-station (${controlStation.url}): $error")
            return Either.Left(
                ReadControlStationFailure.getReadControlStationFailure(error as? LeapExceptionResponse)
            )
        }.getOrNull()?.body

        val controlStationModel = responseBody?.value
        // A success with a missing body or value still counts as a failure, reported as Unknown
        // rather than ControlStationNotFound.
        if (controlStationModel == null) {
            Logger.error("Read control-station: Received success without body for (${controlStation.url}).")
            return Either.Left(ReadControlStationFailure.Unknown)
        }

        return Either.Right(controlStationModel)
    }

    /**
     * Reads all control stations associated with the given area, merged across all response pages.
     */
    override suspend fun readAllInArea(
        areaHref: AreaHref
    ): Result<List<ControlStationModel>> =
        leapDataSource.read(AreaHrefAssociatedcontrolstation(areaHref)).flatten()

    override suspend fun updateName(
        controlStationHref: ControlStationHref,
        name: String
    ): Result<String> {
        val body = ControlStationUpdateBody(
            ControlStation = ControlStationUpdateModel(name = name)
        )
        val result = leapDataSource.update(controlStationHref, body)

        // Failure -> Error out.
        result.onFailure { return Result.failure(it) }

        // Success -> Use returned name in Control Station
        val success = checkNotNull(result.getOrNull())

        // The name is taken from the server response rather than the argument, so the local store
        // records whatever the server actually saved.
        val updatedControlStationName = success.body?.value?.Name
        if (updatedControlStationName == null) {
            Logger.error("Successfully updated $controlStationHref name on server, but couldn't find new name in response!?")
            return Result.failure(Exception("Couldn't determine new name."))
        }

        // Update local DB!
        val wasSuccessful = localDataSource?.updateName(
            controlStationHref = controlStationHref.url,
            name = updatedControlStationName
        ) == true
        // A null local source makes the comparison with true false, so the call fails even though
        // the server already holds the new name.
        when (wasSuccessful) {
            false -> {
                Logger.error("Unable to update control station with href: $controlStationHref in local database")
                return Result.failure(Exception("Unable to update resource in local database."))
            }

            true -> return Result.success(updatedControlStationName)
        }
    }

    override suspend fun deleteMacro(
        controlStation: ControlStationHref,
        deleteAssociatedGangedDevices: Boolean,
        deleteExclusivelyControlledZones: Boolean,
        deleteAssociatedLoads: Boolean
    ): DeleteControlStationFailure? {
        // with makes controlStation the receiver of the imported deleteQuery, and the three flags
        // are passed positionally in that order.
        val deleteQuery = with(controlStation) {
            deleteQuery(
                deleteAssociatedGangedDevices,
                deleteExclusivelyControlledZones,
                deleteAssociatedLoads
            )
        }

        // Success yields null, meaning deleted; the return inside onFailure leaves deleteMacro
        // with the mapped failure before let runs.
        return leapDataSource.delete(deleteQuery)
            .onFailure {
                Logger.error("Failed to delete control-station ($controlStation): $it")
                return DeleteControlStationFailure.getDeleteControlStationFailure(it as? LeapExceptionResponse)
            }.let { null }
    }
}
