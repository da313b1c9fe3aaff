/*
 * Requests the next page of area definitions by passing the continuation token and the
 * already-used token set to the given pager, returning its Result unchanged.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapArea
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAreaDefinition

internal suspend fun nextPage(
    pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleAreaDefinition, LeapArea>>,
    token: String,
    previous: Set<String>,
) = pager(LeapPageInfo(token, previous))
