/*
 * Cold flow that turns upstream load controller response results into status lists; nothing runs
 * until collect, and each collector gets its own LoadControllerStatusCollector, so failures are
 * logged and filtered per collection.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadControllerStatusFlow(
    private val upstream: Flow<Result<LeapResponse<MultipleLoadControllerStatus, List<LoadControllerStatus>>>>,
) : Flow<List<LoadControllerStatus>> {
    override suspend fun collect(collector: FlowCollector<List<LoadControllerStatus>>) {
        upstream.collect(LoadControllerStatusCollector(collector))
    }
}
