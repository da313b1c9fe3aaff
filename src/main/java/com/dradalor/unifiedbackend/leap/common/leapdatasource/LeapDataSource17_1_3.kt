package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEventRead
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDailyEventDefinition

/** Next pager function */
internal fun pagingNext(
    // The pager function takes a LeapPageInfo and returns a Result of type LeapPagedResponse<Body,
    // Data>
    pager:
        (
            suspend
            (LeapPageInfo) ->
            Result<LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead>>
        ),
    responseToken: String,
    previousTokens: Set<String>,
): suspend () -> Result<LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead>> = {
    // Wrap the newly obtained 'continuationToken' + 'previousTokens' into the
    // currentPageInfo ready for use by the pager
    pager(LeapPageInfo(responseToken, previousTokens))
}
