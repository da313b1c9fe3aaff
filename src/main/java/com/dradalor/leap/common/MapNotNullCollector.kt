/*
 * Unwraps each response result for a downstream collector, emitting only non-null body values and
 * logging failures instead of passing them on.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.logger.Logger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class MapNotNullCollector(
  private val collector: FlowCollector<Any>
) : FlowCollector<Result<LeapResponse<*, *>>> {
  override suspend fun emit(value: Result<LeapResponse<*, *>>) {
    value.exceptionOrNull()?.let { failure ->
      // log failures but drop them, a failure does not stop the flow
      Logger.error("Ignoring response with failure $failure")
    }

    // A success whose body or value is null emits nothing and logs nothing.
    value.getOrNull()?.body?.value?.let { payload ->
      collector.emit(payload)
    }
  }
}
