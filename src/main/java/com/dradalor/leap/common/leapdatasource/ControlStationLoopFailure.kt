/*
 * Builds a page loader that ignores its call and always returns a failed Result holding the given
 * error; control-station paging uses it when a token repeats.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleControlStationDefinition

internal fun leapControlStationFailure(error: LeapUnrecoverableError): suspend () -> Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>> = {
    Result.failure(error)
}
