/*
 * Fetches a weekly schedule by delegating the whole exchange to weeklyScheduleBlock. The request
 * type is star-projected, so any body type is accepted.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapWeeklySchedule
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.OneWeeklyScheduleDefinition

import kotlinx.coroutines.coroutineScope

import kotlin.time.Duration

suspend fun fetchWeeklySchedule(
    communicationManager: LeapCommunicationManager,
    request: LeapRequest<*>,
    timeout: Duration,
    receiveMultipleResponses: Boolean
): LeapResponse<OneWeeklyScheduleDefinition, LeapWeeklySchedule> {
    // coroutineScope makes this call return only after every coroutine started in that scope has
    // finished, and a failure in any of them cancels the rest.
    return coroutineScope {
        weeklyScheduleBlock(communicationManager, request, timeout, receiveMultipleResponses)
    }
}
