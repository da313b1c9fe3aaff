/*
 * Runs the pager on a PageInfo built from the response token and the used tokens.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.response.PageInfo

suspend fun <T> invokePager(pager: suspend (PageInfo) -> T, responseToken: String, usedTokens: Set<String>): T =
    pager(PageInfo(responseToken, usedTokens))
