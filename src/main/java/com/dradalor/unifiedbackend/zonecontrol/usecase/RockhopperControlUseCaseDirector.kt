/*
 * Builds a control object for each zone whose status is dimmed and hands the resulting map to a
 * weakly held presenter. loadZones pairs each such zone's level-update flow from the zone
 * repository with icon and area data from the cache. start opens the status subscription and only
 * logs a failure. Both launch in the injected scope.
 */
package com.dradalor.unifiedbackend.zonecontrol.usecase

import com.dradalor.leap.common.model.ILevelOptionalStatus
import com.dradalor.leap.common.model.Zone
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.zonecontrol.data.repo.IDimmedZoneControlRepo
import com.dradalor.unifiedbackend.zonecontrol.lag.DimmedZoneControlLAG
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.IZoneRepoCache
import com.dradalor.unifiedbackend.zonesettings.data.model.DimmedZoneStatus
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

class RockhopperControlUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    private val dimmedZoneControlRepo: IDimmedZoneControlRepo,
    private val zoneRepo: IZoneRepo,
    private val zoneRepoCache: IZoneRepoCache,
    presenter: IRockhopperControlUseCasePresenter,
) {

    /**
     * Held weakly so this director does not keep the presenter alive; once it is collected,
     * showZones is silently skipped.
     */
    private val _presenter = WeakReference(presenter)
    private val presenter: IRockhopperControlUseCasePresenter?
        get() = _presenter.get()


    fun loadZones() {
        Logger.info(LOGGER_TAG + " Presenting the zones")

        coroutineScope.launch {
            val allZonesStatusResult = async { zoneRepo.getAllZonesAndStatuses() }.await()

            val dimmedZoneControlLAGList = mutableMapOf<String, DimmedZoneControlLAG>()
            // On failure getOrNull yields null, so no zones are built and the presenter still
            // receives an empty map.
            allZonesStatusResult.getOrNull()?.forEach { (zone, status) ->
                if (status is DimmedZoneStatus) {
                    // The href URL is the map key, so two zones sharing a URL keep only the later
                    // one.
                    val zoneId = zone.href.url
                    // Keeps only updates that carry a non-null level; other status types and null
                    // levels are dropped.
                    val levelUpdates = zoneRepo.statusUpdates(zone = Zone.Dimmed(status.zoneHref, zone.name))
                        .mapNotNull { zoneStatus -> (zoneStatus as? ILevelOptionalStatus)?.level }
                    // Missing cache data leaves the icon null and the parent area name empty.
                    val zoneData = zoneRepoCache.getZoneData(zoneId)
                    val dimmedZoneControlLAG = DimmedZoneControlLAG(
                        coroutineScope = coroutineScope,
                        dimmedZoneControlRepo = dimmedZoneControlRepo,
                        statusUpdates = levelUpdates,
                        href = zone.href,
                        name = zone.name,
                        icon = zoneData?.selectedIcon,
                        parentAreaName = zoneData?.parentAreaName.orEmpty(),
                        initialLevel = status.level,
                    )

                    dimmedZoneControlLAGList[zoneId] = dimmedZoneControlLAG
                }
            }

            presenter?.showZones(dimmedZoneControlLAGList)
        }
    }

    fun start() {
        coroutineScope.launch {
            // A non-null return is treated as the failure reason and logged; null leaves nothing
            // to report.
            zoneRepo.subscribeToStatusUpdates()?.also { err ->
                Logger.error("$LOGGER_TAG async zone updates " +
                        "won't work, failed to subscribe: $err")
            }
        }
    }
}
