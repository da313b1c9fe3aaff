/*
 * Typed counterpart of the device status collector for load controller status lists: each failed
 * result is logged and skipped, and each successful one forwards its body value downstream.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
import com.dradalor.leap.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

class LoadControllerStatusCollector(
    private val collector: FlowCollector<List<LoadControllerStatus>>,
) : FlowCollector<Result<LeapResponse<MultipleLoadControllerStatus, List<LoadControllerStatus>>>> {
    override suspend fun emit(value: Result<LeapResponse<MultipleLoadControllerStatus, List<LoadControllerStatus>>>) {
        value.exceptionOrNull()?.let {
            Logger.error("Ignoring response with failure $it")
        }
        // A success whose response has no body, or whose body holds no value, emits nothing.
        value.getOrNull()?.body?.value?.let {
            collector.emit(it)
        }
    }
}
