/*
 * Packages a manager, request, timeout and multi-response flag as a suspend function object.
 * Calling it yields a LeapResponse typed with LeapNoResponseBody and a Unit value.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope

/// Request block that runs the request inside its own `coroutineScope{}`.
internal class LeapDataSourceRequestBlock(
  private val manager: LeapCommunicationManager,
  private val request: LeapRequest,
  private val timeout: Long,
  private val multiResponse: Boolean,
) : suspend () -> LeapResponse<LeapNoResponseBody, Unit> {
  /**
   * coroutineScope returns only after every child coroutine started by LeapDataSourceRequestScope
   * has finished. If a child fails, the scope cancels the others and rethrows here.
   */
  override suspend fun invoke(): LeapResponse<LeapNoResponseBody, Unit> = coroutineScope(
    LeapDataSourceRequestScope(
      manager,
      request,
      this@LeapDataSourceRequestBlock.timeout,
      multiResponse,
    )
  )
}
