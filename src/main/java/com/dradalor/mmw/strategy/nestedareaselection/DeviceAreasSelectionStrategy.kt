/*
 * Base for lazy area-selection strategies whose leaf areas list zones. fetchLeafAreaData moves to
 * the IO dispatcher and asks the repository to fetch the leaf's data before it reads the area's
 * zones. It then maps each zone to a gallery item, returning an empty list when zones is null.
 */
package com.dradalor.mmw.strategy.nestedareaselection

import android.content.Context
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.helper.GalleryItemViewModelHelper
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import kotlinx.coroutines.withContext

abstract class DeviceAreasSelectionStrategy(appContext: Context, areaRepo: AreaRepo, dispatcher: DispatcherProvider = DefaultDispatcherProvider) :
    LazyAreaSelectionStrategy(appContext, areaRepo, dispatcher) {

    override suspend fun fetchLeafAreaData(leaf: NestedAreaViewModel): List<GalleryItemViewModel> {
        return withContext(dispatcher.IO) {
            val area = leaf.area
            // This call comes before zones is read, so the mapping below sees whatever the fetch
            // has loaded.
            areaRepo.fetchLeafAreaDataFromLeap(area)
            area.zones?.map {
                GalleryItemViewModelHelper.getGalleryItemViewModel(it)
            } ?: emptyList()
        }
    }

    /**
     * The answer comes straight from the area's own needsSync flag.
     */
    override fun needsSync(areaViewModel: NestedAreaViewModel): Boolean = areaViewModel.area.needsSync
}
