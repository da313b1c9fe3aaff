/*
 * Deferred next-page step for daily event reads: invoking it calls the stored pager once, with a
 * PageInfo built from the reply's continuation token and the tokens used so far.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleDailyEventDefinition

internal class LeapDataSource59Paging(
    private val pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>>,
    private val responseToken: String,
    private val usedTokens: Set<String>
) :
    suspend () -> Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> {
    override suspend fun invoke(): Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> {
        // Passing the grown token set lets the next page run its own loop check against every
        // earlier token.
        return pager(PageInfo(responseToken, usedTokens))
    }
}
