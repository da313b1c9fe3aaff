package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapAliasModel
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAliasDefinition

/**
 * Request the next page of results with the given continuation token and the tokens seen so far.
 */
internal suspend fun leapDataSource11Body_1_3(
    pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleAliasDefinition, LeapAliasModel>>,
    responseToken: String,
    everSeenTokens: Set<String>
): Result<LeapPagedResponse<MultipleAliasDefinition, LeapAliasModel>> {
    // The full set goes forward, so the next page's check catches a repeat of any earlier token,
    // not just the last one.
    val info = LeapPageInfo(
        continuationToken = responseToken,
        previousTokens = everSeenTokens
    )
    return pager(info)
}
