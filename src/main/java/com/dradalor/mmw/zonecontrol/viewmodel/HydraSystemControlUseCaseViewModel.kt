/*
 * Caches dimmed zone control objects that a director sends back through a presenter callback, and
 * lets callers suspend until the areas or favorite zones they asked for have arrived. start()
 * starts the director, then loads favorites and expanded leaf areas at the same time. Each request
 * calls the director, then waits on a semaphore that begins with no free permit. That permit is
 * released when the presenter's showArea or showFavorites has filled the shared map. The presenter
 * writes the map and the loaded-area set, and isSupported and getDimmedZoneControlLAG read them.
 */
package com.dradalor.mmw.zonecontrol.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.GalleryItemViewModelHelper
import com.dradalor.mmw.helper.favorite.FavoriteDeviceHelper
import com.dradalor.mmw.zonesettings.data.database.ZoneLocalDataSource
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.zonecontrol.lag.DimmedZoneControlLAG
import com.dradalor.unifiedbackend.zonecontrol.usecase.HydraControlUseCaseDirector
import com.dradalor.unifiedbackend.zonecontrol.usecase.IHydraControlUseCasePresenter
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

class HydraSystemControlUseCaseViewModel(
    private val directorFactory: DirectorFactory,
    private val favoriteDeviceHelper: FavoriteDeviceHelper
) : ViewModel(), IZoneControlLAGSource {

    object DirectorFactory {
        /**
         * Builds the director from the shared IO manager's system and a new ZoneLocalDataSource,
         * passing in the presenter that will receive its results.
         */
        fun create(useCasePresenter: IHydraControlUseCasePresenter): HydraControlUseCaseDirector =
            SharedIOManager.getInstance().system.hydraControlUseCaseDirector(useCasePresenter, ZoneLocalDataSource())
    }

    object InstanceCache {
        private var instance: HydraSystemControlUseCaseViewModel? = null

        fun create(
            directorFactory: DirectorFactory = DirectorFactory,
            favoriteDeviceHelper: FavoriteDeviceHelper
        ): HydraSystemControlUseCaseViewModel {
            // An existing instance is only logged, never reused; create always replaces it.
            if (instance != null) {
                LutLog.e(LOGGER_TAG, "Overwriting existing instance")
            }
            instance = HydraSystemControlUseCaseViewModel(directorFactory, favoriteDeviceHelper)
            return instance!!
        }

        fun get(): HydraSystemControlUseCaseViewModel? = instance

        /**
         * Hands back the held instance and clears it, so a later get() returns null until create
         * runs again.
         */
        fun remove(): HydraSystemControlUseCaseViewModel? {
            val result = instance
            instance = null
            return result
        }
    }

    private inner class UseCasePresenter: IHydraControlUseCasePresenter {
        override fun showArea(
            areaID: String,
            dimmedZoneControlLAGs: Map<String, DimmedZoneControlLAG>
        ) {
            // Merges into the shared map; a zone ID delivered again overwrites its earlier entry.
            dimmedZoneControlLAGsMap.putAll(dimmedZoneControlLAGs)
            areaIDsLoaded.add(areaID)
            // emit is a suspending call, so it runs in a coroutine; the flow has no replay, so a
            // collector that subscribes after this emission misses it.
            viewModelScope.launch {
                expandedAreaID.emit(areaID)
            }
        }

        override fun showFavorites(dimmedZoneControlLAGs: Map<String, DimmedZoneControlLAG>)  {
            dimmedZoneControlLAGsMap.putAll(dimmedZoneControlLAGs)
            expandedFavoritesSemaphore.release()
        }
    }

    private val presenter = UseCasePresenter()
    private val director = directorFactory.create(presenter)

    private var dimmedZoneControlLAGsMap = mutableMapOf<String, DimmedZoneControlLAG>()
    private val areaIDsLoaded = mutableSetOf<String>()

    internal val expandedAreaID = MutableSharedFlow<String>()

    // Starts with its only permit taken, so acquire() waits until showFavorites releases it
    private val expandedFavoritesSemaphore = Semaphore(1, 1)

    override fun getDimmedZoneControlLAG(zoneID: String): DimmedZoneControlLAG? =
        dimmedZoneControlLAGsMap[zoneID]

    fun hasAreaBeenPresented(areaID: String) = areaIDsLoaded.contains(areaID)

    override fun isSupported(viewModel: GalleryItemViewModel): Boolean {
        val zone = GalleryItemViewModelHelper.getZoneFromViewModel(viewModel)
        // Gives false for a null zone or any control type other than Dimmed; a Dimmed zone counts
        // only once its href has a delivered entry.
        return zone?.let {
            when (ZoneControlTypeEnum.safeValueOf(it.controlType)) {
                ZoneControlTypeEnum.Dimmed -> dimmedZoneControlLAGsMap.containsKey(it.href)
                else -> false
            }
        } ?: false
    }

    private suspend fun loadExpandedAreas() {
        // Leaf areas missing an href or a name are skipped; the rest expand concurrently, and
        // awaitAll waits for each one.
        val expandAreasTasks = Area.loadExpandedLeafAreas().mapNotNull {
            val areaHref = it.href
            val areaName = it.name
            if (areaHref == null || areaName == null) null
            else return@mapNotNull viewModelScope.async { expandArea(areaHref, areaName) }
        }
        expandAreasTasks.awaitAll()
    }

    suspend fun expandArea(areaID: String, areaName: String) {
        // An area that has already been presented returns at once, without calling the director.
        if (!areaIDsLoaded.contains(areaID)) {
            // Starts with its only permit taken, so acquire() waits until the area is presented
            val mutex = Semaphore(1, 1)
            // Waits for the first emission equal to areaID, then frees the permit that acquire
            // below is blocked on.
            viewModelScope.launch {
                expandedAreaID.first { it == areaID }
                mutex.release()
            }
            director.coordinateArea(areaID, areaName)
            mutex.acquire()
        }
    }

    suspend fun loadFavorites(context: Context) {
        val zoneHrefs = favoriteDeviceHelper.loadAllFavoriteDevices(context).mapNotNull {
            // Drops favorites without an href or whose zone is already mapped; for example, three
            // favorites where one lacks an href and one is loaded leave one zone ID.
            it.href?.takeIf { zoneID -> getDimmedZoneControlLAG(zoneID) == null }
        }.toSet()
        // With nothing left to fetch, the director is not called and nothing waits on the
        // semaphore.
        if (zoneHrefs.isNotEmpty()) {
            director.coordinateZones(zoneHrefs)
            expandedFavoritesSemaphore.acquire()
        }
    }

    suspend fun start(context: Context) {
        director.start()
        // Both loads run concurrently in viewModelScope; start returns only after both have
        // finished.
        val loadFavoritesTask = viewModelScope.async { loadFavorites(context) }
        val activeAreasTasks = viewModelScope.async { loadExpandedAreas() }

        loadFavoritesTask.await()
        activeAreasTasks.await()
    }
}
