/*
 * Declares the timeclock calls of a LEAP data source, on top of the connection operations
 * inherited from IConnectionDataSource. The URL type picks one of two paged reads: the timeclock
 * list or a timeclock's event list. Status is handled by subscribe and subscription, which share
 * the same TimeclockStatusUrl.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.model.TimeclockModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleTimeclockDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockEventDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.TimeclockHrefTimeclockevent
import com.dradalor.leap.common.url.TimeclockStatusUrl
import com.dradalor.leap.common.url.TimeclockUrl

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface ITimeclockLeapDataSource : IConnectionDataSource {
  suspend fun read(
    url: TimeclockUrl
  ): Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>>

  suspend fun read(
    url: TimeclockHrefTimeclockevent
  ): Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>>

  suspend fun subscribe(
    url: TimeclockStatusUrl
  ): Result<LeapResponse<NoResponseBody, Unit>>

  /**
   * The Flow carries Unit, so each emission only signals that a status update arrived; it carries
   * no data.
   */
  fun subscription(url: TimeclockStatusUrl): Flow<Unit>
}
