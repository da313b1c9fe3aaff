/*
 * Unwraps occupancy group status results into bare status lists. A failure is logged and skipped,
 * and a success forwards only its body value.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import com.dradalor.leap.logger.Logger
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

class OccupancyGroupStatusCollector<T>(
    private val collector: FlowCollector<List<OccupancyGroupStatus>>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val result = value as Result<LeapResponse<MultipleOccupancyGroupStatus, List<OccupancyGroupStatus>>>
        result.exceptionOrNull()?.let {
            Logger.error("Ignoring response with failure $it")
        }
        // A success whose body or value is null emits nothing.
        result.getOrNull()?.body?.value?.let {
            collector.emit(it)
        }
    }
}
