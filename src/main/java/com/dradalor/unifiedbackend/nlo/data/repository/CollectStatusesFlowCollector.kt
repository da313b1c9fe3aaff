/*
 * Converts each status list emitted upstream into a list of status models, keeping the same order,
 * and forwards it to the wrapped downstream collector.
 */
package com.dradalor.unifiedbackend.nlo.data.repository

import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationStatusModel

import kotlinx.coroutines.flow.FlowCollector

internal class CollectStatusesFlowCollector
    constructor(
        private val downstream: FlowCollector<List<NaturalLightOptimizationStatusModel>>,
    ) : FlowCollector<List<NaturalLightOptimizationStatus>> {
        override suspend fun emit(value: List<NaturalLightOptimizationStatus>) {
            val statuses =
                value
                    .map(NaturalLightOptimizationStatusModel.Companion::invoke)
            // Emitting suspends until downstream accepts, so conversion and delivery stay
            // sequential per list; an empty list is forwarded as empty.
            downstream.emit(statuses)
        }
    }
