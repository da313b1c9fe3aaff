package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

/**
 * nloDefinitions is fixed at construction and reused for every update, so this collector never
 * sees a later change to the definitions.
 */
internal class NloStatusCollector(
    private val strategy: RockhopperCacheRefreshStrategy,
    private val nloDefinitions: Map<NaturalLightOptimizationHref, NaturalLightOptimization>
) : FlowCollector<List<NaturalLightOptimizationStatus>> {
    override suspend fun emit(value: List<NaturalLightOptimizationStatus>) {
        Logger.info(strategy.loggerTag + " collecting NloStatus update. Num statuses = " + value.size)
        // While mPeripherals.value is null, null is emitted again and this NLO status list is not
        // applied.
        strategy.mPeripherals.emit(
            strategy.mPeripherals.value?.withNloBadges(value, nloDefinitions)
        )
    }
}
