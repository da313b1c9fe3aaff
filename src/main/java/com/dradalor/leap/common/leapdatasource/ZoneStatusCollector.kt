/*
 * Unwraps parsed multiple-zone-status results into bare zone-status lists for a downstream
 * collector, logging each failed result and dropping it.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleZoneStatus
import com.dradalor.leap.logger.Logger

import kotlinx.coroutines.flow.FlowCollector

class ZoneStatusCollector(
    private val downstream: FlowCollector<List<ZoneStatus>>) :
    FlowCollector<Result<LeapResponse<MultipleZoneStatus, List<ZoneStatus>>>> {
    override suspend fun emit(value: Result<LeapResponse<MultipleZoneStatus, List<ZoneStatus>>>) {
        value.exceptionOrNull()?.let { error ->
            Logger.error("Ignoring response with failure ${error}")
        }

        // Runs only for a success; a null body or a null value is skipped silently, while an empty
        // list is still forwarded.
        value.getOrNull()?.body?.value?.let {
            downstream.emit(it)
        }
    }
}
