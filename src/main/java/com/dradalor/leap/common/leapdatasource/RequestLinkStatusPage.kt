package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleLinkStatus

// Requests the next page with the server's continuation token and the tokens used so far.
suspend fun requestLinkStatusPage(
  pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>,
  responseToken: String,
  usedTokens: Set<String>,
) = pager(PageInfo(responseToken, usedTokens))
