/*
 * Supplies the favorites screen with scene rows, zone gallery items and the selection fragment.
 * getSceneList loads app-scene favorites through FavoriteHelperFactory and passes them to
 * getSceneListFromFavorites. That method turns each favorite into a SceneListItemModel carrying a
 * fixed Disabled state, the scene-sync result, and the LED state of the favorite's button when one
 * exists.
 */
package com.dradalor.mmw.strategy.favorites

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.adapter.viewmodel.SceneListItemModel
import com.dradalor.mmw.common.enums.FavoriteTypeEnum
import com.dradalor.mmw.common.enums.LedStateEnum
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.decorator.FavoriteButton
import com.dradalor.mmw.fragment.FavoriteLazyAreaSelectionFragment
import com.dradalor.mmw.helper.GalleryItemViewModelHelper
import com.dradalor.mmw.helper.favorite.BaseFavoriteHelper
import com.dradalor.mmw.helper.favorite.FavoriteHelperFactory

class HydraFavoritesStrategy : IFavoritesStrategy {
    override fun getGalleryItemViewModel(zone: Zone): GalleryItemViewModel {
        return GalleryItemViewModelHelper.getGalleryItemViewModel(zone)
    }

    override fun getResAddSceneTitle() = R.string.lbl_add_remove_scenes_title

    override fun getSceneList(context: Context): List<SceneListItemModel> {
        val favoriteEntityViewModels: List<FavoriteEntityViewModel> =
            FavoriteHelperFactory.getHelper(FavoriteTypeEnum.APP_SCENE)
                .getFavoriteEntityModels(context)
        return getSceneListFromFavorites(favoriteEntityViewModels)
    }

    //This function takes a list of FavoriteEntityViewModels and creates a list of
    //SceneListItemModels based off of them
    @VisibleForTesting
    fun getSceneListFromFavorites(favoriteEntityViewModels: List<FavoriteEntityViewModel>): List<SceneListItemModel> {
        // The list is presized to the input, so an empty input gives an empty list.
        val sceneListItemViewModels: MutableList<SceneListItemModel> =
            ArrayList(favoriteEntityViewModels.size)
        for (fe in favoriteEntityViewModels) {
            val name = fe.name
            val areaNamePathString = fe.areaName
            val favoriteEntityIcon = fe.icon
            // Every row gets Disabled, whatever the favorite is.
            val enableStateEnum = EnableStateEnum.Disabled
            // The result does not depend on the favorite, so each row receives the same scene-sync
            // answer, re-read on every pass.
            val hasSyncCompletedOrFailed = DefaultSyncActivityHelper.getInstance()
                .hasSyncCompletedOrFailed(SyncStateEnum.SceneSync)
            // A safe cast, so entities that are not a FavoriteButton give the model a null button.
            val button = fe.entity as? FavoriteButton
            var ledStateEnum: LedStateEnum? = null
            // Follows favorite to button to associatedLed to state, and any null link leaves
            // ledStateEnum null.
            val favoriteButton =
                if (fe.entity is FavoriteButton) (fe.entity as FavoriteButton?) else null
            if (favoriteButton != null) {
                val button = favoriteButton.button
                if (button != null) {
                    val associatedLed = button.associatedLed
                    if (associatedLed != null) {
                        ledStateEnum = associatedLed.state
                    }
                }
            }
            // For example, a favorite with no button, or a button without an LED, shows Unknown
            // rather than null.
            if (ledStateEnum == null) {
                ledStateEnum = LedStateEnum.Unknown
            }
            sceneListItemViewModels.add(
                SceneListItemModel(
                    name,
                    areaNamePathString,
                    favoriteEntityIcon,
                    enableStateEnum,
                    button,
                    hasSyncCompletedOrFailed,
                    ledStateEnum
                )
            )
        }
        return sceneListItemViewModels
    }

    override fun getSelectFavoritesFragment(favoriteHelper: BaseFavoriteHelper, title: String): Fragment {
        // Only the helper's lazyAreaStrategyEnum and the title reach the new fragment.
        return FavoriteLazyAreaSelectionFragment.newInstance(favoriteHelper.lazyAreaStrategyEnum, title)
    }

    /**
     * Favorite devices are shown unconditionally under this strategy.
     */
    override fun shouldShowFavoriteDevices() = true
}
