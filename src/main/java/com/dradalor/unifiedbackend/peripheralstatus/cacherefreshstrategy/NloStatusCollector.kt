package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.flow.FlowCollector

private class NloStatusCollector(
    private val strategy: HydraCacheRefreshStrategy
): FlowCollector<List<NaturalLightOptimizationStatus>> {

    override suspend fun emit(value: List<NaturalLightOptimizationStatus>) {
        Logger.info("${strategy.loggerTag} collecting NloStatus update. Num statuses = ${value.size}")
        with(strategy) {
            nloStatuses = value
            // Badges combine the new statuses with the strategy's current nloDefinitions. With no
            // peripherals yet, null is emitted but the statuses are kept.
            val emitPeripherals = mPeripherals.value?.withNloBadges(nloStatuses, nloDefinitions)
            mPeripherals.emit(emitPeripherals)
        }
    }
}
