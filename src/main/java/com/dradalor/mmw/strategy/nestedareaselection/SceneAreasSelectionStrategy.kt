/*
 * Serves as the base for area-selection strategies whose leaf areas show keypad control stations
 * as gallery items. needsSync flags an area when the area itself or any of its stations needs
 * syncing. fetchLeafAreaData runs on the IO dispatcher and refreshes the area through areaRepo. It
 * then loads every station's button groups concurrently, and after all finish it builds one
 * gallery item per station, stores the list on the leaf and returns it. Subclasses decide
 * selectability and the error text.
 */
package com.dradalor.mmw.strategy.nestedareaselection

import android.content.Context

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.helper.GalleryItemViewModelHelper
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.repositories.ButtonsRepo
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

abstract class SceneAreasSelectionStrategy(
    appContext: Context,
    protected val buttonRepo: ButtonsRepo,
    areaRepo: AreaRepo,
    dispatcher: DispatcherProvider = DefaultDispatcherProvider
) : LazyAreaSelectionStrategy(
    appContext,
    areaRepo,
    dispatcher
) {

    override fun needsSync(areaViewModel: NestedAreaViewModel): Boolean {
        return areaViewModel.area.needsSync || areaViewModel.area.keypadControlStations.any { it.needsSync }
    }

    override suspend fun fetchLeafAreaData(leaf: NestedAreaViewModel): List<GalleryItemViewModel> =
        withContext(dispatcher.IO) {
            leaf.area.run {
                areaRepo.fetchLeafAreaDataFromLeap(this)
                val stations = keypadControlStations
                // Load the button groups of all keypads in parallel before building the gallery items
                stations.map {
                    async {
                        buttonRepo.getButtonGroups(it)
                    }
                }.awaitAll()

                // This runs only after awaitAll returns, so every station's button groups are
                // loaded before any item is built. Items keep the stations' order.
                leaf.devices = stations.map {
                    GalleryItemViewModelHelper.getGalleryItemViewModel(it, appContext)
                }
            }
            // Returns the same list just stored on leaf.devices.
            return@withContext leaf.devices
        }
}
