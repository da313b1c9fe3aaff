package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo

/** Returns a function that loads the page after [responseToken] using [pager] */
internal fun <T> nextPage(
    pager: suspend (LeapPageInfo) -> Result<T>,
    responseToken: String?,
    usedTokens: Set<String?>,
): suspend () -> Result<T> = { pager(LeapPageInfo(responseToken, usedTokens)) }
