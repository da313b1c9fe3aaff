/*
 * Builds a deferred fetch of the next page of areas: the returned suspend lambda calls pager with
 * a PageInfo that carries the response token and the tokens already used.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleAreaDefinition

private inline fun areaNextPage(
    noinline pager: suspend (pager: PageInfo) -> Result<LeapPagedResponse<MultipleAreaDefinition, Area>>,
    responseToken: String,
    usedTokens: Set<String>
): suspend () -> Result<LeapPagedResponse<MultipleAreaDefinition, Area>> =
    { pager(PageInfo(responseToken, usedTokens)) }
