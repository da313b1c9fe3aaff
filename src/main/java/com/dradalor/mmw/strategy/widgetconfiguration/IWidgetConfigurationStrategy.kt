package com.dradalor.mmw.strategy.widgetconfiguration

import android.content.Context
import android.content.Intent
import com.dradalor.mmw.decorator.FavoriteZone

/**
 * Common widget configuration methods that should be overridden by the strategy.
 */
interface IWidgetConfigurationStrategy {

    /**
     * Returns the scene selection intent to be used.
     */
    fun getSceneSelectionIntent(context: Context): Intent

    /**
     * Returns the favorite zones added in the widget.
     */
    fun getWidgetFavoriteZones(): List<FavoriteZone>

    /**
     * Returns the number of favorite scenes added in the widget.
     */
    fun getWidgetNumberFavoriteScenes(): Int

    /**
     * Returns the number of favorite zones added in the widget.
     */
    fun getWidgetNumberFavoriteZones(): Int

    /**
     * Returns the zone selection intent to be used.
     */
    fun getZoneSelectionIntent(context: Context): Intent
}
