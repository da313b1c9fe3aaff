/*
 * Fetches the next page of natural shows by calling the shared pager with the continuation token
 * from the last reply and the set of tokens already used.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleNaturalShowDefinition

internal class NaturalShowNextPageRequest(private val pager: suspend (pageInfo: PageInfo) -> Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>>,
                                          private val responseToken: String,
                                          private val usedTokens: Set<String>) : suspend () -> Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> {
    override suspend operator fun invoke(): Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> {
        // The used-token set travels inside PageInfo so the following page can spot a repeated
        // token.
        return pager(PageInfo(responseToken, usedTokens))
    }
}
