/*
 * Exposes a result flow as a flow of away model lists by routing every upstream item through a
 * body collector bound to the caller's collector.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.response.LeapResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SystemAwayBodyFlow(
    private val upstream: Flow<Result<LeapResponse<*, List<SystemAwayModel>>>>
) : Flow<List<SystemAwayModel>> {
    override suspend fun collect(collector: FlowCollector<List<SystemAwayModel>>) {
        upstream.collect(SystemAwayBodyCollector(collector))
    }
}
