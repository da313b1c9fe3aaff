package com.dradalor.leap.common

import com.dradalor.leap.common.response.LeapResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

// emits the body values of the successful responses of the source
internal class MapNotNullFlow(
  private val source: Flow<Result<LeapResponse<*, *>>>
) : Flow<Any> {
  /**
   * Every collect collects the source again, skipping failures and empty bodies.
   */
  override suspend fun collect(collector: FlowCollector<Any>) =
    source.collect(MapNotNullCollector(collector))
}
