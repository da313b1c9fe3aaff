/*
 * Applies the same unwrapping to away models: failed results are only logged, and a body value,
 * when present, is forwarded to the wrapped collector.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class SystemAwayBodyCollector(
    private val collector: FlowCollector<List<SystemAwayModel>>
) : FlowCollector<Result<LeapResponse<*, List<SystemAwayModel>>>> {
    override suspend fun emit(value: Result<LeapResponse<*, List<SystemAwayModel>>>) {
        value.exceptionOrNull()?.let {
            Logger.error("Ignoring response with failure $it")
        }
        // A null body or value produces no emission for that item.
        value.getOrNull()?.body?.value?.let {
            collector.emit(it)
        }
    }
}
