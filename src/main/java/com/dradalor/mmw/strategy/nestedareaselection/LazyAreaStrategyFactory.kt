/*
 * Maps each LazyAreaStrategyEnum value to a concrete LazyAreaSelectionStrategy and builds it with
 * the repositories and helpers it needs. The caller's context is checked first, then reused for
 * every repository. Fresh repository and helper objects are created on each call, so nothing is
 * cached or shared between strategies returned by separate calls.
 */
package com.dradalor.mmw.strategy.nestedareaselection

import android.app.Application
import android.content.Context

import com.dradalor.mmw.common.enums.FavoriteTypeEnum
import com.dradalor.mmw.helper.favorite.BaseFavoriteHelper
import com.dradalor.mmw.helper.favorite.FavoriteHelperFactory
import com.dradalor.mmw.helper.nlo.NLOAreaHelper
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.repositories.ButtonsRepo
import com.dradalor.mmw.ring.usecase.strategy.RingZoneAreasSelectionStrategy
import com.dradalor.mmw.zonecontrol.viewmodel.HydraSystemControlUseCaseViewModel

/**
 * Factory class that returns the strategy based on UseCase enum input
 */
object LazyAreaStrategyFactory {

    /**
     * Gets the [LazyAreaStrategyEnum] implementation of a strategy
     */
    fun getAreaStrategy(
        appContext: Context,
        enum: LazyAreaStrategyEnum
    ): LazyAreaSelectionStrategy {
        // Passing any non-Application context, such as an Activity, throws
        // IllegalArgumentException before any strategy or repository is built.
        if (appContext !is Application) throw IllegalArgumentException("Must provide Application Context")

        // The when has no else branch, so adding an enum constant will not compile until a branch
        // is added here.
        return when (enum) {
            LazyAreaStrategyEnum.ZoneAlias ->
                ZoneAliasAreasSelectionStrategy(appContext, AreaRepo(appContext))
            LazyAreaStrategyEnum.SceneAlias ->
                SceneAliasAreasSelectionStrategy(appContext, ButtonsRepo(appContext), AreaRepo(appContext))
            // DeviceFavorite and WidgetZoneFavorite build the same strategy class and differ only
            // in the FavoriteTypeEnum given to the helper factory.
            LazyAreaStrategyEnum.DeviceFavorite -> {
                val helper: BaseFavoriteHelper = FavoriteHelperFactory.getHelper(FavoriteTypeEnum.DEVICE)
                FavoriteDeviceAreasSelectionStrategy(appContext, AreaRepo(appContext), helper, HydraSystemControlUseCaseViewModel.InstanceCache.get())
            }
            // SceneFavorite and WidgetSceneFavorite likewise share
            // FavoriteSceneAreasSelectionStrategy and differ only in the favorite helper type.
            LazyAreaStrategyEnum.SceneFavorite -> {
                val helper: BaseFavoriteHelper = FavoriteHelperFactory.getHelper(FavoriteTypeEnum.APP_SCENE)
                FavoriteSceneAreasSelectionStrategy(appContext, ButtonsRepo(appContext), AreaRepo(appContext), helper)
            }
            LazyAreaStrategyEnum.WidgetSceneFavorite -> {
                val helper: BaseFavoriteHelper = FavoriteHelperFactory.getHelper(FavoriteTypeEnum.WIDGET_SCENE)
                FavoriteSceneAreasSelectionStrategy(appContext, ButtonsRepo(appContext), AreaRepo(appContext), helper)
            }
            LazyAreaStrategyEnum.WidgetZoneFavorite -> {
                val helper: BaseFavoriteHelper = FavoriteHelperFactory.getHelper(FavoriteTypeEnum.WIDGET_ZONE)
                FavoriteDeviceAreasSelectionStrategy(appContext, AreaRepo(appContext), helper, HydraSystemControlUseCaseViewModel.InstanceCache.get())
            }
            LazyAreaStrategyEnum.ZoneRing ->
                RingZoneAreasSelectionStrategy(appContext, AreaRepo(appContext))
            LazyAreaStrategyEnum.ZoneNLO ->
                NLOAreasSelectionStrategy(appContext, AreaRepo(appContext), NLOAreaHelper())
        }
    }
}
