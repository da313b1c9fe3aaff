/*
 * Returns a failed Result for any PageInfo, typed as a paged CCO level assignment response, so
 * fetching any further page always fails.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleCcoLevelAssignmentDefinition

// Any further page request fails: only single-page responses are accepted
suspend fun singlePageFailure(info: PageInfo): Result<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>> {
    // The Throwable carries only this message.
    return Result.failure(Throwable("There shall be only one page!"))
}
