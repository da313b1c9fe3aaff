/*
 * Fetches the next expanded zone status page by calling the supplied pager with a new PageInfo.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus

internal suspend fun zoneStatusNextPage(pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>>, responseToken: String, usedTokens: Set<String>): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> {
    // The set of used tokens is passed along so the following fetch can reject a continuation it
    // has already seen.
    return pager(PageInfo(responseToken, usedTokens))
}
