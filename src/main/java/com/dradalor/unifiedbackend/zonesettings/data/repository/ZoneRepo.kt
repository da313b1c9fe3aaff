/*
 * Reads, updates and subscribes to lighting zones and their statuses through a LEAP data source,
 * converting LEAP models to the app's data models with ZoneTransformer where the interface asks
 * for them. Reads return Result values. List reads are unwrapped with flatten, and single reads
 * take the response body's value, which is null when there is no body. Status flows take the
 * zone-status subscription and narrow each emitted list to one zone by href. Warm-dim commands are
 * launched on the injected coroutine scope and sent to the zone's command processor without the
 * caller waiting for them.
 */
package com.dradalor.unifiedbackend.zonesettings.data.repository

import com.dradalor.leap.common.leapdatasource.IZoneLeapDataSource
import com.dradalor.leap.common.model.IZone
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneCommand
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.model.ZoneStatusUpdate
import com.dradalor.leap.common.model.ZoneUpdateModel
import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.leap.common.request.body.ZoneUpdateBody
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefAssociatedzone
import com.dradalor.leap.common.url.CurveHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneStatusExpandedUrl
import com.dradalor.leap.common.url.ZoneStatusUrl
import com.dradalor.leap.common.url.ZoneUrl
import com.dradalor.leap.common.url.query
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.leap.zone.warmDim.Curve
import com.dradalor.leap.zone.warmDim.CurveDimming
import com.dradalor.leap.zone.warmDim.WarmDimParameters
import com.dradalor.unifiedbackend.zonesettings.data.model.IZoneStatus
import com.dradalor.unifiedbackend.zonesettings.data.repository.transformer.ZoneTransformer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * Serves both IZoneRepo and INativeZoneRepo, so some members return LEAP models and others return
 * the app's data models. The transformer defaults to a fresh instance unless one is injected.
 */
