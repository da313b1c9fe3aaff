/*
 * Declares database transfer commands sent to a command processor URL, plus operation status
 * tracking. The two create overloads share a URL type and are chosen by body type. Beginning a
 * transfer session returns a session model, while applying a database returns no body. Status has
 * a suspending subscribe request and a separate subscription Flow of status-model lists for the
 * same URL type.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.request.body.ApplyDatabaseCommandBody
import com.dradalor.leap.common.request.body.BeginTransferSessionCommandBody
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.common.url.V2OperationStatusUrl

import kotlinx.coroutines.flow.Flow

interface IDatabaseLeapDataSource : IConnectionDataSource {
    suspend fun create(url: DatabaseHrefCommandprocessor, body: BeginTransferSessionCommandBody): Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>
    suspend fun create(url: DatabaseHrefCommandprocessor, body: ApplyDatabaseCommandBody): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * Subscribe only reports, as a bodiless Result, whether the request succeeded; status data
     * arrives through the subscription Flow below.
     */
    suspend fun subscribe(url: V2OperationStatusUrl): Result<LeapResponse<NoResponseBody, Unit>>
    fun subscription(url: V2OperationStatusUrl): Flow<List<OperationStatusModel>>
    /**
     * These flows carry Result-wrapped responses for each command body type, apart from the single
     * value each suspending create returns.
     */
    fun createResponsesBeginTransferSessionCommandBody(url: DatabaseHrefCommandprocessor): Flow<Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>>
    fun createResponsesApplyDatabaseCommandBody(url: DatabaseHrefCommandprocessor): Flow<Result<LeapResponse<NoResponseBody, Unit>>>
}
