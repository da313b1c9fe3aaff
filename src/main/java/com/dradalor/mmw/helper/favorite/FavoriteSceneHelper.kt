/*
 * Supplies scene favorites to the shared favorites framework: counts, home-screen favorites,
 * resource ids and the selectable scene buttons of an area. Every button becomes a
 * FavoriteEntityViewModel through favoriteViewModelForButton. This is used both for the
 * home-screen list and for the per-area list, which groups buttons under one header per control
 * station.
 */
package com.dradalor.mmw.helper.favorite

import android.content.Context

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.decorator.FavoriteButton
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter

import java.util.Locale

class FavoriteSceneHelper : BaseFavoriteHelper() {

    override fun countFavoritesInArea(area: Area): Int {
        return Button.getNumberOfFavorites(area)
    }

    fun favoriteViewModelForButton(button: Button): FavoriteEntityViewModel {
        // A button with no scene favorite, or no icon on it, falls back to the default scene
        // icon's name.
        val icon = button.appSceneFavorite?.icon ?: IconHelper.getDefaultSceneIcon().name
        // hasProgram is true only when the button has a programming model.
        val hasProgram = button.programmingModel != null
        return FavoriteEntityViewModel(FavoriteButton(button), icon, true, hasProgram)
    }

    override fun getFavoriteEntityModels(context: Context?): List<FavoriteEntityViewModel> {
        return Button.loadHomeScreenFavorites().map {
            // Only the home-screen list gets an area name, found by walking from the button
            // through its group, device and control station to the area.
            favoriteViewModelForButton(it).apply { areaName = it.buttonGroup.device.controlStation.area.name }
        }
    }

    override fun getLazyAreaStrategyEnum() = LazyAreaStrategyEnum.SceneFavorite

    override fun getResHeaderTitle() = R.string.lbl_add_remove_scenes_title

    override fun getResAreaSubtitle() = R.plurals.lbl_favorite_scene_count

    override fun getResFavoriteEntityTitle() = R.string.header_scenes

    override fun getResReorderTitle() = R.string.btn_title_reorder_scenes

    /**
     * Returns true as soon as any supported button anywhere in the area has a programming model.
     * An area with no control stations gives false.
     */
    override fun hasFavoritableEntities(selectedArea: Area): Boolean {
        return selectedArea.controlStations.any {
            it.keypadDevices.any {
                it.buttonGroups.any {
                    it.supportedButtons.any {
                        it.programmingModel != null
                    }
                }
            }
        }

    }

    /**
     * For each station, collects every supported button from all its keypad devices and groups in
     * order. If any are found, it adds a header with the station name in upper case, where a null
     * name gives an empty header, followed by those buttons. Buttons without a programming model
     * are listed too. For example, stations A with 2 buttons and B with none give the list: header
     * "A", button, button. A null area gives an empty list.
     */
    override fun loadFavoritableEntityModels(
            appContext: Context,
            area: Area?
    ): List<BaseExpandableRecyclerAdapter.GroupViewModel<*>> = (area?.controlStations ?: emptyList()).fold(mutableListOf<BaseExpandableRecyclerAdapter.GroupViewModel<*>>()) { list, station ->
        val buttons = mutableListOf<FavoriteEntityViewModel>()
        station.keypadDevices.forEach {
            val buttonGroups = mutableListOf<FavoriteEntityViewModel>()
            it.buttonGroups.forEach {
                // These nested lists only preserve order; each level is appended whole to the one
                // above.
                val supportedButtons = mutableListOf<FavoriteEntityViewModel>()
                it.supportedButtons.forEach {
                    supportedButtons.add(favoriteViewModelForButton(it))
                }
                buttonGroups.addAll(supportedButtons)
            }
            buttons.addAll(buttonGroups)
        }
        val section = if (buttons.isEmpty()) emptyList()
        else listOf<BaseExpandableRecyclerAdapter.GroupViewModel<*>>(AreaSectionViewModel(station.name.orEmpty().toUpperCase(Locale.getDefault()))) + buttons
        list.apply { addAll(section) }
    }
}
