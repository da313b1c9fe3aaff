/*
 * Supplies the widget configuration screen with Hydra data; the factory checks for Hydra before
 * Caseta. Zone handling matches the Caseta strategy, and only scene selection and scene counting
 * differ.
 */
package com.dradalor.mmw.strategy.widgetconfiguration

import android.content.Context
import android.content.Intent
import com.dradalor.mmw.activity.SelectFavoritesActivity
import com.dradalor.mmw.common.enums.FavoriteTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.decorator.FavoriteZone
import com.dradalor.mmw.helper.favorite.FavoriteWidgetZoneHelper

/**
 * Contains methods that encapsulates the algorithm for Hydra's widget configuration screen.
 */
class HydraWidgetConfigurationStrategy : IWidgetConfigurationStrategy {

    /**
     * Scenes are picked on the same favorites screen as zones, told apart only by the WIDGET_SCENE
     * type.
     */
    override fun getSceneSelectionIntent(context: Context): Intent =
            SelectFavoritesActivity.newIntent(context, FavoriteTypeEnum.WIDGET_SCENE)

    override fun getWidgetFavoriteZones(): List<FavoriteZone> =
            FavoriteWidgetZoneHelper().loadAllFavoriteZones()

    /**
     * Counts stored widget favorite buttons, so an empty list gives 0.
     */
    override fun getWidgetNumberFavoriteScenes(): Int =
            Button.loadWidgetFavoriteButtons().size

    override fun getWidgetNumberFavoriteZones(): Int =
            FavoriteWidgetZoneHelper().loadAllFavoriteZones().size

    override fun getZoneSelectionIntent(context: Context): Intent =
            SelectFavoritesActivity.newIntent(context, FavoriteTypeEnum.WIDGET_ZONE)
}
