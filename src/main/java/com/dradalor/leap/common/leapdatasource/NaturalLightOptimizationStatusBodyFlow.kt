/*
 * Turns a flow of response results into a flow of status lists by collecting the upstream through
 * a body collector wrapped around the caller's collector. Each collect call starts a new upstream
 * collection.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.response.LeapResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NaturalLightOptimizationStatusBodyFlow(
    private val upstream: Flow<Result<LeapResponse<*, List<NaturalLightOptimizationStatus>>>>
) : Flow<List<NaturalLightOptimizationStatus>> {
    override suspend fun collect(collector: FlowCollector<List<NaturalLightOptimizationStatus>>) {
        upstream.collect(NaturalLightOptimizationStatusBodyCollector(collector))
    }
}
