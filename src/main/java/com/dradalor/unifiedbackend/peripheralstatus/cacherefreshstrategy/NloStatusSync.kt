/*
 * Feeds a natural light optimization status flow into the Hydra strategy through an
 * NloStatusCollector.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.NaturalLightOptimizationStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

private class NloStatusSync(
    private val nloFlow: Flow<List<NaturalLightOptimizationStatus>>,
    private val strategy: HydraCacheRefreshStrategy
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Suspends while the flow keeps emitting, so invoke returns only when the flow completes.
        nloFlow.collect(
            NloStatusCollector(strategy)
        )
    }
}
