/*
 * Wraps a flow of response Results into a flow of plain status lists, so consumers receive only
 * successful, non-null values.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleOperationStatusResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ResponseValueFlow(
    private val upstream: Flow<Result<LeapResponse<MultipleOperationStatusResponse, List<OperationStatusModel>>>>
) : Flow<List<OperationStatusModel>> {
    /**
     * Each collect subscribes to the upstream anew and routes every item through a new
     * ResponseValueCollector.
     */
    override suspend fun collect(collector: FlowCollector<List<OperationStatusModel>>) {
        upstream.collect(
            ResponseValueCollector(collector)
        )
    }
}
