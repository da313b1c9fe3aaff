/*
 * Declares operation-status access, with all three calls taking the same OperationStatusUrl.
 * subscription returns a non-suspending Flow that emits whole lists of status models. read
 * suspends and returns one paged snapshot. subscribe suspends and returns a body-less response
 * with a Unit payload.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.operationstatus.model.MultipleOperationStatusResponse
import com.dradalor.unifiedbackend.leap.common.url.OperationStatusUrl
import com.dradalor.unifiedbackend.leap.operationstatus.model.LeapOperationStatusModel

import kotlinx.coroutines.flow.Flow

/**
 * Interface for Operation Status API data source
 *
 */
public interface IOperationStatusDataSource {
    public fun subscription(url: OperationStatusUrl): Flow<List<LeapOperationStatusModel>>
    public suspend fun read(url: OperationStatusUrl): Result<LeapPagedResponse<MultipleOperationStatusResponse, LeapOperationStatusModel>>
    public suspend fun subscribe(url: OperationStatusUrl): Result<LeapResponse<LeapNoResponseBody, Unit>>
}
