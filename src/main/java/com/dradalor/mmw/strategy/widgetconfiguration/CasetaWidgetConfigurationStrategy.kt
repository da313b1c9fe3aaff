/*
 * Supplies the widget configuration screen with Caseta data, and the factory also picks it for RA2
 * Select projects. Scene picking opens SelectSceneActivity in widget scene-selection mode, while
 * zone picking opens the favorites screen for widget zones.
 */
package com.dradalor.mmw.strategy.widgetconfiguration

import android.content.Context
import android.content.Intent
import com.dradalor.mmw.activity.SelectFavoritesActivity
import com.dradalor.mmw.activity.SelectSceneActivity
import com.dradalor.mmw.common.enums.FavoriteTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Favorite
import com.dradalor.mmw.decorator.FavoriteZone
import com.dradalor.mmw.helper.favorite.FavoriteWidgetZoneHelper
import com.dradalor.mmw.presenter.sceneselectionstrategy.SceneSelectionFactory

/**
 * Contains methods that encapsulates the algorithm for Caseta's widget configuration screen.
 */
class CasetaWidgetConfigurationStrategy : IWidgetConfigurationStrategy {

    override fun getSceneSelectionIntent(context: Context): Intent =
            SelectSceneActivity.newIntent(context, SceneSelectionFactory.SceneSelectionEnum.WIDGET_SCENE_SELECTION)

    override fun getWidgetFavoriteZones(): List<FavoriteZone> =
            FavoriteWidgetZoneHelper().loadAllFavoriteZones()

    /**
     * Counts favorite virtual buttons rather than scenes, so three stored widget virtual buttons
     * give 3.
     */
    override fun getWidgetNumberFavoriteScenes(): Int =
            Favorite.loadWidgetFavoriteVirtualButtons().size

    /**
     * Builds a new helper and reloads every zone only to count them, so this matches
     * getWidgetFavoriteZones only if storage is unchanged between the calls.
     */
    override fun getWidgetNumberFavoriteZones(): Int =
            FavoriteWidgetZoneHelper().loadAllFavoriteZones().size

    override fun getZoneSelectionIntent(context: Context): Intent =
            SelectFavoritesActivity.newIntent(context, FavoriteTypeEnum.WIDGET_ZONE)
}
