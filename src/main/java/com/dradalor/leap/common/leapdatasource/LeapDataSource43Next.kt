/*
 * Asks the given pager for the server page after responseToken, passing along the set of tokens
 * already seen.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ServerModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleServerDefinition

internal suspend fun leapDataSource43Next(
    pager: suspend (pageInfo: PageInfo) -> Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>>,
    responseToken: String,
    prevTokens: Set<String>,
): Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>> {
    // No loop check happens here; responseToken and prevTokens go into the PageInfo unchanged and
    // the pager's Result is returned as is.
    return pager(PageInfo(responseToken, prevTokens))
}
