package com.dradalor.mmw.repositories

import android.content.Context
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.decorator.FavoriteButton
import com.dradalor.mmw.decorator.FavoriteVirtualButton
import com.dradalor.mmw.helper.favorite.FavoriteWidgetSceneHelper
import com.dradalor.mmw.helper.favorite.FavoriteWidgetZoneHelper
import com.dradalor.mmw.interfaces.IFavoritable
import com.dradalor.mmw.strategy.favoriteEntities.FavoriteEntityWidgetDataStrategy

class FavoriteWidgetRepo (
    val context: Context
) {
    /**
     * Function loads all favorites that should show up in the widget
     * and sorts them by widgetSortOrder
     */
    fun getFavoritableList(): MutableList<IFavoritable> {
        // Virtual buttons, zones, buttons and system away all go into one list so they can be
        // ordered together.
        val list = mutableListOf<IFavoritable>()
        // load VirtualButtons marked as Favorite
        val vbList = VirtualButton.loadWidgetFavorites()
        list += vbList
        // load zones
        list += FavoriteWidgetZoneHelper().loadAllFavoriteZones()
        // load buttons marked as widget favorites
        val favoriteButtons = Button.loadWidgetFavoriteButtons()
        for (button in favoriteButtons) {
            list += FavoriteButton(button)
        }
        // load system away preset if it should show in the widget
        val systemAway = SystemAway.load()
        // System away is included only when it exists and its showInWidget flag is set.
        if (systemAway != null && systemAway.showInWidget) {
            list += systemAway
        }
        // sort all items by widgetSortOrder
        if(list.size > 1) {
            // sortBy is stable, so items with equal widgetSortOrder keep load order: virtual
            // buttons, zones, buttons, then system away.
            list.sortBy { it.widgetSortOrder }
        }
        // update widgetSortOrder
        list.forEachIndexed{ index, obj -> obj.widgetSortOrder = index.toLong() }
        // widgetSortOrder has just been rewritten to each item's position, so gaps and ties are
        // gone. For example, orders 5, 5, 9 become 0, 1, 2.
        return list
    }

    /**
     * Returns the combined list of favorite scenes, zones, buttons and system away,
     * sorted by widgetSortOrder
     */
    fun getFavoriteEntityViewModelList(): MutableList<FavoriteEntityViewModel> {
        val joinedList = mutableListOf<FavoriteEntityViewModel>()
        // load scenes
        joinedList.addAll(getFavoriteSceneList())
        // load zones
        joinedList.addAll(getFavoriteZoneList())
        // load buttons
        joinedList.addAll(getFavoriteButtonList())
        // load system away preset if it should show in the widget
        val systemAwayModel = getSystemAwayAsFavoriteEntityViewModel()
        if (systemAwayModel != null) {
            joinedList += systemAwayModel
        }
        // sort all items by widgetSortOrder
        if(joinedList.size > 1) {
            // Unlike getFavoritableList, orders are not renumbered here. Ties keep scene, zone,
            // button, system away order.
            joinedList.sortBy { it.entity.widgetSortOrder }
        }
        return joinedList
    }

    fun getFavoriteSceneList() : MutableList<FavoriteEntityViewModel> {
        return getWidgetVirtualButtonFavoriteEntityModels()
    }

    fun getFavoriteZoneList() : MutableList<FavoriteEntityViewModel> {
        return FavoriteWidgetZoneHelper().getFavoriteEntityModels(context).toMutableList()
    }

    fun getFavoriteButtonList() : MutableList<FavoriteEntityViewModel> {
        return FavoriteWidgetSceneHelper().getFavoriteEntityModels(context).toMutableList()
    }

    fun getSystemAwayAsFavoriteEntityViewModel() : FavoriteEntityViewModel? {
        val systemAway = SystemAway.load()
        return if (systemAway != null && systemAway.showInWidget) {
            FavoriteEntityViewModel(systemAway, true, true, FavoriteEntityWidgetDataStrategy(), context)
        } else null
    }

    fun getWidgetVirtualButtonFavoriteEntityModels() : MutableList<FavoriteEntityViewModel> {
        // Each virtual button is wrapped in FavoriteVirtualButton before it becomes a view model.
        return VirtualButton.loadWidgetFavorites().map { vb ->
            FavoriteEntityViewModel(FavoriteVirtualButton(vb), true, true, FavoriteEntityWidgetDataStrategy(), context)
        }.toMutableList()
    }
}
