/*
 * Defines the zone repository contract across two model layers. Zone, LoadController and
 * ZoneStatusExpanded are leap types, IZone and IZoneStatus here are the app's data models, and
 * LeapZone aliases the leap IZone. Fetches and updates suspend and wrap outcomes in Result, where
 * the wrapped value may itself be null. Status changes are exposed as Flows, alongside a separate
 * subscribe call.
 */
package com.dradalor.unifiedbackend.zonesettings.data.repository

import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.model.ZoneStatusUpdate
import com.dradalor.leap.common.model.ZoneUpdateModel
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.zonesettings.data.model.IZone
import com.dradalor.unifiedbackend.zonesettings.data.model.IZoneStatus
import kotlinx.coroutines.flow.Flow
import com.dradalor.leap.common.model.IZone as LeapZone

interface IZoneRepo {
    suspend fun get(href: ZoneHref): Result<Zone?>

    suspend fun getAllLoadControllers(zoneHref: ZoneHref): Result<List<LoadController>>

    suspend fun getAllZones(): Result<List<IZone>>

    suspend fun getAllZonesAndStatuses(): Result<List<Pair<IZone, IZoneStatus>>>

    suspend fun getAllZonesForControlType(controlTypes: List<ZoneControlType>): Result<List<Zone>>

    suspend fun getAllZonesInArea(areaHref: AreaHref): Result<List<Zone>>

    suspend fun getStatusExpanded(href: ZoneHref): Result<Pair<IZone, IZoneStatus>?>

    /**
     * Returns the leap ZoneStatusExpanded as is, unlike getStatusExpanded, which gives the
     * data-model pair.
     */
    suspend fun getZoneStatusExpanded(href: ZoneHref): Result<ZoneStatusExpanded?>

    @Deprecated(
        message = "Use statusUpdates(com.dradalor.unifiedbackend.zonesettings.data.model.IZone) instead"
    )
    fun statusUpdates(zone: LeapZone): Flow<ZoneStatus>

    fun statusUpdates(zoneHref: ZoneHref): Flow<ZoneStatus>

    fun statusUpdates(zone: IZone): Flow<IZoneStatus>

    /**
     * Failure comes back as a nullable Throwable rather than a Result, so callers test for a
     * non-null value to detect an error.
     */
    suspend fun subscribeToStatusUpdates(): Throwable?

    suspend fun update(
        zoneHref: String,
        leapZoneUpdateModel: ZoneUpdateModel
    ): Result<Zone?>

    suspend fun getAllStatusExpanded(href: AreaHref): Result<List<Pair<IZone, IZoneStatus>>>

    suspend fun updateStatus(
        zone: LeapZone,
        status: ZoneStatusUpdate
    ): Result<ZoneStatus?>
}
