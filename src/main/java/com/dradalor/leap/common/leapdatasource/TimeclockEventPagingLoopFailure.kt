/*
 * Wraps a paging-loop error in a suspending action that returns it as a failed timeclock-event
 * page result without making any request.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleTimeclockEventDefinition

internal fun timeclockEventPagingLoopFailure(
    error: LeapUnrecoverableError
): suspend () -> Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> =
    suspend { Result.failure(error) }
