/*
 * Supplies the widget-favorite scene data for the favorites screen by filling the base helper's
 * hooks with button queries, resource ids and view-model builders. Selectable scenes are found by
 * walking from an area to its keypad control stations, then keypad devices, button groups and
 * supported buttons. Each button becomes a FavoriteEntityViewModel that wraps a FavoriteButton
 * with the widget data strategy. Whether an entry is marked supported depends on its programming
 * model type, checked against one fixed set of five types that hasFavoritableEntities and
 * favoriteViewModelForButton share.
 */
package com.dradalor.mmw.helper.favorite

import android.content.Context

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel
import com.dradalor.mmw.business.subscription.SubscriptionManager
import com.dradalor.mmw.common.enums.ProgrammingModelTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.decorator.FavoriteButton
import com.dradalor.mmw.strategy.favoriteEntities.FavoriteEntityWidgetDataStrategy
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter

import java.util.Locale

class FavoriteWidgetSceneHelper : BaseFavoriteHelper() {

    override fun countFavoritesInArea(area: Area): Int {
        return Button.getNumberOfWidgetFavorites(area)
    }

    /**
     * Builds models for the buttons already marked as widget favorites. Each is labelled with the
     * name of its area, reached through button group, device and control station.
     */
    override fun getFavoriteEntityModels(context: Context): List<FavoriteEntityViewModel> {
        return Button.loadWidgetFavoriteButtons().map {
            favoriteViewModelForButton(it, context).apply {
                setAreaName(it.buttonGroup.device.controlStation.area.name)
            }
        }
    }

    override fun getLazyAreaStrategyEnum(): LazyAreaStrategyEnum {
        return LazyAreaStrategyEnum.WidgetSceneFavorite
    }

    override fun getLocationTitle(): Int {
        return R.string.lst_item_widget
    }

    override fun getResAreaSubtitle(): Int {
        return R.plurals.lbl_favorite_scene_count
    }

    override fun getResFavoriteEntityTitle(): Int {
        return R.string.header_scenes
    }

    override fun getResHeaderTitle(): Int {
        return R.string.lst_item_widget
    }

    override fun getResReorderTitle(): Int {
        return R.string.btn_title_reorder_scenes
    }

    /**
     * Stops at the first supported button, under any keypad station in the area, whose programming
     * model type is in the supported set. A button without a programming model passes null to
     * safeValueOf, and the result is checked against the same set.
     */
    override fun hasFavoritableEntities(selectedArea: Area): Boolean {
        return selectedArea.keypadControlStations.any {
            it.keypadDevices.any { keypadDevice ->
                keypadDevice.buttonGroups.any { buttonGroup ->
                    buttonGroup.supportedButtons.any { button ->
                        val programmingModelTypeEnum =
                            ProgrammingModelTypeEnum.safeValueOf(button.programmingModel?.programmingModelType)
                        isProgrammingModelSupported(programmingModelTypeEnum)
                    }
                }
            }
        }
    }

    /**
     * Builds a flat list for the expandable adapter: for each keypad control station, a section
     * header and then one model per supported button. A null area yields an empty list. Example:
     * station A with two buttons and station B with none give [header "A", button, button].
     */
    override fun loadFavoritableEntityModels(
        appContext: Context,
        area: Area?
    ): List<BaseExpandableRecyclerAdapter.GroupViewModel<*>> {
        val groupViewModels = mutableListOf<BaseExpandableRecyclerAdapter.GroupViewModel<*>>()

        area?.keypadControlStations?.forEach { controlStation: ControlStation ->
            val favoriteViewModels =
                controlStation.keypadDevices.flatMap { keypadDevice: Device ->
                    keypadDevice.buttonGroups.flatMap { buttonGroup: ButtonGroup ->
                        buttonGroup.supportedButtons.map { button: Button ->
                            controlStation.href?.let { controlStationUrl ->
                                button.associatedLed?.let { led ->
                                    SubscriptionManager.subscribeControlStationLedStatus(
                                        controlStationUrl,
                                        led
                                    )
                                }
                            }
                            favoriteViewModelForButton(button, appContext)
                        }
                    }
                }

            // A station with no supported buttons gets no header, so the list shows no empty
            // sections.
            if (favoriteViewModels.isEmpty()) return@forEach

            groupViewModels += listOf(
                AreaSectionViewModel(
                    (controlStation.name ?: "").uppercase(Locale.getDefault())
                )
            ) + favoriteViewModels
        }

        return groupViewModels
    }

    /**
     * The third argument carries the programming-model check, so unsupported scenes still appear
     * but are flagged. The second argument is fixed to true here, while the zone helper passes
     * false.
     */
    private fun favoriteViewModelForButton(
        button: Button,
        context: Context
    ): FavoriteEntityViewModel {
        val programmingModelTypeEnum =
            ProgrammingModelTypeEnum.safeValueOf(button.programmingModel?.programmingModelType)
        val isProgrammingModelSupported = isProgrammingModelSupported(programmingModelTypeEnum)

        return FavoriteEntityViewModel(
            FavoriteButton(button),
            true,
            isProgrammingModelSupported,
            FavoriteEntityWidgetDataStrategy(),
            context
        )
    }

    /**
     * Membership is tested against a new five-element set built on each call.
     */
    private fun isProgrammingModelSupported(programmingModelTypeEnum: ProgrammingModelTypeEnum) =
        programmingModelTypeEnum in setOf(
            ProgrammingModelTypeEnum.SingleActionProgrammingModel,
            ProgrammingModelTypeEnum.AdvancedToggleProgrammingModel,
            ProgrammingModelTypeEnum.AdvancedConditionalProgrammingModel,
            ProgrammingModelTypeEnum.SimpleConditionalProgrammingModel,
            ProgrammingModelTypeEnum.OpenStopCloseStopProgrammingModel
        )

    /**
     * Returns the widget favorite buttons wrapped as FavoriteButton, without view models or area
     * names.
     */
    fun getWidgetFavoriteButtons() = Button.loadWidgetFavoriteButtons().map { FavoriteButton(it) }
}
