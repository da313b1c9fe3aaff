/*
 * Adapts device-area selection for favoriting: an area is selectable only when the favorite helper
 * finds favoritable entities in it, and otherwise gets a "nothing to favorite" message naming the
 * helper's entity title. Loading a leaf area runs two concurrent tasks on the IO dispatcher, one
 * syncing the area through the repository and one asking the optional system-control view model to
 * expand it, then turns the area's zones into gallery items once both finish. needsSync combines
 * the same two conditions, the area's own flag and whether the view model has presented the area.
 */
package com.dradalor.mmw.strategy.nestedareaselection

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.adapter.viewmodel.transformer.FavoriteAreaViewModelTransformer
import com.dradalor.mmw.common.helper.AreaViewModelTransformer
import com.dradalor.mmw.helper.GalleryItemViewModelHelper
import com.dradalor.mmw.helper.favorite.BaseFavoriteHelper
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.zonecontrol.viewmodel.HydraSystemControlUseCaseViewModel
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class FavoriteDeviceAreasSelectionStrategy(
    appContext: Context, areaRepo: AreaRepo,
    private val favoriteHelper: BaseFavoriteHelper,
    private val hydraSystemControlUseCaseViewModel: HydraSystemControlUseCaseViewModel?,
    dispatcher: DispatcherProvider = DefaultDispatcherProvider
) : DeviceAreasSelectionStrategy(
    appContext, areaRepo, dispatcher
) {
    override fun hasSelectableItems(area: NestedAreaViewModel): Boolean {
        return favoriteHelper.hasFavoritableEntities(area.area)
    }

    /**
     * The entity title is lowercased with the default locale and fills the placeholder in the
     * lbl_nothing_to_favorite format string.
     */
    override fun getErrorMessage(area: NestedAreaViewModel): String {
        return String.format(
            appContext.getString(R.string.lbl_nothing_to_favorite),
            appContext.getString(favoriteHelper.resFavoriteEntityTitle).lowercase(Locale.getDefault())
        )
    }

    /**
     * A new transformer wrapping the favorite helper is built on every read of this property.
     */
    override val transformer: AreaViewModelTransformer<NestedAreaViewModel>
        get() = FavoriteAreaViewModelTransformer(favoriteHelper)

    override suspend fun fetchLeafAreaData(leaf: NestedAreaViewModel): List<GalleryItemViewModel> {
        return withContext(dispatcher.IO) {
            val area = leaf.area

            // The repository sync runs only when the area is flagged as needing it; otherwise this
            // task completes at once.
            val areaTaskOne = async {
                if (leaf.area.needsSync) {
                    areaRepo.fetchLeafAreaDataFromLeap(area)
                }
            }

            val areaTaskTwo = async {
                val href = leaf.area.href
                val name = leaf.area.name
                // Expansion needs both href and name; when the view model is null,
                // viewModelHasAreaBeenPresented returns true, so no expansion is requested.
                if (href != null && name != null && !viewModelHasAreaBeenPresented(leaf.area.href)) {
                    hydraSystemControlUseCaseViewModel?.expandArea(href, name)
                }
            }

            // Both tasks are awaited before the zones are read, and an exception in either
            // propagates out of withContext to the caller.
            areaTaskOne.await()
            areaTaskTwo.await()
            area.zones.map { zone ->
                GalleryItemViewModelHelper.getGalleryItemViewModel(zone)
            }
        }
    }

    // Without an area ID or a view model to ask, the area counts as already presented.
    private fun viewModelHasAreaBeenPresented(areaID: String?): Boolean {
        return if (areaID != null && hydraSystemControlUseCaseViewModel != null) {
            hydraSystemControlUseCaseViewModel.hasAreaBeenPresented(areaID)
        } else {
            true
        }
    }

    /**
     * True when the area's flag is set or the view model reports the area as not yet presented;
     * with no view model or href, only the flag decides.
     */
    override fun needsSync(areaViewModel: NestedAreaViewModel): Boolean =
        areaViewModel.area.needsSync || !viewModelHasAreaBeenPresented(areaViewModel.area.href)
}
