/*
 * Unwraps each response result into a status list: failures are logged and dropped, and only a
 * present body value reaches the wrapped collector.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class NaturalLightOptimizationStatusBodyCollector(
    private val collector: FlowCollector<List<NaturalLightOptimizationStatus>>
) : FlowCollector<Result<LeapResponse<*, List<NaturalLightOptimizationStatus>>>> {
    override suspend fun emit(value: Result<LeapResponse<*, List<NaturalLightOptimizationStatus>>>) {
        value.exceptionOrNull()?.let {
            Logger.error("Ignoring response with failure $it")
        }
        // Nothing is emitted when the result failed or when the body or its value is null.
        value.getOrNull()?.body?.value?.let {
            collector.emit(it)
        }
    }
}
