/*
 * Loads zone statuses from the repository and wraps each dimmed one in a DimmedZoneControlLAG,
 * then passes the resulting map to a weakly held presenter. Both coordinate methods launch on the
 * injected scope and keep only DimmedZoneStatus entries, keyed by zone href URL. Each control gets
 * a level flow from the repository plus icon and area name from the cache. start asks the
 * repository to subscribe to status updates and only logs a failure.
 */
package com.dradalor.unifiedbackend.zonecontrol.usecase

import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.zonecontrol.data.repo.IDimmedZoneControlRepo
import com.dradalor.unifiedbackend.zonecontrol.lag.DimmedZoneControlLAG
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.IZoneRepoCache
import com.dradalor.unifiedbackend.zonesettings.data.model.DimmedZoneStatus
import com.dradalor.unifiedbackend.zonesettings.data.model.IZone
import com.dradalor.unifiedbackend.zonesettings.data.model.IZoneStatus
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo

import java.lang.ref.WeakReference

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

class HydraControlUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    private val dimmedZoneControlRepo: IDimmedZoneControlRepo,
    internal val zoneRepo: IZoneRepo,
    private val zoneRepoCache: IZoneRepoCache,
    presenter: IHydraControlUseCasePresenter,
) {

    /**
     * Held weakly so the director does not keep the presenter alive; once it is collected,
     * presenter returns null and the ?. calls drop results silently.
     */
    private val _presenter = WeakReference(presenter)
    internal val presenter
        get() = _presenter.get()

    fun start() {
        coroutineScope.launch {
            // A non-null return is treated as the subscription error and logged; nothing is
            // retried.
            zoneRepo.subscribeToStatusUpdates()?.let { e ->
                Logger.error("$LOGGER_TAG async zone updates won't work, failed to subscribe: $e")
            }
        }
    }

    fun coordinateArea(areaID: String, areaName: String) {
        Logger.info("$LOGGER_TAG Loading the areas")
        coroutineScope.launch {
            val dimmedZoneLAGMap = mutableMapOf<String, DimmedZoneControlLAG>()
            // If the area query fails, getOrNull yields null, the loop is skipped, and the
            // presenter still gets an empty map. Non-dimmed zones are left out; a repeated href
            // URL keeps the last entry.
            zoneRepo.getAllStatusExpanded(AreaHref(href = areaID)).getOrNull()?.forEach { entry ->
                val (zone, status) = entry
                if (status is DimmedZoneStatus) {
                    createDimmedZoneControlLAG(status, zone, areaName)?.let { dimmedZoneLAG ->
                        dimmedZoneLAGMap[zone.href.url] = dimmedZoneLAG
                    }
                }
            }
            presenter?.showArea(areaID, dimmedZoneLAGMap)
        }
    }

    fun coordinateZones(zoneIDs: Set<String>) {
        Logger.info("$LOGGER_TAG Loading the favorites")
        coroutineScope.launch {
            // Each zone ID gets its own concurrent async fetch; awaitAll waits for every fetch,
            // and getOrNull drops the failed ones. An empty set yields an empty favorites map.
            zoneIDs.map { zoneID ->
                async {
                    zoneRepo
                        .getStatusExpanded(ZoneHref(href = zoneID))
                }
            }
                .awaitAll()
                .mapNotNull { it.getOrNull() }
                .let { upsertZoneStatuses ->
                    val dimmedZoneLAGMap =
                        mutableMapOf<String, DimmedZoneControlLAG>()
                    upsertZoneStatuses.forEach { entry ->
                        val (zone, status) = entry
                        if (status is DimmedZoneStatus) {
                            // Favorites pass an empty area name.
                            createDimmedZoneControlLAG(status, zone, "")?.let { dimmedZoneLAG ->
                                dimmedZoneLAGMap[zone.href.url] = dimmedZoneLAG
                            }
                        }
                    }
                    presenter?.showFavorites(dimmedZoneLAGMap)
                }
        }
    }

    internal fun createDimmedZoneControlLAG(
        zoneStatus: IZoneStatus,
        zone: IZone,
        areaName: String?,
    ): DimmedZoneControlLAG {
        // Only dimmed statuses pass through, mapped to their level; other status types for the
        // zone are skipped.
        val statusUpdates = zoneRepo
            .statusUpdates(zone)
            .mapNotNull { (it as? DimmedZoneStatus)?.level }

        // A status that is not DimmedZoneStatus starts at level 0.
        val level = (zoneStatus as? DimmedZoneStatus)?.level ?: 0
        // With no cached data, icon is null and parentAreaName falls back to an empty string.
        val zoneData = zoneRepoCache.getZoneData(zone.href.toString())
        return DimmedZoneControlLAG(
            coroutineScope = coroutineScope,
            dimmedZoneControlRepo = dimmedZoneControlRepo,
            statusUpdates = statusUpdates,
            href = zone.href,
            name = zone.name,
            icon = zoneData?.selectedIcon,
            parentAreaName = zoneData?.parentAreaName ?: "",
            initialLevel = level,
        )
    }
}
