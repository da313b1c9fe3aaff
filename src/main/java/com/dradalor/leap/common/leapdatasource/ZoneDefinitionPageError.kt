/*
 * Turns a paging error into a failed Result of the page type, so it can stand in for a next-page
 * fetch.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleZoneDefinition

internal fun zoneDefinitionPageError(error: LeapUnrecoverableError): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> {
    return Result.failure(error)
}
