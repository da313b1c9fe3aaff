/*
 * Declares occupancy group operations: a paged read of groups, a read by one group's href, a paged
 * read of statuses, and a status subscription. subscribe and subscription take the same
 * OccupancygroupStatusUrl type as the paged status read, and each overload is chosen by the URL's
 * static type.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.OccupancyGroup
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupDefinition
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.OccupancyGroupHref
import com.dradalor.leap.common.url.OccupancygroupStatusUrl
import com.dradalor.leap.common.url.OccupancygroupUrl

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface IOccupancyLeapDataSource : IConnectionDataSource {
    suspend fun read(
        url: OccupancygroupUrl,
    ): Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>>

    suspend fun read(
        url: OccupancyGroupHref,
    ): Result<LeapResponse<NoResponseBody, Unit>>

    suspend fun subscribe(
        url: OccupancygroupStatusUrl,
    ): Result<LeapResponse<NoResponseBody, Unit>>

    /**
     * Not suspending; the Flow emits lists of OccupancyGroupStatus rather than a Result.
     */
    fun subscription(
        url: OccupancygroupStatusUrl,
    ): Flow<List<OccupancyGroupStatus>>

    suspend fun read(
        url: OccupancygroupStatusUrl,
    ): Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>>
}
