/*
 * Wraps an unrecoverable error as a failed result typed for the paged load controller status
 * response that pagers of this data return.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus

internal fun leapDataSource66Failure(e: LeapUnrecoverableError) =
    Result.failure<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>>(e)
