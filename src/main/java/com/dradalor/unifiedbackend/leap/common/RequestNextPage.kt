/*
 * Fetches the next page by calling the pager with the new token and all tokens already used.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo

internal suspend fun <T> requestNextPage(
    pager: suspend (LeapPageInfo) -> T,
    responseToken: String,
    usedTokens: Set<String>,
): T = pager(LeapPageInfo(responseToken, usedTokens))
