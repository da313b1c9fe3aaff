/*
 * Builds the deferred next-page action for timeclock-event paging; nothing is fetched until the
 * returned lambda runs it with the token and the given token set.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleTimeclockEventDefinition

internal fun timeclockEventNextPage(
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>>,
    token: String,
    pagingTokens: Set<String>
): suspend () -> Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> =
    suspend { pager(PageInfo(token, pagingTokens)) }
