/*
 * Deferred next-page step for day/night mode lists: invoking it calls the stored pager once, with
 * a PageInfo built from the continuation token and the set of tokens already used.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleDayNightModeDefinition

internal class LeapDataSource60Paging(
    private val pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>>,
    private val responseToken: String,
    private val usedTokens: Set<String>
) :
    suspend () -> Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>> {
    override suspend fun invoke(): Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>> {
        // Passing the used-token set forward lets the following page's loop check see every
        // earlier token.
        return pager(PageInfo(responseToken, usedTokens))
    }
}
