/*
 * Fetches the next page of load controller statuses by passing the continuation token and the set
 * of tokens already used to the given pager. It returns the pager's result unchanged.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus

internal suspend fun leapDataSource66Next(
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>>,
    continuationToken: String,
    usedTokens: Set<String>,
): Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>> {
    return pager(PageInfo(continuationToken, usedTokens))
}
