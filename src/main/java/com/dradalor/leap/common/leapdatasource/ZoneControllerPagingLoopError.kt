/*
 * Acts as a next-page pager for zone controllers that never sends a request. Each call returns a
 * failed Result carrying the LeapUnrecoverableError it was built with, so callers receive the
 * error as a failed page.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleZoneControllerDefinition

internal class ZoneControllerPagingLoopError(private val error: LeapUnrecoverableError): suspend () -> Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>> {
    override suspend operator fun invoke(): Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>> {
        return Result.failure(error)
    }
}
