/*
 * Declares load controller operations: reads of one definition, one status or a paged status list,
 * plus an update, a command and a status subscription. Reads return typed responses, while update,
 * create and subscribe return a response with NoResponseBody and Unit. The subscription Flow
 * delivers lists of LoadControllerStatus for the same LoadcontrollerStatusUrl type that subscribe
 * takes.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.request.body.LoadCommandBody
import com.dradalor.leap.common.request.body.LoadControllerUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneLoadControllerDefinition
import com.dradalor.leap.common.response.body.OneLoadControllerStatus
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.LoadControllerHrefCommandprocessor
import com.dradalor.leap.common.url.LoadControllerHrefStatus
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface ILoadControllerLeapDataSource : IConnectionDataSource {

    /**
     * Overloads are resolved by the URL's static type: LoadControllerHref gives the definition,
     * LoadControllerHrefStatus one status, and LoadcontrollerStatusUrl a paged list of statuses.
     */
    suspend fun read(
        url: LoadControllerHref,
    ): Result<LeapResponse<OneLoadControllerDefinition, LoadController>>

    suspend fun read(
        url: LoadControllerHrefStatus,
    ): Result<LeapResponse<OneLoadControllerStatus, LoadControllerStatus>>

    suspend fun read(
        url: LoadcontrollerStatusUrl,
    ): Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>>

    suspend fun update(
        url: LoadControllerHref,
        body: LoadControllerUpdateBody,
    ): Result<LeapResponse<NoResponseBody, Unit>>

    suspend fun create(
        url: LoadControllerHrefCommandprocessor,
        body: LoadCommandBody,
    ): Result<LeapResponse<NoResponseBody,Unit>>

    suspend fun subscribe(
        url: LoadcontrollerStatusUrl,
    ): Result<LeapResponse<NoResponseBody, Unit>>

    /**
     * Not suspending; it returns a Flow emitting whole lists of statuses rather than single items.
     */
    fun subscription(
        url: LoadcontrollerStatusUrl,
    ): Flow<List<LoadControllerStatus>>
}
