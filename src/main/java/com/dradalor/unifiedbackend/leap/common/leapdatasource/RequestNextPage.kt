/*
 * Asks for the next zone-status page by calling the supplied pager with page info built from the
 * response token and the tokens already used.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneStatus

/**
 * Returns the pager's Result unchanged, so any failure it reports reaches the caller as is.
 */
internal suspend fun requestNextPage(
    pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus>>,
    responseToken: String,
    usedTokens: Set<String>
) = pager(LeapPageInfo(responseToken, usedTokens))
