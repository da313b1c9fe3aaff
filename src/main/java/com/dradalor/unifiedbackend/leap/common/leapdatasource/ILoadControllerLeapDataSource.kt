/*
 * Declares two load-controller operations: a command posted to a LoadControllerCommandProcessorUrl
 * and an update addressed by a LoadControllerHrefUrl. Both results carry LeapNoResponseBody and a
 * Unit model, so success returns no controller state.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.request.body.LeapLoadCommandBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapLoadControllerBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.url.LoadControllerCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.LoadControllerHrefUrl

interface ILoadControllerLeapDataSource {
    suspend fun create(url: LoadControllerCommandProcessorUrl, body: LeapLoadCommandBody): Result<LeapResponse<LeapNoResponseBody, Unit>>
    suspend fun update(url: LoadControllerHrefUrl, body: LeapLoadControllerBody): Result<LeapResponse<LeapNoResponseBody, Unit>>
}
