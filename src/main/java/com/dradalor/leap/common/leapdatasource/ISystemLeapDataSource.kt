/*
 * Declares the system-level requests: reads of the system, action and away URLs, the away-status
 * subscription and its flow, and one create call. The read, subscribe and subscription signatures
 * match those in IStatusSyncLeapDataSource, so one class can implement both interfaces with a
 * single set of methods.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.request.body.GenerateLogPackageCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleSystemAwayDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.SystemActionUrl
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.SystemAwayUrl
import com.dradalor.leap.common.url.SystemCommandprocessorUrl
import com.dradalor.leap.common.url.SystemUrl

import kotlinx.coroutines.flow.Flow

interface ISystemLeapDataSource : IConnectionDataSource {
    suspend fun read(url: SystemActionUrl): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: SystemAwayHrefStatus): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun subscribe(url: SystemAwayHrefStatus): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * Sends a GenerateLogPackageCommandBody to the command processor URL. The result is
     * NoResponseBody with Unit, so success returns no package data, only confirmation that the
     * request succeeded.
     */
    suspend fun create(
        url: SystemCommandprocessorUrl,
        body: GenerateLogPackageCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>>

    suspend fun read(url: SystemAwayUrl): Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>>

    suspend fun read(url: SystemUrl): Result<LeapResponse<NoResponseBody, Unit>>

    /**
     * Non-suspending Flow of SystemAwayModel lists; the read of the same URL type above returns no
     * body.
     */
    fun subscription(url: SystemAwayHrefStatus): Flow<List<SystemAwayModel>>
}
