/*
 * Takes each natural light optimization status list and republishes the strategy's peripheral
 * list. The list gets NLO badges built from the statuses and a map of NLO definitions. The public
 * constructor chosen sets one strategy field and leaves the other null, so emit takes a single
 * branch. The Hydra constructor supplies an empty definitions map, and the Rockhopper constructor
 * takes the map from its caller.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects NLO statuses for either strategy. For the Rockhopper strategy, nloDefinitions is fixed
 * at construction and reused for every update, so this collector never sees a later change to the
 * definitions.
 */
internal class NloStatusCollector private constructor(
    private val hydra: HydraCacheRefreshStrategy?,
    private val rockhopper: RockhopperCacheRefreshStrategy?,
    private val nloDefinitions: Map<NaturalLightOptimizationHref, NaturalLightOptimization>
): FlowCollector<List<NaturalLightOptimizationStatus>> {
    constructor(strategy: HydraCacheRefreshStrategy) : this(strategy, null, mapOf())
    constructor(
        strategy: RockhopperCacheRefreshStrategy,
        nloDefinitions: Map<NaturalLightOptimizationHref, NaturalLightOptimization>
    ) : this(null, strategy, nloDefinitions)

    override suspend fun emit(value: List<NaturalLightOptimizationStatus>) {
        hydra?.let { emit(it, value) }
        rockhopper?.let { emit(it, value) }
    }

    private suspend fun emit(strategy: HydraCacheRefreshStrategy, value: List<NaturalLightOptimizationStatus>) {
        Logger.info("${strategy.loggerTag} collecting NloStatus update. Num statuses = ${value.size}")
        with(strategy) {
            // Kept on the strategy before badging, so the badge pass and later rebuilds read the
            // newest statuses.
            nloStatuses = value
            // A null peripheral list stays null and is emitted as null.
            val emitPeripherals = mPeripherals.value?.withNloBadges(nloStatuses, nloDefinitions)
            mPeripherals.emit(emitPeripherals)
        }
    }

    private suspend fun emit(strategy: RockhopperCacheRefreshStrategy, value: List<NaturalLightOptimizationStatus>) {
        Logger.info(strategy.loggerTag + " collecting NloStatus update. Num statuses = " + value.size)
        // Badges are applied to the current mPeripherals value, and the statuses themselves are
        // not stored on this strategy.
        strategy.mPeripherals.emit(
            strategy.mPeripherals.value?.withNloBadges(value, nloDefinitions)
        )
    }
}
