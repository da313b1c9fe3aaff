/*
 * Requests the next page by calling the supplied pager with the reply's continuation token and the
 * set of tokens already used, returning its result unchanged.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.response.body.ResponseBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo

internal suspend inline fun <O : ResponseBody<List<M>>, M> sendPagedThrowsPager(
  pager: suspend (PageInfo) -> Result<LeapPagedResponse<O, M>>,
  responseToken: String,
  usedTokens: Set<String>,
): Result<LeapPagedResponse<O, M>> {
  return pager(PageInfo(continuationToken = responseToken, previousTokens = usedTokens))
}
