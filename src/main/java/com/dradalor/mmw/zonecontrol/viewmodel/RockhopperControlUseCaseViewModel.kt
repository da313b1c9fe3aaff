/*
 * Connects a Rockhopper control use-case director to the zone-control UI. The director pushes a
 * map from zone ID to DimmedZoneControlLAG through an inner presenter, and the view model keeps
 * that map. The constructor builds the director through DirectorFactory. start() then starts the
 * director, asks it to load zones and suspends on the semaphore until showZones stores the map and
 * releases it. Lookups read the last map stored, so they return null before the first delivery.
 * InstanceCache holds one process-wide instance that callers create, fetch and remove.
 */
package com.dradalor.mmw.zonecontrol.viewmodel

import androidx.lifecycle.ViewModel

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.GalleryItemViewModelHelper
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.zonecontrol.lag.DimmedZoneControlLAG
import com.dradalor.unifiedbackend.zonecontrol.usecase.IRockhopperControlUseCasePresenter
import com.dradalor.unifiedbackend.zonecontrol.usecase.RockhopperControlUseCaseDirector
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.ILocalDataSource

import kotlinx.coroutines.sync.Semaphore

class RockhopperControlUseCaseViewModel(
    localDataSource: ILocalDataSource,
    directorFactory: DirectorFactory
) : ViewModel(), IZoneControlLAGSource {

    private val presenter = UseCasePresenter()

    // Starts fully acquired; released once the presenter has received the zones.
    private val semaphore = Semaphore(1, 1)
    /**
     * Replaced as a whole on each showZones call, and empty until the first delivery.
     */
    private var lags: Map<String, DimmedZoneControlLAG> = mapOf()
    private val director: RockhopperControlUseCaseDirector =
        directorFactory.create(presenter, localDataSource)

    override fun getDimmedZoneControlLAG(zoneID: String): DimmedZoneControlLAG? {
        return lags[zoneID]
    }

    /**
     * True only when the item resolves to a zone whose controlType maps to
     * ZoneControlTypeEnum.Dimmed. Items with no zone pass null to safeValueOf.
     */
    override fun isSupported(viewModel: GalleryItemViewModel): Boolean {
        return GalleryItemViewModelHelper.getZoneFromViewModel(viewModel)?.controlType.let {
            ZoneControlTypeEnum.safeValueOf(it)
        } == ZoneControlTypeEnum.Dimmed
    }

    /** Starts the director and suspends until the zones have been delivered. */
    suspend fun start() {
        director.start()
        director.loadZones()
        // If showZones already ran during loadZones, the permit is free and this returns at once.
        // Otherwise it suspends until the presenter releases.
        semaphore.acquire()
    }

    private inner class UseCasePresenter : IRockhopperControlUseCasePresenter {
        /**
         * The map is stored before the release, so code resumed after start() sees the new zones.
         */
        override fun showZones(dimmedZoneControlLAGs: Map<String, DimmedZoneControlLAG>) {
            lags = dimmedZoneControlLAGs
            semaphore.release()
        }
    }

    object DirectorFactory {
        fun create(
            presenter: IRockhopperControlUseCasePresenter,
            localDataSource: ILocalDataSource
        ): RockhopperControlUseCaseDirector {
            return SharedIOManager.getInstance().system.rockhopperControlUseCaseDirector(presenter, localDataSource)
        }
    }

    object InstanceCache {
        private var instance: RockhopperControlUseCaseViewModel? = null

        fun create(
            localDataSource: ILocalDataSource,
            directorFactory: DirectorFactory = DirectorFactory
        ): RockhopperControlUseCaseViewModel {
            // A second create replaces the cached instance instead of returning it. The error log
            // only records that this happened.
            if (instance != null) {
                LutLog.e(LOGGER_TAG, "Overwriting existing instance")
            }

            instance = RockhopperControlUseCaseViewModel(localDataSource, directorFactory)
            return instance!!
        }

        fun get(): RockhopperControlUseCaseViewModel? {
            return instance
        }

        /**
         * Returns the cached instance, if there is one, and clears the cache so that get() returns
         * null afterwards.
         */
        fun remove(): RockhopperControlUseCaseViewModel? {
            return instance.also { instance = null }
        }
    }
}
