/*
 * Fetches devices from the LEAP resource source in batches, and collects the area and control
 * station hrefs referenced by a set of devices so the matching repos can load them. Single devices
 * are read locally through Device.load with no communication step. Communication errors from any
 * load pass back unchanged as Left.
 */
package com.dradalor.mmw.repositories

import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.DaoSession
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.left

class DeviceRepo(private val leapResourceDataSource: LeapResourceDataSource) {

    fun getDevice(id: String): Device? = Device.load(id)

    /**
     * Each id is requested under "/device" in batches. A Right list becomes a set, so repeated
     * devices collapse, while a Left error is rewrapped with left() unchanged.
     */
    suspend fun load(deviceIDs: Set<String>): Either<LeapCommunicationError, Set<Device>> {
        return when (val result = leapResourceDataSource.readMultipleInBatches(
            "/device",
            deviceIDs.toMutableList(),
            resultClass = Device::class.java
        )) {
            is Either.Right -> Either.Right(result.b.toSet())
            is Either.Left -> result.a.left()
        }
    }

    suspend fun loadAssociatedAreas(
        areaRepo: AreaRepo,
        devices: Set<Device>,
        session: DaoSession
    ): Either<LeapCommunicationError, Set<Area>> {
        // Devices without an area href are skipped and shared hrefs are kept once. For example,
        // two devices on area A plus one with no area yield {A}.
        val associatedAreaIDs = devices.mapNotNull(Device::getAreaHref).toSet()

        return areaRepo.load(associatedAreaIDs, session)
    }

    suspend fun loadAssociatedControlStations(
        controlStationRepo: ControlStationRepo,
        devices: Set<Device>,
        session: DaoSession
    ): Either<LeapCommunicationError, Set<ControlStation>> {
        // Devices with no control station href are dropped, and duplicate hrefs collapse before
        // the repo is asked.
        val associatedControlStationIDs = devices.mapNotNull(Device::getControlStationHref).toSet()

        return controlStationRepo.load(associatedControlStationIDs, session)
    }
}