internal class ZoneRepo(
    private val leapDataSource: IZoneLeapDataSource,
    private val coroutineScope: CoroutineScope,
    private val zoneTransformer: ZoneTransformer = ZoneTransformer(),
) : IZoneRepo, INativeZoneRepo {
    /** Deprecated: Use [statusUpdates] instead. */
    @Deprecated("Use statusUpdates(com.dradalor.unifiedbackend.zonesettings.data.model.IZone) instead")
    override fun statusUpdates(zone: IZone): Flow<ZoneStatus> {
        // Each emission is a list of statuses, and the first one whose zone href matches is
        // forwarded. Lists with no match are dropped by mapNotNull, so collectors never see null.
        return leapDataSource.subscription(ZoneStatusUrl)
            .mapNotNull { statuses -> statuses.firstOrNull { status -> status.Zone.href == zone.href } }
    }

    /**
     * Matches by href the same way as the deprecated overload, then converts each matching status
     * to IZoneStatus.
     */
    override fun statusUpdates(zone: com.dradalor.unifiedbackend.zonesettings.data.model.IZone): Flow<IZoneStatus> =
        leapDataSource.subscription(ZoneStatusUrl)
            .mapNotNull { statuses -> statuses.firstOrNull { status -> status.Zone.href == zone.href } }
            .map { zoneTransformer.toDataModel(it) }

    /**
     * Compares the href directly, so callers that hold only a ZoneHref can listen without a zone
     * object.
     */
    override fun statusUpdates(zoneHref: ZoneHref): Flow<com.dradalor.leap.common.model.ZoneStatus> {
        val zoneStatusUrl = ZoneStatusUrl
        return leapDataSource.subscription(zoneStatusUrl)
            .mapNotNull { statuses -> statuses.firstOrNull { status -> status.Zone.href == zoneHref } }
    }

    /**
     * Reads the expanded status of every zone associated with the area in one request and turns
     * each entry into a (zone, status) pair. A failed read stays a failure.
     */
    override suspend fun getAllStatusExpanded(href: AreaHref): Result<List<Pair<com.dradalor.unifiedbackend.zonesettings.data.model.IZone, IZoneStatus>>> {
        return leapDataSource.read(href.associatedzone.status.expanded).flatten()
            .map { zones ->
                zones.map { zone ->
                    zoneTransformer.toExpandedDataModel(zone)
                }
            }
    }
    /**
     * A response without a body becomes a success holding null rather than a failure.
     */
    override suspend fun getStatusExpanded(href: ZoneHref): Result<Pair<com.dradalor.unifiedbackend.zonesettings.data.model.IZone, IZoneStatus>?> =
        leapDataSource.read(href.status.expanded).map { it.body?.value }
            .map { it?.let { zoneTransformer.toExpandedDataModel(it) } }

    /**
     * Makes two reads in sequence: first the zones, then all statuses, joined in getAllStatus.
     * mapCatching with getOrThrow turns a failed status read into a failed overall Result instead
     * of a nested Result.
     */
    override suspend fun getAllZonesAndStatuses(): Result<List<Pair<com.dradalor.unifiedbackend.zonesettings.data.model.IZone, IZoneStatus>>> =
        leapDataSource.read(ZoneUrl).flatten().mapCatching { zones -> getAllStatus(zones).getOrThrow() }

    override suspend fun getAllZones(): Result<List<com.dradalor.unifiedbackend.zonesettings.data.model.IZone>> =
        leapDataSource.read(ZoneUrl).flatten()
            .map { zones -> zones.map { zone -> zoneTransformer.toDataModel(zone) } }

    /**
     * Collapses any failure to null, so callers cannot tell a failed read from a missing zone.
     */
    override suspend fun getUnwrapped(href: ZoneHref): IZone? = get(href).getOrNull()

    /**
     * Returns null when the subscribe call succeeds, otherwise that call's exception.
     */
    override suspend fun subscribeToStatusUpdates(): Throwable? =
        leapDataSource.subscribe(ZoneStatusUrl).exceptionOrNull()

    override suspend fun get(href: ZoneHref): Result<com.dradalor.leap.common.model.Zone?> =
        leapDataSource.read(href).map { it.body?.value }

    override suspend fun getZoneStatusExpanded(href: ZoneHref): Result<ZoneStatusExpanded?> =
        leapDataSource.read(href.status.expanded).map { it.body?.value }

    override suspend fun getAllLoadControllers(zoneHref: ZoneHref): Result<List<LoadController>> =
        leapDataSource.read(zoneHref.associatedloadcontroller).flatten()

    override suspend fun update(
        zoneHref: String,
        leapZoneUpdateModel: ZoneUpdateModel,
    ): Result<Zone?> {
        // The raw string is wrapped as a ZoneHref, and the updated zone comes back as the body
        // value, or null without a body.
        return leapDataSource.update(ZoneHref(zoneHref), ZoneUpdateBody(leapZoneUpdateModel))
            .map { it.body?.value }
    }

    override suspend fun updateStatus(
        zone: IZone,
        status: ZoneStatusUpdate,
    ): Result<ZoneStatus?> {
        // Sends the update to the status sub-href of the zone's own href.
        return leapDataSource.update(zone.href.status, ZoneStatusUpdateBody(status))
            .map { it.body?.value }
    }

    /**
     * Returns at once. Whatever the command returns, success or failure, is not reported back to
     * the caller. The Short level is widened to Float, and a null curve href means no curve is
     * used.
     */
    override fun goToWarmDim(zoneHref: String, curveDimmingHref: String?, level: Short?) {
        coroutineScope.launch {
            val curve = curveDimmingHref?.let { CurveHref(it) }
            val levelValue = level?.toFloat()
            goToWarmDimCommand(zoneHref, curve, levelValue)
        }
    }

    private suspend fun goToWarmDimCommand(
        zoneHref: String,
        curveHref: CurveHref?,
        level: Float?,
    ) {
        // Without a curve the level is left at its default
        val parameters = if (curveHref != null) {
            WarmDimParameters(
                CurveDimming(Curve(curveHref)),
                level,
            )
        } else {
            WarmDimParameters(null)
        }

        val commandHref =
            ZoneHref(zoneHref).commandprocessor

        // The result of create is discarded, so a failed command goes unnoticed by the caller.
        leapDataSource.create(
            commandHref,
            ZoneCommandBody(
                ZoneCommand.GoToWarmDim(parameters)
            )
        )
    }

    /**
     * Filters expanded statuses by the given control types in the query itself and keeps only the
     * zone from each entry.
     */
    override suspend fun getAllZonesForControlType(controlTypes: List<ZoneControlType>): Result<List<Zone>> =
        leapDataSource.read(ZoneStatusExpandedUrl.query(controlTypes)).flatten().map { zones ->
            zones.map { zone ->
                zone.zone
            }
        }


    override suspend fun getAllZonesInArea(areaHref: AreaHref): Result<List<Zone>> =
        leapDataSource.read(AreaHrefAssociatedzone(areaHref)).flatten()


    private suspend fun getAllStatus(
        zones: List<Zone>,
    ): Result<List<Pair<com.dradalor.unifiedbackend.zonesettings.data.model.IZone, IZoneStatus>>> {
        // Indexes the zones by href so each status can find its zone by lookup. If two zones share
        // an href, the later one wins.
        val zonesHashMap = zones.associateBy { it.href }
        return leapDataSource.read(ZoneStatusUrl).flatten().map { statuses ->
            statuses.mapNotNull { status ->
                val zone = zonesHashMap[status.zoneHref]
                // Statuses whose zone is not in the list are dropped, and zones without a status
                // get no pair, so the output follows the order of the statuses.
                if (zone != null) {
                    zoneTransformer.toDataModel(zone) to zoneTransformer.toDataModel(status)
                } else {
                    null
                }
            }
        }
    }
}
