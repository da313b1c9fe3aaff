/*
 * Wraps a paging error in a failed Result of the zone status page type, so it can take the place
 * of a next-page fetch.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus

internal fun zoneStatusPageError(error: LeapUnrecoverableError): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> {
    return Result.failure(error)
}
