package com.dradalor.mmw.strategy.nestedareaselection

/**
 * Enum of the supported strategies
 */
enum class LazyAreaStrategyEnum {
    /**
     * Each value needs a branch in LazyAreaStrategyFactory.getAreaStrategy; that `when` is an
     * expression, so it will not compile with a value left out.
     */
    ZoneAlias, SceneAlias, DeviceFavorite, SceneFavorite, WidgetSceneFavorite, WidgetZoneFavorite,
    ZoneRing, ZoneNLO,
}
