/*
 * Fetches the next zone definition page by passing the supplied pager a fresh PageInfo.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleZoneDefinition

internal suspend fun zoneDefinitionNextPage(pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>>, responseToken: String, usedTokens: Set<String>): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> {
    // The used tokens travel with the request, so the next fetch can spot a token it has already
    // followed.
    return pager(PageInfo(responseToken, usedTokens))
}
