/*
 * Reduces each response Result to its list of operation statuses, logging failures instead of
 * passing them on.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleOperationStatusResponse
import com.dradalor.leap.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class ResponseValueCollector(
    private val downstream: FlowCollector<List<OperationStatusModel>>
) : FlowCollector<Result<LeapResponse<MultipleOperationStatusResponse, List<OperationStatusModel>>>> {
    override suspend fun emit(value: Result<LeapResponse<MultipleOperationStatusResponse, List<OperationStatusModel>>>) {
        // A failed Result has no value, so it is only logged, and the check below emits nothing
        // for it.
        value.exceptionOrNull()?.let {
            Logger.error("Ignoring response with failure $it")
        }

        // A success whose body or value is null is dropped without a log. An empty list is not
        // null, so it is still emitted.
        value.getOrNull()?.body?.value?.let {
            downstream.emit(it)
        }
    }
}
