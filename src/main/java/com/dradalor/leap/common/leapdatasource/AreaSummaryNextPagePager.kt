/*
 * Turns a token-taking page fetcher into a no-argument one by fixing the continuation token and
 * the set of tokens already requested, so the next page can be fetched later.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition

fun areaSummaryNextPagePager(
    pager: (suspend (PageInfo) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>),
    responseToken: String,
    usedTokens: Set<String>,
): (suspend () -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>) {
    // Nothing is sent until the returned function is invoked.
    val nextPager: (suspend () -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>) = {
        pager(PageInfo(responseToken, usedTokens))
    }
    return nextPager
}
