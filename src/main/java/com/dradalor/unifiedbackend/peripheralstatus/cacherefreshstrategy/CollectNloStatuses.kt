/*
 * Collects natural light optimization status lists from the flow with an NloStatusCollector bound
 * to this strategy, suspending until the flow completes.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import kotlinx.coroutines.flow.Flow

internal suspend fun RockhopperCacheRefreshStrategy.collectNloStatuses(
    nloFlow: Flow<List<NaturalLightOptimizationStatus>>,
    nloDefinitions: Map<NaturalLightOptimizationHref, NaturalLightOptimization>
) {
    // The definitions map is handed to the collector as given, unchanged.
    nloFlow.collect(NloStatusCollector(this, nloDefinitions))
}
