/*
 * Adapts a flow of status lists into a flow of status model lists by passing each downstream
 * collector through a converting collector.
 */
package com.dradalor.unifiedbackend.nlo.data.repository

import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationStatusModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CollectStatusesFlow
    constructor(
        private val upstream: Flow<List<NaturalLightOptimizationStatus>>,
    ) : Flow<List<NaturalLightOptimizationStatusModel>> {
        // Each call to collect starts its own upstream collection, and emissions reach the
        // collector only through the conversion.
        override suspend fun collect(collector: FlowCollector<List<NaturalLightOptimizationStatusModel>>) =
            upstream.collect(CollectStatusesFlowCollector(collector))
    }
