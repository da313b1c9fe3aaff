/*
 * Supplies BaseFavoriteHelper with the home-screen scene data: resource ids, the lazy area
 * strategy, and the counting and loading of keypad buttons as favorites. Every button becomes a
 * FavoriteEntityViewModel through favoriteViewModelForButton. It marks the button as supported
 * when isProgrammingModelSupported accepts the button's programming model type. The home-screen
 * list tags each model with its area name. The per-area list walks control stations, keypad
 * devices, button groups and supported buttons, and puts an uppercase station header before each
 * station that has any buttons.
 */
package com.dradalor.mmw.helper.favorite

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel
import com.dradalor.mmw.common.enums.ProgrammingModelTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.decorator.FavoriteButton
import com.dradalor.mmw.strategy.favoriteEntities.FavoriteEntityHomeScreenDataStrategy
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import java.util.Locale

class FavoriteHomeScreenSceneHelper : BaseFavoriteHelper() {

    override fun countFavoritesInArea(area: Area) =
        Button.getNumberOfHomeScreenFavorites(area)

    fun favoriteViewModelForButton(
        button: Button,
        context: Context
    ): FavoriteEntityViewModel {

        val programmingModel = button.programmingModel
        // programmingModel may be null, so the type string passed to safeValueOf may be null as
        // well.
        val programmingModelType = ProgrammingModelTypeEnum.safeValueOf(programmingModel?.programmingModelType)
        val isSupportedButton = isProgrammingModelSupported(programmingModelType)

        // The second argument is always true here; only the third varies, following the
        // programming-model check.
        return FavoriteEntityViewModel(
            FavoriteButton(button),
            true,
            isSupportedButton,
            FavoriteEntityHomeScreenDataStrategy(),
            context
        )
    }

    override fun getFavoriteEntityModels(context: Context) =
        Button.loadHomeScreenFavorites()!!.map { button ->
            favoriteViewModelForButton(button, context).apply {
                // The area name is reached from the button through its group, device and control
                // station.
                setAreaName(
                    button.buttonGroup.device.controlStation.area.name)
            }
        }

    override fun getLazyAreaStrategyEnum() = LazyAreaStrategyEnum.SceneFavorite

    override fun getLocationTitle() = R.string.header_homescreen

    override fun getResAreaSubtitle() = R.plurals.lbl_favorite_scene_count

    override fun getResFavoriteEntityTitle() = R.string.header_scenes

    override fun getResHeaderTitle() = R.string.lbl_add_remove_scenes_title

    override fun getResReorderTitle() = R.string.btn_title_reorder_scenes

    /**
     * Short-circuits at the first button with a supported model, so one qualifying button anywhere
     * in the area makes this true.
     */
    override fun hasFavoritableEntities(selectedArea: Area) =
        selectedArea.keypadControlStations.any { controlStation ->
            controlStation.keypadDevices.any { device ->
                device.buttonGroups.any {
                    it.supportedButtons.any { button ->
                        isProgrammingModelSupported(
                            ProgrammingModelTypeEnum.safeValueOf(
                                button.programmingModel?.programmingModelType
                            )
                        )
                    }
                }
            }
        }

    /**
     * Plain membership in six types: SingleActionProgrammingModel gives true, and any type outside
     * the set gives false.
     */
    fun isProgrammingModelSupported(programmingModelTypeEnum: ProgrammingModelTypeEnum): Boolean {
        return setOf(
            ProgrammingModelTypeEnum.SingleActionProgrammingModel,
            ProgrammingModelTypeEnum.AdvancedToggleProgrammingModel,
            ProgrammingModelTypeEnum.DualActionProgrammingModel,
            ProgrammingModelTypeEnum.AdvancedConditionalProgrammingModel,
            ProgrammingModelTypeEnum.SimpleConditionalProgrammingModel,
            ProgrammingModelTypeEnum.OpenStopCloseStopProgrammingModel
        ).contains(programmingModelTypeEnum)
    }

    override fun loadFavoritableEntityModels(
        appContext: Context,
        area: Area?
    ): List<BaseExpandableRecyclerAdapter.GroupViewModel<*>> {
        // A null area becomes an empty station list, so the result is then an empty list.
        val controlStations =
            area?.keypadControlStations.orEmpty()
        return controlStations.flatMap { controlStation ->
            val programmableControlls = controlStation.keypadDevices.flatMap { keypadDevice ->
                keypadDevice.buttonGroups.flatMap { buttonGroup ->
                    buttonGroup.supportedButtons.map {
                        favoriteViewModelForButton(
                            it,
                            appContext
                        )
                    }
                }
            }
            // Stations with no buttons add nothing, so a header never stands alone; a station with
            // two buttons gives one header plus two models, three items.
            if (programmableControlls.isEmpty())
                programmableControlls
            else
                listOf(
                    AreaSectionViewModel(controlStation.name.orEmpty().uppercase(Locale.getDefault()))
                ) + programmableControlls
        }
    }
}
