package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleLinkStatus

// Pager step used when a paging loop was detected; it only reports the error.
internal fun linkStatusPageFailure(
  error: LeapUnrecoverableError
) = Result.failure<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>(error)
