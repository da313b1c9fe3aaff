/*
 * Wraps an unrecoverable error in a failed Result typed as a device-status page, for returning
 * wherever a paged device-status result is expected.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleDeviceStatus

internal suspend fun deviceStatusPageError(error: LeapUnrecoverableError) : Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>>{
    return Result.failure(error)
}
