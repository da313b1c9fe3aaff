/*
 * Fetches the next page of zone controllers by passing the pager a PageInfo built from the
 * previous reply's continuation token and every token used so far.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleZoneControllerDefinition

internal class ZoneControllerNextPageRequest(private val pager: suspend (pageInfo: PageInfo) -> Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>>,
                                             private val responseToken: String,
                                             private val usedTokens: Set<String>) : suspend () -> Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>> {
    override suspend operator fun invoke(): Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>> {
        // Whatever Result the pager returns, success or failure, is passed back unchanged.
        return pager(PageInfo(responseToken, usedTokens))
    }
}
