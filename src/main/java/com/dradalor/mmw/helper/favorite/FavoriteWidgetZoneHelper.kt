/*
 * Supplies the widget-favorite zone data for the favorites screen by filling the base helper's
 * hooks with zone queries and resource ids. Both the current-favorites list and the selectable
 * list wrap each Zone in a FavoriteZone and a FavoriteEntityViewModel using the widget data
 * strategy. The second and third arguments are always false and true here. The scene helper fills
 * the third argument from its programming-model check, but no zone is flagged unsupported.
 */
package com.dradalor.mmw.helper.favorite

import android.content.Context

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.decorator.FavoriteZone
import com.dradalor.mmw.strategy.favoriteEntities.FavoriteEntityWidgetDataStrategy
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter

class FavoriteWidgetZoneHelper : BaseFavoriteHelper() {

    override fun countFavoritesInArea(area: Area): Int {
        return Zone.getNumberOfWidgetFavorites(area)
    }

    /**
     * Builds on loadAllFavoriteZones and labels each model with its zone's own areaName.
     */
    override fun getFavoriteEntityModels(context: Context) = loadAllFavoriteZones().map {
        FavoriteEntityViewModel(
                it,
                false,
                true,
                FavoriteEntityWidgetDataStrategy(),
                context
        ).apply {
            setAreaName(it.zone.areaName)
        }
    }

    override fun getLazyAreaStrategyEnum(): LazyAreaStrategyEnum {
        return LazyAreaStrategyEnum.WidgetZoneFavorite
    }

    override fun getLocationTitle(): Int {
        return R.string.header_homescreen
    }

    override fun getResAreaSubtitle(): Int {
        return R.plurals.lbl_favorite_device_count
    }

    override fun getResFavoriteEntityTitle(): Int {
        return R.string.lbl_devices
    }

    override fun getResHeaderTitle(): Int {
        return R.string.header_select_device_for_pico
    }

    override fun getResReorderTitle(): Int {
        return R.string.btn_title_reorder_favorite_devices
    }

    /**
     * An area qualifies when its zones collection is neither null nor empty. No per-zone check is
     * applied.
     */
    override fun hasFavoritableEntities(selectedArea: Area): Boolean {
        return !CommonUtils.isNullOrEmpty(selectedArea.zones)
    }

    /**
     * Loads every zone and keeps only those whose logicalAreaHref equals the area's href. The
     * result is flat, with no section headers. With a null area the comparison is null ==
     * logicalAreaHref, so only zones with a null logicalAreaHref are kept.
     */
    override fun loadFavoritableEntityModels(
            appContext: Context,
            area: Area?
    ): List<BaseExpandableRecyclerAdapter.GroupViewModel<*>> {
        return Zone.loadAll().mapNotNull {
            if (area?.href == it.logicalAreaHref) {
                FavoriteZone(it).let { favoriteZone ->
                    FavoriteEntityViewModel(
                            favoriteZone,
                            false,
                            true,
                            FavoriteEntityWidgetDataStrategy(),
                            appContext
                    ).apply {
                        setAreaName(it.areaName)
                    }
                }
            } else null
        }
    }

    /**
     * Wraps the zones marked as widget favorites, in the order the query returns them.
     */
    fun loadAllFavoriteZones() = Zone.loadWidgetFavoriteZones().map { FavoriteZone(it) }
}
