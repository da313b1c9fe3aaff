/*
 * Reads area summaries, control stations and zones by href through
 * LeapResourceDataSource.readMultipleInBatches. Each method passes a fixed resource path, a copy
 * of the caller's href list, the batch limit and the class to parse into. The result is either a
 * LeapCommunicationError or the list of parsed objects.
 */
package com.dradalor.mmw.repositories

import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.sharedutils.helper.Either

class FailedDeviceTransferRepo(private val leapResourceDataSource: LeapResourceDataSource) {

    /**
     * toMutableList gives the data source its own new list, so the caller's href list is not
     * changed by whatever the batch reader does with it.
     */
    @Throws(IllegalArgumentException::class)
    suspend fun getAllAreaSummary(
        areaHrefs: List<String>,
        limit: Int
    ): Either<LeapCommunicationError, List<Area>> = leapResourceDataSource.readMultipleInBatches(
        "/area/summary",
        areaHrefs.toMutableList(),
        limit,
        Area::class.java
    )

    @Throws(IllegalArgumentException::class)
    suspend fun getAllControlStations(
        controlStationHrefs: List<String>,
        limit: Int
    ): Either<LeapCommunicationError, List<ControlStation>> = leapResourceDataSource.readMultipleInBatches(
        "/controlstation",
        controlStationHrefs.toMutableList(),
        limit,
        ControlStation::class.java
    )

    @Throws(IllegalArgumentException::class)
    suspend fun getAllZones(
        zoneHrefs: List<String>,
        limit: Int
    ): Either<LeapCommunicationError, List<Zone>> = leapResourceDataSource.readMultipleInBatches(
        "/zone",
        zoneHrefs.toMutableList(),
        limit,
        Zone::class.java
    )
}
